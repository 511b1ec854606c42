package com.google.firebase.database;

/** Stand-in for the Realtime Database value listener. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
