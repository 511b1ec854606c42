/*
 * Bundles two LiveData streams for one paged feed: a PagedList of TagPost items and a stream of
 * network error messages, so a caller can observe both from one object.
 */
package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;

public final class PagedListing
{
	public PagedListing(LiveData<androidx.paging.PagedList<TagPost>> data, LiveData<String> networkErrors)
	{
		this.data = data;
		this.networkErrors = networkErrors;
	}

	/**
	 * Final and set only by the constructor; switching to other streams needs a new listing.
	 */
	private final LiveData<androidx.paging.PagedList<TagPost>> data;
	private final LiveData<String> networkErrors;

	public final LiveData<androidx.paging.PagedList<TagPost>> getData()
	{
		return this.data;
	}

	public final LiveData<String> getNetworkErrors()
	{
		return this.networkErrors;
	}
}
