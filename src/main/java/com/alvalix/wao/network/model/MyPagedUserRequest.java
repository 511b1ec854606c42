/*
 * Requests one page of results carrying two user identifiers, "user_id" and "my_id", plus the
 * paging fields "page" and "item_per_page".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class MyPagedUserRequest {

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "my_id")
    private String myId;

    @SerializedName(value = "page")
    private int page;

    @SerializedName(value = "item_per_page")
    private int itemPerPage;

    public final String getUserId() {
        return userId;
    }

    public final String getMyId() {
        return myId;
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

    public final void setMyId(String myId) {
        this.myId = myId;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setItemPerPage(int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    /**
     * userId and myId are both Strings and come first in that order, so passing them swapped still
     * compiles; page and itemPerPage are stored without any range check.
     */
    public MyPagedUserRequest(String userId, String myId, int page, int itemPerPage) {
        super();
        this.userId = userId;
        this.myId = myId;
        this.page = page;
        this.itemPerPage = itemPerPage;
    }
}
