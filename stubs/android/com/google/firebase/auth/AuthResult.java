package com.google.firebase.auth;

/** Stand-in for the result of a Firebase Authentication sign-in. */
public final class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
