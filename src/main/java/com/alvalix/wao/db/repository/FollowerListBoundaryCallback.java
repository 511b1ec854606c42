/*
 * Fetches follower pages from the network when the paged list runs past what the local cache
 * holds, and stores those pages in the cache. Both boundary events call requestAndSaveData. It
 * sends one request at a time for lastRequestedPage with 50 items and hands over an insert
 * callback and an error handler. The insert callback writes the list to the cache, and after the
 * insert its page advancer increments the page and clears the in-progress flag. The error handler
 * posts the message to the error LiveData and clears the flag without advancing, so the same page
 * is asked for again.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.FollowerListLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.FollowerList;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FollowerListBoundaryCallback
extends PagedList.BoundaryCallback<FollowerList> {
    /**
     * Items asked for per network request, which is larger than the 20-row database page the
     * repository builds the list with.
     */
    private static final int NETWORK_PAGE_SIZE = 50;
    @NotNull
    private final String query;
    @NotNull
    private final String myId;
    private final RetrofitClient service;
    final FollowerListLocalCache cache;
    private final MutableLiveData<String> _networkErrors = new MutableLiveData<>();
    /**
     * One-based number of the next page to request; it advances only after a fetched page has been
     * written to the cache.
     */
    int lastRequestedPage = 1;
    /**
     * Single-request lock: it is set when a request is sent and cleared by either the page
     * advancer or the error handler; while it is set, boundary events are dropped rather than
     * queued.
     */
    boolean isRequestInProgress;
    /**
     * Set by initRequestedPage while a request runs, and consumed by the next requestAndSaveData.
     */
    private boolean pageResetPending;
    public static final Companion Companion;

    private final void requestAndSaveData(String search) {
        if (!this.isRequestInProgress) {
            this.isRequestInProgress = true;
            // Example: page 3 is in flight and a reset sets this flag; the completion moves the
            // counter to 4 and clears the lock; the next call here sees the flag and sends page 1
            // instead of page 4.
            if (this.pageResetPending) {
                this.pageResetPending = false;
                this.lastRequestedPage = 1;
            }
            // New callback objects are built for every request; the insert callback holds this
            // instance explicitly and the error handler is an inner class bound to it.
            WaoServiceApiKt.searchFollowerList(this.service, search, this.myId, this.lastRequestedPage, NETWORK_PAGE_SIZE, new FollowerListInsertCallback(this), new FollowerListErrorHandler());
        }
    }

    @NotNull
    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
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

    @Override
    public void onZeroItemsLoaded() {
        // Runs when the cache yields nothing for the query, so the page held in lastRequestedPage
        // is fetched, normally page 1.
        this.requestAndSaveData(this.query);
    }

    @Override
    public void onItemAtEndLoaded(@NotNull FollowerList itemAtEnd) {
        Intrinsics.checkParameterIsNotNull(itemAtEnd, "itemAtEnd");
        // The item itself is not used; which page comes next is decided only by lastRequestedPage.
        this.requestAndSaveData(this.query);
    }

    public FollowerListBoundaryCallback(@NotNull String query, @NotNull String myId, @NotNull RetrofitClient service, @NotNull FollowerListLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(myId, "myId");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        this.query = query;
        this.myId = myId;
        this.service = service;
        this.cache = cache;
    }

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Inner class, so it writes straight into the enclosing callback's fields.
     */
    final class FollowerListErrorHandler
    extends Lambda
    implements Function1 {
        public final void invoke(@NotNull String error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            // postValue may be called from any thread, and when several values are posted before
            // the main thread runs only the last one is delivered.
            FollowerListBoundaryCallback.this._networkErrors.postValue(error);
            // The lock is released but the page number is unchanged, so the next boundary event
            // retries the same page.
            FollowerListBoundaryCallback.this.isRequestInProgress = false;
        }

        FollowerListErrorHandler() {
            super(1);
        }

        /**
         * Untyped Function1 entry point: it casts the argument to String, so any other type fails
         * with ClassCastException, and it returns Unit.
         */
        @Override
        public Object invoke(Object object) {
            this.invoke((String)object);
            return Unit.INSTANCE;
        }
    }

    static final class FollowerListInsertCallback
    extends Lambda
    implements Function1 {
        final FollowerListBoundaryCallback boundaryCallback;

        public final void invoke(@NotNull List<FollowerList> data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // The advancer is handed to the cache rather than run here, so the page moves on only
            // when the cache calls it after the insert, not when the response arrives.
            this.boundaryCallback.cache.insert(data, new FollowerListPageAdvancer(this));
        }

        FollowerListInsertCallback(FollowerListBoundaryCallback boundaryCallback) {
            super(1);
            this.boundaryCallback = boundaryCallback;
        }

        @Override
        public Object invoke(Object object) {
            this.invoke((List)object);
            return Unit.INSTANCE;
        }

        // Runs once the fetched page is cached: moves on to the next page and releases the request lock.
        static final class FollowerListPageAdvancer
        extends Lambda
        implements Function0 {
            final FollowerListInsertCallback insertCallback;

            public final void advancePage() {
                FollowerListBoundaryCallback followerListBoundaryCallback = this.insertCallback.boundaryCallback;
                // Example: after page 1 is cached the counter becomes 2, and the next boundary
                // event requests page 2.
                followerListBoundaryCallback.lastRequestedPage = followerListBoundaryCallback.lastRequestedPage + 1;
                this.insertCallback.boundaryCallback.isRequestInProgress = false;
            }

            FollowerListPageAdvancer(FollowerListInsertCallback insertCallback) {
                super(0);
                this.insertCallback = insertCallback;
            }

            @Override
            public Object invoke() {
                this.advancePage();
                return Unit.INSTANCE;
            }
        }
    }
}
