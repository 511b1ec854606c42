package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;

import b.p.g_2;

/**
 * Pairs a live paged list of Photo with a separate stream of network error messages, both handed
 * in by the caller.
 */
final public class PostListing {

	private final LiveData<g_2<Photo>> data;
	private final LiveData<String> networkErrors;

	/**
	 * Neither LiveData is created here; observers see whatever the caller's sources emit.
	 */
	public PostListing(LiveData<g_2<Photo>> data, LiveData<String> networkErrors) {
		this.data = data;
		this.networkErrors = networkErrors;
	}

	public final LiveData<g_2<Photo>> getData() {
		return this.data;
	}

	public final LiveData<String> getNetworkErrors() {
		return this.networkErrors;
	}
}
