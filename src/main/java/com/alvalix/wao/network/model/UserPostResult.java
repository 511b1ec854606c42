/*
 * Pairs a paged LiveData of UserPost items with a LiveData of network error strings; the
 * constructor stores both as given and the getters return those same objects.
 */
package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

public final class UserPostResult {

    public final LiveData<PagedList<UserPost>> getData() {
        return data;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    public UserPostResult(LiveData<PagedList<UserPost>> data, LiveData<String> networkErrors) {
        super();
        this.data = data;
        this.networkErrors = networkErrors;
    }

    private final LiveData<PagedList<UserPost>> data;
    private final LiveData<String> networkErrors;
}
