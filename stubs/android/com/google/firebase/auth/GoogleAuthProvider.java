package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's Google provider (see AuthCredential). */
public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
