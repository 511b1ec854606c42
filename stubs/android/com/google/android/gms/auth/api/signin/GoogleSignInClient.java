package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Google Sign-In's client (see GoogleSignIn). */
public final class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, GoogleSignInActivity.class);
    }

    /**
     * Succeeds at once and signs nothing out, unlike Google Sign-In, which clears the signed-in
     * account.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
