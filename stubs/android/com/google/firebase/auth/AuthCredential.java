package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Authentication credential. The Google and Facebook sign-in stand-ins
 * issue tokens of the form "provider|account-id|email"; a credential names that email only when
 * its token was issued for its own provider.
 */
public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    String token() {
        return token == null ? "" : token;
    }

    /** The provider and the provider's own user id. */
    String providerKey() {
        String[] parts = token().split("\\|");
        return provider + "|" + (parts.length == 3 ? parts[1] : token());
    }

    String email() {
        String[] parts = token == null ? new String[0] : token.split("\\|");
        return parts.length == 3 && parts[0].equals(provider) && !parts[2].isEmpty() ? parts[2] : null;
    }
}
