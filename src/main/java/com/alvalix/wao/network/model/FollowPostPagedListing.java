package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;

/**
 * Same shape as PagedListing, but for FollowPost items.
 */
public final class FollowPostPagedListing
{
	public FollowPostPagedListing(LiveData<b.p.g_2<FollowPost>> data, LiveData<String> networkErrors)
	{
		this.data = data;
		this.networkErrors = networkErrors;
	}

	private final LiveData<b.p.g_2<FollowPost>> data;
	private final LiveData<String> networkErrors;

	public final LiveData<b.p.g_2<FollowPost>> getData()
	{
		return this.data;
	}

	public final LiveData<String> getNetworkErrors()
	{
		return this.networkErrors;
	}
}
