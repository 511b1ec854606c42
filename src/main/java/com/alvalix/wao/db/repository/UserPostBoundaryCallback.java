/*
 * Fetches user posts for a query, 75 at a time, and stores them in the local cache, but only when
 * requestAndSaveData is called directly, because the paging boundary events do nothing.
 * isRequestInProgress lets only one request run at a time. Each insert callback records
 * requestGeneration when it is created, and initRequestedPage resets the page and bumps the
 * generation. A response from an earlier generation is therefore dropped instead of cached, and
 * its completion does not advance the page. The error handler posts the message and releases the
 * lock without changing the page.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.UserPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.UserPost;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class UserPostBoundaryCallback
extends PagedList.BoundaryCallback<UserPost> {
    /**
     * Posts asked for per request; the repository reads from the database in pages of 30.
     */
    private static final int NETWORK_PAGE_SIZE = 75;
    @NotNull
    private final String query;
    private final RetrofitClient service;
    final UserPostLocalCache cache;
    private final MutableLiveData<String> _networkErrors = new MutableLiveData<>();
    int lastRequestedPage = 1;
    /**
     * Bumped by every reset; each callback compares its captured value with this one to tell stale
     * responses from current ones.
     */
    int requestGeneration;
    boolean isRequestInProgress;
    public static final Companion Companion;

    /**
     * The repository's requestSaveAndData calls this; the query argument, not the stored query
     * field, is what gets sent.
     */
    public final void requestAndSaveData(@NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        // A call made while a request runs returns without queuing anything, including a call made
        // right after a reset.
        if (!this.isRequestInProgress) {
            this.isRequestInProgress = true;
            WaoServiceApiKt.searchUserPost(this.service, query, this.lastRequestedPage, NETWORK_PAGE_SIZE, new UserPostInsertCallback(this), new UserPostErrorHandler());
        }
    }

    @NotNull
    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
    }

    /**
     * Unlike the list callbacks, this resets even during an in-flight request. A page that
     * completes afterwards is discarded and leaves the counter at 1.
     */
    public final void initRequestedPage() {
        this.lastRequestedPage = 1;
        this.requestGeneration++;
    }

    /**
     * Left empty, like onItemAtEndLoaded: reaching either end of the cached list starts no fetch
     * here.
     */
    @Override
    public void onZeroItemsLoaded() {
    }

    @Override
    public void onItemAtEndLoaded(@NotNull UserPost itemAtEnd) {
        Intrinsics.checkParameterIsNotNull(itemAtEnd, "itemAtEnd");
    }

    public UserPostBoundaryCallback(@NotNull String query, @NotNull RetrofitClient service, @NotNull UserPostLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        this.query = query;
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

    final class UserPostErrorHandler
    extends Lambda
    implements Function1 {
        public final void invoke(@NotNull String error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            // postValue may be called from any thread, and only the last of several quick posts
            // reaches observers.
            UserPostBoundaryCallback.this._networkErrors.postValue(error);
            // Releases the lock but leaves the page number, so the next explicit request retries
            // the same page.
            UserPostBoundaryCallback.this.isRequestInProgress = false;
        }

        UserPostErrorHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object object) {
            this.invoke((String)object);
            return Unit.INSTANCE;
        }
    }

    static final class UserPostInsertCallback
    extends Lambda
    implements Function1 {
        final UserPostBoundaryCallback boundaryCallback;
        /**
         * Snapshot of requestGeneration, taken when requestAndSaveData builds this callback.
         */
        final int generation;

        public final void invoke(@NotNull List<UserPost> posts) {
            Intrinsics.checkParameterIsNotNull(posts, "posts");
            // Example: page 2 is sent under generation 0; a reset sets the page to 1 and the
            // generation to 1; when page 2 arrives, 0 ≠ 1, so nothing is inserted, the lock is
            // released, and the next call fetches page 1.
            if (this.generation != this.boundaryCallback.requestGeneration) {
                this.boundaryCallback.isRequestInProgress = false;
                return;
            }
            this.boundaryCallback.cache.insert(posts, new UserPostPageAdvancer(this));
        }

        UserPostInsertCallback(UserPostBoundaryCallback boundaryCallback) {
            super(1);
            this.boundaryCallback = boundaryCallback;
            this.generation = boundaryCallback.requestGeneration;
        }

        @Override
        public Object invoke(Object object) {
            this.invoke((List)object);
            return Unit.INSTANCE;
        }

        // Runs once the fetched page is cached: moves on to the next page and releases the request lock.
        static final class UserPostPageAdvancer
        extends Lambda
        implements Function0 {
            final UserPostInsertCallback insertCallback;

            public final void advancePage() {
                UserPostBoundaryCallback userPostBoundaryCallback = this.insertCallback.boundaryCallback;
                // Checked again because a reset can happen between the insert and this completion;
                // the page then stays at 1 instead of becoming 2.
                if (this.insertCallback.generation == userPostBoundaryCallback.requestGeneration) {
                    userPostBoundaryCallback.lastRequestedPage = userPostBoundaryCallback.lastRequestedPage + 1;
                }
                // The lock is released in both cases, so a stale completion still lets the next
                // request go out.
                this.insertCallback.boundaryCallback.isRequestInProgress = false;
            }

            UserPostPageAdvancer(UserPostInsertCallback insertCallback) {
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
