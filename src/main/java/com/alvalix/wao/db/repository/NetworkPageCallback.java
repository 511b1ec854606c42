package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Pages a list from the network into its local cache, starting at page 1, whenever the cache is
 * empty or its last row is shown. An empty page stores nothing, so paging ends there. Subclasses
 * name the request and the cache.
 */
abstract class NetworkPageCallback<T> extends PagedList.BoundaryCallback<T> {
    private final String query;
    private final int pageSize;

    /**
     * Next page to request; it moves forward only after a page has been stored, so a failed
     * request retries the same page.
     */
    private int lastRequestedPage = 1;

    private final MutableLiveData<String> _networkErrors = new MutableLiveData<>();

    // Guards against overlapping fetches.
    private boolean isRequestInProgress;
    /**
     * Example: initRequestedPage runs while page 3 is in flight. The completion moves the counter
     * to 4, and then the next request resets it to 1.
     */
    private boolean pageResetPending;

    NetworkPageCallback(String query, int pageSize) {
        this.query = query;
        this.pageSize = pageSize;
    }

    abstract void request(String query, int page, int pageSize, Function1<List<T>, Unit> onSuccess,
                          Function1<String, Unit> onError);

    abstract void store(List<T> data, Function0<Unit> insertFinished);

    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
    }

    @Override
    public void onZeroItemsLoaded() {
        this.requestAndSaveData();
    }

    @Override
    public void onItemAtEndLoaded(T itemAtEnd) {
        this.requestAndSaveData();
    }

    /**
     * Deferred while a request is running; the in-flight completion would otherwise increment past
     * the reset, so it is applied when the next request starts.
     */
    public final void initRequestedPage() {
        if (!this.isRequestInProgress) {
            this.lastRequestedPage = 1;
        } else {
            this.pageResetPending = true;
        }
    }

    private void requestAndSaveData() {
        if (this.isRequestInProgress) {
            return;
        }
        // The flag is cleared only in the store callback or the error callback. If neither one
        // runs, no further page is requested.
        this.isRequestInProgress = true;
        if (this.pageResetPending) {
            this.pageResetPending = false;
            this.lastRequestedPage = 1;
        }
        request(this.query, this.lastRequestedPage, this.pageSize, data -> {
            store(data, () -> {
                // The counter advances only after the page has been stored, so page 1 stored means
                // the next request asks for page 2.
                this.lastRequestedPage++;
                this.isRequestInProgress = false;
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }, error -> {
            // postValue can be called from any thread. The page number stays as it was, so the
            // next boundary event retries that page.
            this._networkErrors.postValue(error);
            this.isRequestInProgress = false;
            return Unit.INSTANCE;
        });
    }
}
