/*
 * Opens with no login screen; the outcome rests only on the property.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao login session. Opening it signs in the Kakao account that the system
 * property wao.kakao.account names ("numeric-id:email"); with none set the open fails.
 */
public final class Session {
    private static final Session CURRENT = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private long userId;
    private String email;

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public synchronized void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AuthType authType, Activity activity) {
        KakaoSDK.getAdapter();
        String[] account = System.getProperty("wao.kakao.account", "").split(":", 2);
        boolean opened = account.length == 2 && account[0].matches("\\d+") && account[1].contains("@");
        List<ISessionCallback> listeners;
        synchronized (this) {
            userId = opened ? Long.parseLong(account[0]) : 0;
            email = opened ? account[1] : null;
            listeners = new ArrayList<>(callbacks);
        }
        activity.runOnUiThread(() -> {
            for (ISessionCallback callback : listeners) {
                if (opened) {
                    callback.onSessionOpened();
                } else {
                    callback.onSessionOpenFailed(new KakaoException("No Kakao account to sign in"));
                }
            }
        });
    }

    /**
     * Always false, since no login activity is started; Kakao's returns true for results of its
     * own login.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public synchronized void close() {
        userId = 0;
        email = null;
    }

    /** For UserManagement: the signed-in account, or null. */
    public synchronized String[] account() {
        return email == null ? null : new String[]{String.valueOf(userId), email};
    }
}
