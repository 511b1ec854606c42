/*
 * Keeps every account, password and provider link in in-process maps, and every call returns a
 * Task that is already complete. The real library calls Firebase servers and finishes its tasks
 * asynchronously.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Firebase Authentication (firebase-auth is not served here; sign-in services are not
 * rebuilt). Accounts live in this process: email/password accounts are created and checked here
 * (a sign-in finds its address in any case, as Firebase does),
 * a Google or Facebook credential signs in the account its token names (made by the sign-in
 * stand-ins), found again by the provider's own user id as Firebase keys it, and a custom token
 * signs in the email it carries only when its signature, made by the API server stand-in with the
 * key below, matches.
 */
public final class FirebaseAuth {
    /** Key shared with the API server stand-in (stubs/server) for custom tokens. */
    static final String CUSTOM_TOKEN_KEY = "wao-custom-token-key";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** "provider|provider's user id" -> the account that credential signed in first. */
    private final Map<String, FirebaseUser> providerAccounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            // The failures here are IllegalArgumentException or IllegalStateException; the real
            // library fails with FirebaseAuthException subclasses.
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("The password must be 6 characters long or more."));
        }
        if (accounts.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        passwords.put(email, password);
        return signIn(account(email, "password"));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // Firebase matches an address without regard to case.
        for (String known : accounts.keySet()) {
            if (known.equalsIgnoreCase(email)) {
                email = known;
            }
        }
        if (!accounts.containsKey(email) || !passwords.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new IllegalArgumentException("The password is invalid or the user does not exist."));
        }
        return signIn(accounts.get(email));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = credential.email();
        if (email == null) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed."));
        }
        FirebaseUser user = providerAccounts.get(credential.providerKey());
        if (user == null || !accounts.containsValue(user)) {
            user = accounts.containsKey(email) ? accounts.get(email) : account(email, credential.getProvider());
            providerAccounts.put(credential.providerKey(), user);
        }
        return signIn(user);
    }

    /**
     * Custom tokens here are a Base64 email, a dot and an HMAC of that email, not the signed JWTs
     * the real library expects.
     */
    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        int dot = token == null ? -1 : token.indexOf('.');
        if (dot < 0) {
            return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect."));
        }
        String email = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
        if (!token.substring(dot + 1).equals(sign(email))) {
            return Tasks.forException(new IllegalArgumentException("The custom token corresponds to a different audience."));
        }
        return signIn(accounts.containsKey(email) ? accounts.get(email) : account(email, "firebase"));
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        // No email is sent: a known address simply succeeds, unlike the real library, which sends
        // a reset message.
        return accounts.containsKey(email) ? Tasks.forResult(null)
                : Tasks.forException(new IllegalArgumentException("There is no user record corresponding to this identifier."));
    }

    /** HMAC-SHA256 of the email, hex; the API server stand-in signs custom tokens the same way. */
    static String sign(String email) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CUSTOM_TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(email.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private FirebaseUser account(String email, String provider) {
        FirebaseUser user = new FirebaseUser(this, "uid" + Integer.toHexString(email.hashCode()) + accounts.size(), email, provider);
        accounts.put(email, user);
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    synchronized Task<Void> changeEmail(FirebaseUser user, String email) {
        if (accounts.containsKey(email) && accounts.get(email) != user) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        accounts.remove(user.getEmail());
        String password = passwords.remove(user.getEmail());
        if (password != null) {
            passwords.put(email, password);
        }
        accounts.put(email, user);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> checkPassword(FirebaseUser user, AuthCredential credential) {
        String[] parts = credential.token().split("\\|", 3);
        boolean matches = "password".equals(credential.getProvider()) && parts.length == 3
                && parts[2].equals(user.getEmail()) && parts[1].equals(passwords.get(user.getEmail()));
        return matches ? Tasks.forResult(null)
                : Tasks.forException(new IllegalArgumentException("The password is invalid."));
    }

    synchronized Task<Void> changePassword(FirebaseUser user, String password) {
        if (password == null || password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("The password must be 6 characters long or more."));
        }
        passwords.put(user.getEmail(), password);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> remove(FirebaseUser user) {
        accounts.remove(user.getEmail());
        passwords.remove(user.getEmail());
        if (currentUser == user) {
            currentUser = null;
        }
        return Tasks.forResult(null);
    }
}
