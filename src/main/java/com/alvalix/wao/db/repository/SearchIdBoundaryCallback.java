package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.SearchIdLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.SearchId;

import kotlin.Unit;

/**
 * Users whose id matches the keyword (search/id). Pages from the network into the local cache, 15 at a time starting at page 1,
 * whenever the cache is empty or its last row is shown. An empty page stores nothing, so paging
 * ends there.
 */
public final class SearchIdBoundaryCallback extends PagedList.BoundaryCallback<SearchId> {
    private static final int NETWORK_PAGE_SIZE = 15;

    private final String query;
    private final RetrofitClient service;
    private final SearchIdLocalCache cache;

    /**
     * Next page to request; it moves forward only after a page has been stored, so a failed
     * request retries the same page.
     */
    private int lastRequestedPage = 1;

    private final MutableLiveData<String> _networkErrors = new MutableLiveData<>();

    // Guards against overlapping fetches.
    private boolean isRequestInProgress;

    public SearchIdBoundaryCallback(String query, RetrofitClient service, SearchIdLocalCache cache) {
        this.query = query;
        this.service = service;
        this.cache = cache;
    }

    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
    }

    @Override
    public void onZeroItemsLoaded() {
        this.requestAndSaveData(this.query);
    }

    @Override
    public void onItemAtEndLoaded(SearchId itemAtEnd) {
        this.requestAndSaveData(this.query);
    }

    /**
     * Ignored while a request is running, so an in-flight response cannot be saved under a page
     * number that was just reset.
     */
    public final void initRequestedPage() {
        if (!this.isRequestInProgress) {
            this.lastRequestedPage = 1;
        }
    }

    private void requestAndSaveData(String query) {
        if (this.isRequestInProgress) {
            return;
        }
        this.isRequestInProgress = true;
        WaoServiceApiKt.searchId(this.service, query, this.lastRequestedPage, NETWORK_PAGE_SIZE, data -> {
            this.cache.insert(data, () -> {
                this.lastRequestedPage++;
                this.isRequestInProgress = false;
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }, error -> {
            this._networkErrors.postValue(error);
            this.isRequestInProgress = false;
            return Unit.INSTANCE;
        });
    }
}
