package com.alvalix.wao.account.auth;

import android.content.Context;

import com.alvalix.wao.application.GlobalApplication;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;

/**
 * The Kakao SDK's adapter: the SDK works in the app's GlobalApplication context.
 */
public class KakaoSdkConfig extends KakaoAdapter {
    @Override
    public IApplicationConfig getApplicationConfig() {
        // A new config on each call. It always answers with GlobalApplication's context, never an
        // activity's.
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return GlobalApplication.getGlobalApplicationContext();
            }
        };
    }
}
