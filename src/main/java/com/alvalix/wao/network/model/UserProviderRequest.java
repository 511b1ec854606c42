/*
 * Pairs a user id with a provider string, sent as JSON under "user_id" and "provider".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class UserProviderRequest {

    public UserProviderRequest(String userId, String provider) {
        this.mUserId = userId;
        this.mProvider = provider;
    }

    @SerializedName("user_id")
    public String mUserId;
    @SerializedName("provider")
    public String mProvider;
}
