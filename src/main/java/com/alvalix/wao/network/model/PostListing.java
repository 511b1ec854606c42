/*
 * Pairs two LiveData streams so a screen can observe both together: a paged list of Photo items
 * and text messages for network errors.
 */
package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

final public class PostListing {

	private final LiveData<PagedList<Photo>> data;
	private final LiveData<String> networkErrors;

	/**
	 * Both references are kept as passed; neither is checked for null.
	 */
	public PostListing(LiveData<PagedList<Photo>> data, LiveData<String> networkErrors) {
		this.data = data;
		this.networkErrors = networkErrors;
	}

	public final LiveData<PagedList<Photo>> getData() {
		return this.data;
	}

	public final LiveData<String> getNetworkErrors() {
		return this.networkErrors;
	}
}
