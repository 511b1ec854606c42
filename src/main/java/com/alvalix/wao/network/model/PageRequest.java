/*
 * Carries a user id, page number and page size that Gson writes as "user_id", "page" and
 * "item_per_page"; page size has no getter, only its public field.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class PageRequest {

	@SerializedName("user_id")
	public String mUserId;
	@SerializedName("page")
	public int mPage;
	@SerializedName("item_per_page")
	public int mItemPerPage;

	public PageRequest(final String userId, final int page, final int itemPerPage) {
		mUserId = userId;
		mPage = page;
		mItemPerPage = itemPerPage;
	}

	public int getPage() {
		return mPage;
	}

	public String getUserId() {
		return mUserId;
	}
}
