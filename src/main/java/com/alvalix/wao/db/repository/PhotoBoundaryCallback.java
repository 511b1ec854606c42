/*
 * Loads photos for one query and language from the network in pages of NETWORK_PAGE_SIZE when the
 * paging library reports an empty list or reaches its last loaded item, and passes each page to
 * PhotoLocalCache through PhotoPageHandler. isRequestInProgress and lastRequestedPage are shared
 * with PhotoPageHandler and PhotoPageAdvancer. Starting a request sets the flag, the advancer
 * increments the page and clears the flag, and the error path clears the flag without
 * incrementing, so the same page is retried on the next boundary event.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.db.cache.PhotoLocalCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PhotoBoundaryCallback extends PagedList.BoundaryCallback<Photo> {
    private final String query;
    private final String language;
    private final RetrofitClient service;
    final PhotoLocalCache cache;
    int lastRequestedPage;
    private final androidx.lifecycle.MutableLiveData<String> _networkErrors;
    boolean isRequestInProgress;
    /**
     * Set when initRequestedPage is called mid-request; consumed by the next requestAndSaveData so
     * the reset lands after the in-flight page's increment.
     */
    private boolean pageResetPending;
    private static final int NETWORK_PAGE_SIZE = 18;
    public static final Companion Companion;

    public final LiveData<String> getNetworkErrors() {
        return _networkErrors;
    }

    @Override
    public void onZeroItemsLoaded() {
        requestAndSaveData(query);
    }

    @Override
    public void onItemAtEndLoaded(final Photo itemAtEnd) {
        requestAndSaveData(query);
    }

    /**
     * Deferred while a request is running; the in-flight completion would otherwise increment past
     * the reset, so it is applied when the next request starts.
     */
    public final void initRequestedPage() {
        if (isRequestInProgress) {
            pageResetPending = true;
            return;
        }
        lastRequestedPage = 1;
    }

    private final void requestAndSaveData(String searchQuery) {
        if (isRequestInProgress) {
            return;
        } else {
            isRequestInProgress = true;
            if (pageResetPending) {
                pageResetPending = false;
                // Example: page 3 is in flight when a delete asks for a reset; the advancer moves
                // the counter to 4, then this line sets it back to 1 so page 1 is fetched.
                lastRequestedPage = 1;
            }
            WaoServiceApiKt.searchPhotoByLanguage(service, searchQuery, language, lastRequestedPage, NETWORK_PAGE_SIZE,
                new PhotoPageHandler(this), new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(final String error) {
                            _networkErrors.postValue(error);
                            PhotoBoundaryCallback.this.isRequestInProgress = false;
                            return Unit.INSTANCE;
                        }
                    });
        }
    }

    public PhotoBoundaryCallback(final String query, final String language, final RetrofitClient service, final PhotoLocalCache cache) {
        super();
        this.query = query;
        this.language = language;
        this.service = service;
        this.cache = cache;
        lastRequestedPage = 1;
        this._networkErrors = new androidx.lifecycle.MutableLiveData<>();
    }

    static {
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
