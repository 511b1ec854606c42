/*
 * Bundles a paged LiveData of FollowingList items with a LiveData of network error strings, so a
 * single return value hands an observer both streams.
 */
package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

public final class FollowingListResult {

    public final LiveData<PagedList<FollowingList>> getData() {
        return data;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    /**
     * Keeps both references as passed; neither is checked for null.
     */
    public FollowingListResult(LiveData<PagedList<FollowingList>> data, LiveData<String> networkErrors) {
        super();
        this.data = data;
        this.networkErrors = networkErrors;
    }

    private final LiveData<PagedList<FollowingList>> data;
    private final LiveData<String> networkErrors;
}
