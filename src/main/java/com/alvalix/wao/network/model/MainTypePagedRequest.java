/*
 * Asks for one page of items filtered by a main type, for a given user and post, sending
 * "main_type", "user_id", "post_id", "page" and "item_per_page" as JSON.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class MainTypePagedRequest {

    @SerializedName(value = "main_type")
    private String mainType;

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "post_id")
    private String postId;

    /**
     * page and itemPerPage are plain ints with no range check here, so zero or negative values are
     * sent as given; the receiver decides where a page starts.
     */
    @SerializedName(value = "page")
    private int page;

    @SerializedName(value = "item_per_page")
    private int itemPerPage;

    public final String getMainType() {
        return mainType;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getPostId() {
        return postId;
    }

    public final int getPage() {
        return page;
    }

    public final int getItemPerPage() {
        return itemPerPage;
    }

    public final void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setItemPerPage(int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    /**
     * The argument order is mainType, userId, postId, page, itemPerPage; all three leading
     * arguments are Strings, so passing them in the wrong order still compiles.
     */
    public MainTypePagedRequest(String mainType, String userId, String postId, int page, int itemPerPage) {
        super();
        this.mainType = mainType;
        this.userId = userId;
        this.postId = postId;
        this.page = page;
        this.itemPerPage = itemPerPage;
    }
}
