package com.kakao.auth;

/** Stand-in for the Kakao SDK's app adapter. */
public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();
}
