package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK (Facebook Login is a sign-in service, not rebuilt). */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
