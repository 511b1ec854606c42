/*
 * Requests one page of items for a tag, with JSON keys "tag", "page" and "item_per_page". It has
 * the same fields, keys and constructor shape as TagPagedRequest, so either class produces the
 * same JSON for equal values.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class TagPageQuery {

    @SerializedName(value = "tag")
    private String tag;

    @SerializedName(value = "page")
    private int page;

    @SerializedName(value = "item_per_page")
    private int itemPerPage;

    public final String getTag() {
        return tag;
    }

    public final int getPage() {
        return page;
    }

    public final int getItemPerPage() {
        return itemPerPage;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setItemPerPage(int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    /**
     * Values are stored as given, with no checks.
     */
    public TagPageQuery(String tag, int page, int itemPerPage) {
        super();
        this.tag = tag;
        this.page = page;
        this.itemPerPage = itemPerPage;
    }
}
