package com.kakao.usermgmt.callback;

/** Stand-in for the callback of Kakao's logout. */
public abstract class LogoutResponseCallback {
    public abstract void onCompleteLogout();
}
