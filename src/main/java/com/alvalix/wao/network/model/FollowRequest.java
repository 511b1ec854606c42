/*
 * Holds a user id and a follower id for JSON as "user_id" and "follower_id"; the fields are
 * public, so callers can read them directly or through the two getters.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class FollowRequest {

    public String getUserId() {
        return this.mUserId;
    }

    public String getFollowerId() {
        return this.mFollowerId;
    }

    public FollowRequest(String userId, String followerId) {
        this.mUserId = userId;
        this.mFollowerId = followerId;
    }

    @SerializedName("follower_id")
    public String mFollowerId;
    @SerializedName("user_id")
    public String mUserId;
}
