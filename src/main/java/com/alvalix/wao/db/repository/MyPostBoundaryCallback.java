package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.MyPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.MyPost;

import kotlin.Unit;

/**
 * The signed-in user's own posts (post/get_my_post). Pages from the network into the local cache, 18 at a time starting at page 1,
 * whenever the cache is empty or its last row is shown. An empty page stores nothing, so paging
 * ends there.
 */
public final class MyPostBoundaryCallback extends PagedList.BoundaryCallback<MyPost> {
    private static final int NETWORK_PAGE_SIZE = 18;

    private final String query;
    private final RetrofitClient service;
    private final MyPostLocalCache cache;

    /**
     * Next page to request; it moves forward only after a page has been stored, so a failed
     * request retries the same page.
     */
    private int lastRequestedPage = 1;

    private final MutableLiveData<String> _networkErrors = new MutableLiveData<>();

    // Guards against overlapping fetches.
    private boolean isRequestInProgress;

    public MyPostBoundaryCallback(String query, RetrofitClient service, MyPostLocalCache cache) {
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
    public void onItemAtEndLoaded(MyPost itemAtEnd) {
        this.requestAndSaveData(this.query);
    }

    private void requestAndSaveData(String query) {
        if (this.isRequestInProgress) {
            return;
        }
        this.isRequestInProgress = true;
        WaoServiceApiKt.searchMyPost(this.service, query, this.lastRequestedPage, NETWORK_PAGE_SIZE, data -> {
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
