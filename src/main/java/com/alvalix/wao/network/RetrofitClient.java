/*
 * Builds a single ApiService with Retrofit and Gson when the class initializes and gives that same
 * instance to every caller through getInstance().getService().
 */
package com.alvalix.wao.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * The wao.api.url system property is read once, when this field is initialized, so setting it
     * later has no effect; if it is unset, the fixed fallback address is used.
     */
    private ApiService mRetrofitAPI = new Retrofit.Builder()
            .baseUrl(System.getProperty("wao.api.url", "http://server.example:51068"))
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService.class);

    private RetrofitClient(){

    }

    public static RetrofitClient getInstance(){
        return INSTANCE;
    }

    public ApiService getService() {
        return mRetrofitAPI;
    }


}
