/*
 * Keeps a count of the app's activities that are between onStart and onStop, so that
 * isBackground() is true exactly when that count is zero. init() creates and registers the single
 * instance on its first call and returns the same one afterwards. get() returns null until init()
 * has run, so the application must start it before any caller asks.
 */
package com.alvalix.wao.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any of the app's activities is started, so that a push can tell foreground from
 * background. GlobalApplication starts it; get() hands out the one instance.
 */
public final class ApplicationInitializer implements Application.ActivityLifecycleCallbacks {
    private static ApplicationInitializer sInstance;

    private int mStartedActivities;

    public static ApplicationInitializer init(Application application) {
        // Registering twice would count each start and stop twice.
        if (sInstance == null) {
            sInstance = new ApplicationInitializer();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static ApplicationInitializer get() {
        return sInstance;
    }

    public boolean isBackground() {
        return mStartedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
