/*
 * Requests one page of results for a single user, mapped to the JSON keys "user_id", "page" and
 * "item_per_page".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PagedUserRequest {

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "page")
    private int page;

    @SerializedName(value = "item_per_page")
    private int itemPerPage;

    public final String getUserId() {
        return userId;
    }

    public final int getPage() {
        return page;
    }

    public final int getItemPerPage() {
        return itemPerPage;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setItemPerPage(int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    /**
     * No field is validated: a page or itemPerPage of 0 or less is stored and serialized
     * unchanged, and under Gson's default settings a null userId is simply omitted.
     */
    public PagedUserRequest(String userId, int page, int itemPerPage) {
        super();
        this.userId = userId;
        this.page = page;
        this.itemPerPage = itemPerPage;
    }
}
