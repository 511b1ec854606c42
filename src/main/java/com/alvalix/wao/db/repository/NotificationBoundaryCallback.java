/*
 * Fetches notifications from the network page by page when the paging library reports an empty
 * list or reaches its last loaded item, and hands each page to NotificationLocalCache.
 * lastRequestedPage and isRequestInProgress are shared with NotificationPageHandler and
 * PageAdvancer. Starting a request sets the flag, the advancer increments the page and clears the
 * flag, and the error callback clears the flag without incrementing, so the same page is asked for
 * again. Errors are published through getNetworkErrors.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.db.cache.NotificationLocalCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationBoundaryCallback extends PagedList.BoundaryCallback<Notification> {
    /**
     * Package-private so PageAdvancer can clear it; while true, new boundary events are dropped
     * rather than queued.
     */
    boolean isRequestInProgress;
    private boolean pageResetPending;
    private final androidx.lifecycle.MutableLiveData<String> _networkErrors;
    private final String query;
    private final RetrofitClient service;
    final NotificationLocalCache cache;
    /**
     * Next page to request, starting at 1; PageAdvancer increments it, and initRequestedPage or a
     * pending reset sets it back to 1.
     */
    int lastRequestedPage;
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
    public void onItemAtEndLoaded(final Notification itemAtEnd) {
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
        // Both boundary events can fire while a fetch is running; this guard keeps further
        // requests from starting until the flag is cleared.
        if (isRequestInProgress) return;
        isRequestInProgress = true;
        if (pageResetPending) {
            pageResetPending = false;
            lastRequestedPage = 1;
        }
        WaoServiceApiKt.searchNotification(service, searchQuery, lastRequestedPage, NETWORK_PAGE_SIZE,
            new NotificationPageHandler(this), new Function1<String, Unit>() {
                @Override
                public Unit invoke(final String error) {
                    _networkErrors.postValue(error);
                    isRequestInProgress = false;
                    return Unit.INSTANCE;
                }
            });
    }

    public NotificationBoundaryCallback(final String query, final RetrofitClient service, final NotificationLocalCache cache) {
        super();
        this.query = query;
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
