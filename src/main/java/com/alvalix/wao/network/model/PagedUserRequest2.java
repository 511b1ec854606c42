/*
 * Mutable Gson body with the same three JSON keys as a paging request: user id, page and items per
 * page. The fields are private, so Gson reaches them by reflection and other code uses the getters
 * and setters.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class PagedUserRequest2 {

	@SerializedName("user_id")
	private String userId;
	@SerializedName("page")
	private int page;
	@SerializedName("item_per_page")
	private int itemPerPage;

	/**
	 * No range check is made: a page or page size of zero or below is stored as given.
	 */
	public PagedUserRequest2(String userId, int page, int itemPerPage) {
		this.userId = userId;
		this.page = page;
		this.itemPerPage = itemPerPage;
	}

	public final int getItemPerPage() {
		return this.itemPerPage;
	}

	public final int getPage() {
		return this.page;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setItemPerPage(int itemPerPage) {
		this.itemPerPage = itemPerPage;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
