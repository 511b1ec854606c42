package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's email provider (see FirebaseAuth). */
public final class EmailAuthProvider {
    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential("password", "password|" + password + "|" + email);
    }
}
