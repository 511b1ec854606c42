package com.kakao.auth;

import android.content.Context;

/** Stand-in for the Kakao SDK's application configuration. */
public interface IApplicationConfig {
    Context getApplicationContext();
}
