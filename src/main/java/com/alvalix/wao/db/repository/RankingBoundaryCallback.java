/*
 * Paging boundary callback that loads ranking pages from the network into RankingWPLocalCache when
 * the paged list is empty or has been scrolled to its end. requestAndSaveData allows one request
 * at a time, guarded by isRequestInProgress. On success, InsertPageCallback stores the list, and
 * its ResetPageCallback then advances lastRequestedPage and clears the flag. On failure,
 * ErrorCallback posts the message to the error LiveData and clears the flag without advancing.
 * initRequestedPage sends numbering back to page 1, deferring through pageResetPending while a
 * request runs.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.RankingWPLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.RankingWP;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class RankingBoundaryCallback extends PagedList.BoundaryCallback<RankingWP> {
    private final RetrofitClient service;
    private final String query;
    final RankingWPLocalCache cache;

    public static final Companion Companion = new Companion(null);
    /**
     * Items asked for per network request; the paged list reads the cache in its own, separate
     * page size.
     */
    private static final int NETWORK_PAGE_SIZE = 15;

    /**
     * Next page to request, starting at 1; only the post-insert callback increments it, so a
     * failed request leaves it unchanged and the same page is asked for next time.
     */
    int lastRequestedPage = 1;

    private final MutableLiveData<String> _networkErrors = new MutableLiveData<>();
    /**
     * Package-visible so the nested callbacks can clear it; while it is true, further boundary
     * events are dropped rather than queued.
     */
    boolean isRequestInProgress;
    private boolean pageResetPending;

    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
    }

    @Override
    public void onZeroItemsLoaded() {
        this.requestAndSaveData(this.query);
    }

    @Override
    public void onItemAtEndLoaded(RankingWP itemAtEnd) {
        // The item itself is not used; the page to fetch comes from lastRequestedPage.
        this.requestAndSaveData(this.query);
    }

    // Fetches the next page and stores it; ignored while a request is running.
    private final void requestAndSaveData(String query) {
        if (!this.isRequestInProgress) {
            this.isRequestInProgress = true;
            // A reset deferred by initRequestedPage takes effect here. For example, a delete
            // during the request for page 3 sets the flag, the completion moves the counter to 4,
            // and this call then sets it back to 1.
            if (this.pageResetPending) {
                this.pageResetPending = false;
                this.lastRequestedPage = 1;
            }
            final class ErrorCallback extends Lambda implements Function1 {
                @Override
                public Object invoke(Object p1) {
                    this.invoke((String)p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(String error) {
                    // postValue, unlike setValue, may be called from a background thread.
                    RankingBoundaryCallback.this._networkErrors.postValue(error);
                    RankingBoundaryCallback.this.isRequestInProgress = false;
                }

                ErrorCallback() {
                    super(1);
                }
            }

            WaoServiceApiKt.searchRankingWP(this.service, query, this.lastRequestedPage, NETWORK_PAGE_SIZE, new RankingBoundaryCallback.InsertPageCallback(this), new ErrorCallback());
        }
    }

    public RankingBoundaryCallback(String query, RetrofitClient service, RankingWPLocalCache cache) {
        super();
        this.query = query;
        this.service = service;
        this.cache = cache;
    }

    /**
     * Deferred while a request is running; the in-flight completion would otherwise increment past
     * the reset, so it is applied when the next request starts.
     */
    public final void initRequestedPage() {
        if (this.isRequestInProgress) {
            this.pageResetPending = true;
            return;
        }
        this.lastRequestedPage = 1;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    final class InsertPageCallback extends Lambda implements Function1 {
        final RankingBoundaryCallback rankingCallback;

        @Override
        public Object invoke(Object p1) {
            this.invoke((List)p1);
            return Unit.INSTANCE;
        }

        public final void invoke(List<RankingWP> data) {
            // The next page and the release of the lock happen in ResetPageCallback, which is
            // handed to the cache insert so they occur only after the rows are stored.
            this.rankingCallback.cache.insert(data, this.new ResetPageCallback());
        }

        InsertPageCallback(RankingBoundaryCallback rankingCallback) {
            super(1);
            this.rankingCallback = rankingCallback;
        }

        // Runs once the page is stored: advances the page and releases the request lock.
        final class ResetPageCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.reset();
                return Unit.INSTANCE;
            }

            public final void reset() {
                // Because the flag stays set until the rows are saved, a boundary event that
                // arrives meanwhile cannot request the same page a second time.
                InsertPageCallback.this.rankingCallback.lastRequestedPage = InsertPageCallback.this.rankingCallback.lastRequestedPage + 1;
                InsertPageCallback.this.rankingCallback.isRequestInProgress = false;
            }

            ResetPageCallback() {
                super(0);
            }
        }
    }
}
