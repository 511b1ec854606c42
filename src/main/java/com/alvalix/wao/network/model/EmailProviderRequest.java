/*
 * Pairs an email address with a provider string, serialized by Gson under the JSON keys "email"
 * and "provider".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class EmailProviderRequest {

    public EmailProviderRequest(String email, String provider) {
        this.mEmail = email;
        this.mProvider = provider;
    }

    @SerializedName("email")
    public String mEmail;
    @SerializedName("provider")
    public String mProvider;
}
