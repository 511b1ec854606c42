package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;

/** Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth). */
public final class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private final String provider;
    private String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String provider) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Always "firebase", as for a real Firebase user; the sign-in method is in getProviderData. */
    @Override
    public String getProviderId() {
        return "firebase";
    }

    /** The provider the account signed in with ("password", "google.com", "facebook.com"). */
    public List<? extends UserInfo> getProviderData() {
        return "firebase".equals(provider) ? Collections.emptyList()
                : Collections.singletonList((UserInfo) () -> provider);
    }

    /**
     * Always null here; real Firebase gives the name the provider supplied, if any.
     */
    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public Task<Void> updateEmail(String email) {
        Task<Void> task = auth.changeEmail(this, email);
        if (task.isSuccessful()) {
            this.email = email;
        }
        return task;
    }

    /** Succeeds for this user's email with its current password. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        return auth.checkPassword(this, credential);
    }

    public Task<Void> updatePassword(String password) {
        return auth.changePassword(this, password);
    }

    public Task<Void> delete() {
        return auth.remove(this);
    }
}
