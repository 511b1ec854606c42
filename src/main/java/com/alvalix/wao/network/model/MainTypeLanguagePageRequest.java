/*
 * Describes one request for a page of items, filtered by main type and language, which Gson writes
 * as main_type, language, page and item_per_page. The setters let the same object move on to
 * another page.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class MainTypeLanguagePageRequest
{
	public MainTypeLanguagePageRequest(String mainType, String language, int page, int itemPerPage)
	{
		this.mainType = mainType;
		this.language = language;
		this.page = page;
		this.itemPerPage = itemPerPage;
	}
	
	@SerializedName("main_type")
	
	private String mainType;
	@SerializedName("language")
	
	private String language;
	/**
	 * Neither page nor itemPerPage is range-checked here, so zero or negative values are sent as
	 * given.
	 */
	@SerializedName("page")
	
	private int page;
	@SerializedName("item_per_page")
	
	private int itemPerPage;
	
	public final int getItemPerPage()
	{
		return this.itemPerPage;
	}
	
	public final String getLanguage()
	{
		return this.language;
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
	
	public final void setLanguage(String language)
	{
		this.language = language;
	}
	
	public final void setMainType(String mainType)
	{
		this.mainType = mainType;
	}
	
	/**
	 * Gson reads the fields, not the getters, so a call here changes the next request; setPage(3)
	 * with itemPerPage 20 sends page 3 and item_per_page 20.
	 */
	public final void setPage(int page)
	{
		this.page = page;
	}
}
