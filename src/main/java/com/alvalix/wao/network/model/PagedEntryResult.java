package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

/**
 * Same shape as the other paged results: list data plus a separate stream of error strings, both
 * fixed at construction.
 */
public final class PagedEntryResult {

    public final LiveData<PagedList<PagedEntry>> getData() {
        return data;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    public PagedEntryResult(LiveData<PagedList<PagedEntry>> data, LiveData<String> networkErrors) {
        super();
        this.data = data;
        this.networkErrors = networkErrors;
    }

    private final LiveData<PagedList<PagedEntry>> data;
    private final LiveData<String> networkErrors;
}
