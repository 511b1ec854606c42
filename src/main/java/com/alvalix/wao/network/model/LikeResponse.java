/*
 * Represents the reply to a like action: a result string, a post id and a like count, read from
 * JSON "result", "post_id" and "like_count".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class LikeResponse {

    @SerializedName(value = "result")
    private String result;

    @SerializedName(value = "post_id")
    private String postId;

    @SerializedName(value = "like_count")
    private int likeCount;

    public final String getResult() {
        return result;
    }

    public final String getPostId() {
        return postId;
    }

    public final int getLikeCount() {
        return likeCount;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * The constructor is private, so no other class can call it; outside code can only change an
     * existing instance through the setters.
     */
    private LikeResponse(String result, String postId, int likeCount) {
        super();
        this.result = result;
        this.postId = postId;
        this.likeCount = likeCount;
    }
}
