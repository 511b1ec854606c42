package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

/**
 * Pairs a paged list stream with a separate stream of error messages, so a failed load can be
 * reported while the list keeps its last value.
 */
public final class PagedItemResult {

    public final LiveData<PagedList<PagedItem>> getData() {
        return data;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    public PagedItemResult(LiveData<PagedList<PagedItem>> data, LiveData<String> networkErrors) {
        super();
        this.data = data;
        this.networkErrors = networkErrors;
    }

    private final LiveData<PagedList<PagedItem>> data;
    private final LiveData<String> networkErrors;
}
