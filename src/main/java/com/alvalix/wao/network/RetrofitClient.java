package com.alvalix.wao.network;

import i.m;

public class RetrofitClient {

    private static final RetrofitClient INSTANCE = new RetrofitClient();

    private ApiService mRetrofitAPI = new m.b_2()
            .baseUrl("http://server.example:51068")
            .addConverterFactory(i.p.a.a_2.create())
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
