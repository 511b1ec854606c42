/*
 * Builds the following list for a query and applies local edits to the cache behind it. search
 * pairs a LiveData paged list, read from the cache 20 rows at a time, with a new boundary callback
 * that fetches more rows from the network. It returns the list together with that callback's error
 * stream. delete and deleteByTargetId remove cache rows and then ask the current callback to
 * restart at page 1, while updateFollow only changes rows that are already cached.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.FollowingListLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.FollowingListResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FollowingListRepository {
    /**
     * Rows per load from the local data source, given to LivePagedListBuilder.
     */
    private static final int DATABASE_PAGE_SIZE = 20;
    private final RetrofitClient service;
    private final FollowingListLocalCache cache;
    /**
     * Callback of the latest search; before any search it is null, and the delete methods then
     * only clear the cache.
     */
    private FollowingListBoundaryCallback mBoundaryCallback;
    public static final Companion Companion;

    public final void delete() {
        this.cache.delete();
        FollowingListBoundaryCallback followingListBoundaryCallback = this.mBoundaryCallback;
        if (null != followingListBoundaryCallback) {
            // Runs after the rows are removed; during an in-flight fetch the callback defers the
            // reset to its next request.
            followingListBoundaryCallback.initRequestedPage();
        }
    }

    public final void deleteByTargetId(@NotNull String targetId) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        this.cache.deleteByTargetId(targetId);
        FollowingListBoundaryCallback followingListBoundaryCallback = this.mBoundaryCallback;
        if (null != followingListBoundaryCallback) {
            followingListBoundaryCallback.initRequestedPage();
        }
    }

    public final void updateFollow(@NotNull String targetId, int followState) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        // Updates a cached row in place and does not reset the page counter.
        this.cache.updateFollow(targetId, followState);
    }

    @NotNull
    public final FollowingListResult search(@NotNull String query, @NotNull String myId) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(myId, "myId");
        Log.d("FollowingListRepository", "New query: " + query);
        DataSource.Factory dataSourceFactory = this.cache.select(query);
        // A new search replaces the previous callback, so later deletes reset only this query's
        // paging.
        this.mBoundaryCallback = new FollowingListBoundaryCallback(query, myId, this.service, this.cache);
        FollowingListBoundaryCallback followingListBoundaryCallback = this.mBoundaryCallback;
        LiveData<String> networkErrors = null;
        if (null != followingListBoundaryCallback) {
            networkErrors = followingListBoundaryCallback.getNetworkErrors();
        }
        // The attached boundary callback is what starts network fetches when the cache-backed list
        // reaches its end.
        LiveData data = new LivePagedListBuilder<>(dataSourceFactory, DATABASE_PAGE_SIZE).setBoundaryCallback(this.mBoundaryCallback).build();
        Intrinsics.checkExpressionValueIsNotNull(data, "LivePagedListBuilder(dat\u2026\n                .build()");
        // throwNpe raises NullPointerException if no error stream was obtained, so the result
        // never carries a null error field.
        if (networkErrors == null) {
            Intrinsics.throwNpe();
        }
        return new FollowingListResult(data, networkErrors);
    }

    public FollowingListRepository(@NotNull RetrofitClient service, @NotNull FollowingListLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");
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
}
