/*
 * Carries a paged LiveData of Notification items and a LiveData of network error strings as one
 * fixed pair; both fields are final and set only in the constructor.
 */
package com.alvalix.wao.network.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

public final class NotificationResult {

    public final LiveData<PagedList<Notification>> getData() {
        return data;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    public NotificationResult(LiveData<PagedList<Notification>> data, LiveData<String> networkErrors) {
        super();
        this.data = data;
        this.networkErrors = networkErrors;
    }

    private final LiveData<PagedList<Notification>> data;
    private final LiveData<String> networkErrors;
}
