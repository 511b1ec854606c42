/*
 * Holds a paged LiveData of MyPost items next to a LiveData of network error strings, returned
 * together so a caller can observe the list and its load errors.
 */
package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

public final class MyPostResult {

    public final LiveData<PagedList<MyPost>> getData() {
        return data;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    public MyPostResult(LiveData<PagedList<MyPost>> data, LiveData<String> networkErrors) {
        super();
        this.data = data;
        this.networkErrors = networkErrors;
    }

    private final LiveData<PagedList<MyPost>> data;
    private final LiveData<String> networkErrors;
}
