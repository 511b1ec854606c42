/*
 * Holds a user id and a post id as JSON "user_id" and "post_id". Unlike PostUserPayload, its
 * constructor takes userId first, so building both classes from the same argument list swaps the
 * ids.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class UserPostPayload {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("post_id")
    private String postId;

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

    public UserPostPayload(String userId, String postId) {
        super();
        this.userId = userId;
        this.postId = postId;
    }


}
