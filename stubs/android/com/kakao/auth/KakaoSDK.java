package com.kakao.auth;

/** Stand-in for the Kakao SDK (Kakao login is a sign-in service, not served here and not rebuilt). */
public final class KakaoSDK {
    private static KakaoAdapter adapter;

    private KakaoSDK() {
    }

    public static synchronized void init(KakaoAdapter kakaoAdapter) {
        if (kakaoAdapter.getApplicationConfig().getApplicationContext() == null) {
            throw new IllegalStateException("Kakao SDK needs an application context");
        }
        adapter = kakaoAdapter;
    }

    static synchronized KakaoAdapter getAdapter() {
        if (adapter == null) {
            throw new IllegalStateException("Kakao SDK is not initialized: call KakaoSDK.init first");
        }
        return adapter;
    }
}
