/*
 * Names a post, a main type and a user for JSON as "post_id", "main_type" and "user_id".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class PostMainTypeRequest {

    public String getMainType() {
        return this.mMainType;
    }

    public String getPostId() {
        return this.mPostId;
    }

    public String getUserId() {
        return this.mUserId;
    }

    /**
     * The constructor takes postId first and mainType second, unlike the field and getter order,
     * so positional calls must follow this signature.
     */
    public PostMainTypeRequest(String postId, String mainType, String userId) {
        this.mPostId = postId;
        this.mMainType = mainType;
        this.mUserId = userId;
    }

    @SerializedName("main_type")
    public String mMainType;
    @SerializedName("post_id")
    public String mPostId;
    @SerializedName("user_id")
    public String mUserId;

}
