/*
 * Wraps a single user id, written as JSON {"user_id": ...}; UserIdRequest has the same field and
 * key.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class UserIdBody {

    @SerializedName("user_id")
    private String userId;

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public UserIdBody(String userId) {
        super();
        this.userId = userId;
    }
}
