package com.facebook.login.widget;

/** Stand-in for the Facebook Login widget class whose TAG the login screen logs under. */
public final class ProfilePictureView {
    public static String TAG = ProfilePictureView.class.getSimpleName();

    private ProfilePictureView() {
    }
}
