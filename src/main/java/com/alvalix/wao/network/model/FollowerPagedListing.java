package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;

/**
 * Same shape as PagedListing, but for FollowerList items.
 */
public final class FollowerPagedListing
{
	public FollowerPagedListing(LiveData<b.p.g_2<FollowerList>> data, LiveData<String> networkErrors)
	{
		this.data = data;
		this.networkErrors = networkErrors;
	}

	private final LiveData<b.p.g_2<FollowerList>> data;
	private final LiveData<String> networkErrors;

	public final LiveData<b.p.g_2<FollowerList>> getData()
	{
		return this.data;
	}

	public final LiveData<String> getNetworkErrors()
	{
		return this.networkErrors;
	}
}
