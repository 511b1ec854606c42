/*
 * Wraps one mutable user id that Gson maps to the JSON key "user_id"; under Gson's defaults a null
 * id is dropped from the output.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class UserIdRequest {

    @SerializedName(value = "user_id")
    private String userId;

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public UserIdRequest(String userId) {
        super();
        this.userId = userId;
    }
}
