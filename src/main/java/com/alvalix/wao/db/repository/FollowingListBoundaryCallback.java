/*
 * Fetches following-list pages from the network when the paged list runs past what the local cache
 * holds, and stores those pages in the cache. Both boundary events call requestAndSaveData. It
 * sends one request at a time for lastRequestedPage with 50 items and hands over an insert
 * callback and an error handler. After the cache insert, the page advancer increments the page and
 * clears the in-progress flag. The error handler posts the message to the error LiveData and
 * clears the flag without advancing, so the same page is retried.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.FollowingListLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.FollowingList;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FollowingListBoundaryCallback
extends PagedList.BoundaryCallback<FollowingList> {
    /**
     * Items asked for per network request, against the 20-row database page the repository uses.
     */
    private static final int NETWORK_PAGE_SIZE = 50;
    @NotNull
    private final String query;
    @NotNull
    private final String myId;
    private final RetrofitClient service;
    final FollowingListLocalCache cache;
    private final MutableLiveData<String> _networkErrors = new MutableLiveData<>();
    /**
     * One-based number of the next page to request; it is advanced only after a fetched page is in
     * the cache.
     */
    int lastRequestedPage = 1;
    /**
     * Set when a request is sent and cleared by the page advancer or the error handler; boundary
     * events that arrive while it is set are dropped, not queued.
     */
    boolean isRequestInProgress;
    /**
     * Records a reset asked for during a request so that the next requestAndSaveData applies it.
     */
    private boolean pageResetPending;
    public static final Companion Companion;

    private final void requestAndSaveData(String search) {
        if (!this.isRequestInProgress) {
            this.isRequestInProgress = true;
            // Example: page 4 is in flight and a reset sets this flag; the completion advances the
            // counter to 5; the next call here sees the flag and sends page 1 instead of page 5.
            if (this.pageResetPending) {
                this.pageResetPending = false;
                this.lastRequestedPage = 1;
            }
            // Fresh callback objects are created for each request; the insert callback keeps an
            // explicit reference to this instance and the error handler is an inner class tied to
            // it.
            WaoServiceApiKt.searchFollowingList(this.service, search, this.myId, this.lastRequestedPage, NETWORK_PAGE_SIZE, new FollowingListInsertCallback(this), new FollowingListErrorHandler());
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
        // Runs when the cache has nothing for the query, so the current lastRequestedPage is
        // fetched, normally page 1.
        this.requestAndSaveData(this.query);
    }

    @Override
    public void onItemAtEndLoaded(@NotNull FollowingList itemAtEnd) {
        Intrinsics.checkParameterIsNotNull(itemAtEnd, "itemAtEnd");
        // The end item is not inspected; the page to fetch comes only from lastRequestedPage.
        this.requestAndSaveData(this.query);
    }

    public FollowingListBoundaryCallback(@NotNull String query, @NotNull String myId, @NotNull RetrofitClient service, @NotNull FollowingListLocalCache cache) {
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

    final class FollowingListErrorHandler
    extends Lambda
    implements Function1 {
        public final void invoke(@NotNull String error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            // postValue may be called from any thread, and when several values are posted before
            // the main thread runs only the latest one reaches observers.
            FollowingListBoundaryCallback.this._networkErrors.postValue(error);
            // Releases the lock without touching the page number, so the next boundary event asks
            // for the same page again.
            FollowingListBoundaryCallback.this.isRequestInProgress = false;
        }

        FollowingListErrorHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object object) {
            this.invoke((String)object);
            return Unit.INSTANCE;
        }
    }

    static final class FollowingListInsertCallback
    extends Lambda
    implements Function1 {
        final FollowingListBoundaryCallback boundaryCallback;

        public final void invoke(@NotNull List<FollowingList> data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // The advancer goes to the cache rather than running here, so the page advances only
            // once the cache calls it after inserting.
            this.boundaryCallback.cache.insert(data, new FollowingListPageAdvancer(this));
        }

        FollowingListInsertCallback(FollowingListBoundaryCallback boundaryCallback) {
            super(1);
            this.boundaryCallback = boundaryCallback;
        }

        @Override
        public Object invoke(Object object) {
            this.invoke((List)object);
            return Unit.INSTANCE;
        }

        // Runs once the fetched page is cached: moves on to the next page and releases the request lock.
        static final class FollowingListPageAdvancer
        extends Lambda
        implements Function0 {
            final FollowingListInsertCallback insertCallback;

            public final void advancePage() {
                FollowingListBoundaryCallback followingListBoundaryCallback = this.insertCallback.boundaryCallback;
                // Example: once page 2 is cached the counter becomes 3, and the following boundary
                // event requests page 3.
                followingListBoundaryCallback.lastRequestedPage = followingListBoundaryCallback.lastRequestedPage + 1;
                this.insertCallback.boundaryCallback.isRequestInProgress = false;
            }

            FollowingListPageAdvancer(FollowingListInsertCallback insertCallback) {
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
