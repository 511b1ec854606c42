/*
 * Asks for one page of data for a user, which Gson writes as user_id, page and item_per_page; the
 * setters let one instance step through pages.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class UserPageRequest
{
	public UserPageRequest(String userId, int page, int itemPerPage)
	{
		this.userId = userId;
		this.page = page;
		this.itemPerPage = itemPerPage;
	}

	@SerializedName("user_id")
	private String userId;
	@SerializedName("page")
	private int page;
	@SerializedName("item_per_page")
	private int itemPerPage;

	public final int getItemPerPage()
	{
		return this.itemPerPage;
	}

	public final int getPage()
	{
		return this.page;
	}

	public final String getUserId()
	{
		return this.userId;
	}

	public final void setItemPerPage(int itemPerPage)
	{
		this.itemPerPage = itemPerPage;
	}

	/**
	 * No range check is made, so setPage(4) with itemPerPage 25 sends page 4 and item_per_page 25,
	 * and zero or negative values pass unchanged.
	 */
	public final void setPage(int page)
	{
		this.page = page;
	}

	public final void setUserId(String userId)
	{
		this.userId = userId;
	}
}
