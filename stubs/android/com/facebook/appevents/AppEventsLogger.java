package com.facebook.appevents;

import android.app.Application;

import com.facebook.FacebookSdk;

/** Stand-in for Facebook's app-event logging: nothing is sent; activation needs the SDK started. */
public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }
}
