/*
 * A paging boundary callback that fills the local follow-post cache from the network one page at a
 * time. When the paged list finds the cache empty or reaches its last item, requestAndSaveData
 * asks the service for page lastRequestedPage of 20 posts. A success handler inserts those posts
 * into the cache, and a nested completion handler then advances the page and clears the
 * in-progress flag. Errors are posted to a LiveData and clear the flag without advancing, so the
 * same page is asked for again on the next boundary event. Requests stop after page 25, and
 * initRequestedPage rewinds to page 1.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.FollowPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.FollowPost;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FollowPostBoundaryCallback extends PagedList.BoundaryCallback<FollowPost> {

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final RetrofitClient service;
    @NotNull
    final FollowPostLocalCache cache;

    /**
     * Posts per network request. This is separate from the smaller database page size that the
     * repository uses to read the cache.
     */
    private static final int NETWORK_PAGE_SIZE = 20;
    /**
     * Counted from 1 and advanced only after a page's posts have been written to the cache.
     */
    int lastRequestedPage;
    @NotNull
    private final MutableLiveData<String> _networkErrors;
    /**
     * Set before each network call and cleared on insert completion or on error. While it is set,
     * further boundary events return without making a request.
     */
    boolean isRequestInProgress;
    /**
     * Set only by initRequestedPage during a running request. It is consumed by the next
     * requestAndSaveData once nothing is in flight.
     */
    private boolean pageResetPending;
    @NotNull
    private final String query;

    public FollowPostBoundaryCallback(@NotNull String query, @NotNull RetrofitClient service, @NotNull FollowPostLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        this.query = query;
        this.service = service;
        this.cache = cache;
        this.lastRequestedPage = 1;
        this._networkErrors = new MutableLiveData<>();
    }

    @NotNull
    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
    }

    @Override
    public void onZeroItemsLoaded() {
        this.requestAndSaveData(query);
    }

    @Override
    public void onItemAtEndLoaded(@NotNull FollowPost itemAtEnd) {
        Intrinsics.checkParameterIsNotNull(itemAtEnd, "itemAtEnd");
        this.requestAndSaveData(query);
    }

    /**
     * Receives the page's post list from the network success path and inserts it into the cache.
     * Completion handling is passed along as a nested handler.
     */
    final class FollowPostInsertHandler extends Lambda implements Function1 {

        public final void insertPosts(@NotNull List<FollowPost> posts) {
            Intrinsics.checkParameterIsNotNull(posts, "posts");
            cache.insert(posts, new FollowPostInsertDoneHandler(this));
        }

        public Object invoke(Object p1) {
            this.insertPosts((List) p1);
            return Unit.INSTANCE;
        }

        final class FollowPostInsertDoneHandler extends Lambda implements Function0 {
            /**
             * Runs after the cache insert finishes. For example, page 3 stored means the next
             * request is for page 4, and the cleared flag lets that request go out.
             */
            public final void markInsertDone() {
                lastRequestedPage = lastRequestedPage + 1;
                isRequestInProgress = false;
            }

            public Object invoke() {
                this.markInsertDone();
                return Unit.INSTANCE;
            }

            FollowPostInsertDoneHandler(FollowPostInsertHandler handler) {
                super(0);
                this.handler = handler;
            }

            final FollowPostInsertHandler handler;
        }

        FollowPostInsertHandler(FollowPostBoundaryCallback callback) {
            super(1);
            this.callback = callback;
        }

        final FollowPostBoundaryCallback callback;
    }

    private final void requestAndSaveData(final String searchQuery) {
        // Example: a delete arrives while page 3 is in flight, so the reset waits. Completion
        // moves the counter to 4 and clears the flag, then this branch sets the counter back to 1.
        if (this.pageResetPending && !this.isRequestInProgress) {
            this.pageResetPending = false;
            this.lastRequestedPage = 1;
        }
        // No further pages are requested after page 25
        if (this.lastRequestedPage > 25) {
            return;
        }
        // Only one request at a time. Overlapping boundary events are dropped, not queued.
        if (this.isRequestInProgress) {
            return;
        } else {
            this.isRequestInProgress = true;

            WaoServiceApiKt.searchFollowPost(service, searchQuery, lastRequestedPage, NETWORK_PAGE_SIZE, new FollowPostInsertHandler(this), new Function1() {

                public Object invoke(Object p1) {
                    handleError((String) p1);
                    return Unit.INSTANCE;
                }


                // postValue can be called from a background thread. The page counter is left as
                // is, so the failed page is retried.
                public final void handleError(@NotNull String error) {
                    Intrinsics.checkParameterIsNotNull(error, "error");
                    _networkErrors.postValue(error);
                    isRequestInProgress = false;
                }
            });
        }
    }

    /**
     * Deferred while a request is running; the in-flight completion would otherwise increment past
     * the reset, so it is applied when the next request starts.
     */
    public final void initRequestedPage() {
        if (this.isRequestInProgress) {
            this.pageResetPending = true;
            return;
        } else {
            this.lastRequestedPage = 1;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
