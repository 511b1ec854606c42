package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

/**
 * List stream plus error string stream, both final, for paged record loading.
 */
public final class PagedRecordResult {

    public final LiveData<PagedList<PagedRecord>> getData() {
        return data;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    public PagedRecordResult(LiveData<PagedList<PagedRecord>> data, LiveData<String> networkErrors) {
        super();
        this.data = data;
        this.networkErrors = networkErrors;
    }

    private final LiveData<PagedList<PagedRecord>> data;
    private final LiveData<String> networkErrors;
}
