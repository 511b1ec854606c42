/*
 * Holds a post id and a user id under JSON "post_id" and "user_id"; the constructor takes postId
 * first, so the two String arguments must be passed in that order.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PostUserRequest {

    @SerializedName(value = "post_id")
    private String postId;

    @SerializedName(value = "user_id")
    private String userId;

    public final String getPostId() {
        return postId;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public PostUserRequest(String postId, String userId) {
        super();
        this.postId = postId;
        this.userId = userId;
    }
}
