package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * Stand-in for Facebook Login. A login signs in the account that the system property
 * wao.facebook.account names ("user-id:email"); with none set it reports an error. As with the
 * real login dialog, the result comes later, on the main thread, to the callback registered on the
 * CallbackManager by then.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private Callbacks callbacks;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbacks = (Callbacks) manager;
        callbacks.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String[] account = System.getProperty("wao.facebook.account", "").split(":", 2);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callbacks == null || callbacks.callback == null) {
                throw new FacebookException("No callback registered for the login result");
            }
            FacebookCallback<LoginResult> callback = callbacks.callback;
            if (account.length == 2 && !account[0].isEmpty() && account[1].contains("@")) {
                callback.onSuccess(new LoginResult(new AccessToken("facebook.com|" + account[0] + "|" + account[1], account[0])));
            } else {
                callback.onError(new FacebookException("No Facebook account to sign in"));
            }
        });
    }

    /**
     * Empty; the real logOut clears the current access token.
     */
    public void logOut() {
    }

    /** The CallbackManager the factory makes. */
    public static final class Callbacks implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Always false; the real one returns true for results it handled.
            return false;
        }
    }
}
