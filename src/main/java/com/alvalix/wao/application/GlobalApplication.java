/*
 * Keeps app-wide state in static fields for other code to read. onCreate runs
 * ApplicationInitializer, records this instance and the application context, captures the device
 * locale, then starts the Kakao and Facebook SDKs. The getters depend on onCreate having run, and
 * the locale is read only once, at startup.
 */
package com.alvalix.wao.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.alvalix.wao.account.auth.KakaoSdkConfig;
import com.kakao.auth.KakaoSDK;

import java.util.Locale;

public class GlobalApplication extends Application {

    private static Context mAppContext;
    private static Locale mLocale;
    private static GlobalApplication INSTANCE;

    public static String getCountry() {
        return mLocale.getCountry();
    }
    public static String getLanguage() {
        return mLocale.getLanguage();
    }

    public static Context getAppContext() {
        return mAppContext;
    }
    // 글로벌 Application 객체 얻기.
    public static GlobalApplication getGlobalApplicationContext(){
        // INSTANCE is null before onCreate sets it and again after onTerminate clears it.
        if (INSTANCE == null)
            throw new IllegalStateException("This Application does not inherit com.kakao.GlobalApplication");
        return INSTANCE;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationInitializer.init(this);

        // This is set only after ApplicationInitializer.init returns, so code run inside that call
        // cannot use getGlobalApplicationContext yet.
        INSTANCE = this;

        setAppContext(getApplicationContext());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Get locale information when load app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // On API 24 and up, this takes the first locale in the user's preference list.
            mLocale = getResources().getConfiguration().getLocales().get(0);
        }else{
            mLocale = getResources().getConfiguration().locale;
        }

        KakaoSDK.init(new KakaoSdkConfig());    //카카오 계정 관리

        FacebookSdk.sdkInitialize(getApplicationContext());     //페이스북 계정 관리
        AppEventsLogger.activateApp(this);      // 앱의 사용 분석정보 수집

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        INSTANCE = null;

    }

    public void setAppContext(Context mAppContext) {
        GlobalApplication.mAppContext = mAppContext;
    }
}
