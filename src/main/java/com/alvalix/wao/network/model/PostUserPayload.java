/*
 * Pairs a post id with a user id, written to JSON as "post_id" and "user_id". It uses the same
 * keys as PostUserRequest and UserPostPayload, which differ only in annotation form or constructor
 * argument order.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PostUserPayload {

    @SerializedName("post_id")
    private String postId;

    @SerializedName("user_id")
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

    public PostUserPayload(String postId, String userId) {
        super();
        this.postId = postId;
        this.userId = userId;
    }
}
