package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for a Realtime Database location (see FirebaseDatabase). */
public final class DatabaseReference extends Query {
    private static long lastPushTime;
    private static int pushCounter;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                child.add(part);
            }
        }
        return new DatabaseReference(database, child);
    }

    /** A child with a new key; keys made later sort after earlier ones, as the real push ids do. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            // Keys are a dash, 13 time digits and a per-millisecond counter, with no random part
            // as real push ids have.
            return child(String.format("-%013d%05d", now, pushCounter));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Cannot write to the root: " + Arrays.toString(path.toArray()));
        }
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
        // Done at once, not on server confirmation.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
