/*
 * Describes one request for a page of items of a main type, which Gson writes as main_type, page
 * and item_per_page; the fields are mutable so the object can be reused.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class MainTypePageRequest
{
	public MainTypePageRequest(String mainType, int page, int itemPerPage)
	{
		this.mainType = mainType;
		this.page = page;
		this.itemPerPage = itemPerPage;
	}

	@SerializedName("main_type")

	private String mainType;
	@SerializedName("page")

	private int page;
	@SerializedName("item_per_page")

	private int itemPerPage;
	
	public final int getItemPerPage()
	{
		return this.itemPerPage;
	}
	
	public final String getMainType()
	{
		return this.mainType;
	}
	
	public final int getPage()
	{
		return this.page;
	}
	
	public final void setItemPerPage(int itemPerPage)
	{
		this.itemPerPage = itemPerPage;
	}
	
	public final void setMainType(String mainType)
	{
		this.mainType = mainType;
	}
	
	/**
	 * No range check is made, so the value is sent as given; setPage(2) with itemPerPage 10 sends
	 * page 2 and item_per_page 10.
	 */
	public final void setPage(int page)
	{
		this.page = page;
	}
	
}
