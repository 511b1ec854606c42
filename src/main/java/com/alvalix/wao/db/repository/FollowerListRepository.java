/*
 * Builds the follower list for a query and applies local edits to the cache behind it. search
 * pairs a LiveData paged list, read from the cache 20 rows at a time, with a new boundary callback
 * that fetches more rows from the network. It returns the list together with that callback's error
 * stream. delete and deleteByTargetId remove cache rows and then ask the current callback to
 * restart at page 1, while updateFollow only changes cached rows.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.FollowerListLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.FollowerPagedListing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FollowerListRepository {
    /**
     * Rows per load from the local data source, passed to LivePagedListBuilder.
     */
    private static final int DATABASE_PAGE_SIZE = 20;
    private final RetrofitClient service;
    private final FollowerListLocalCache cache;
    /**
     * Callback of the most recent search; it stays null until search runs, and until then the
     * delete methods only touch the cache.
     */
    private FollowerListBoundaryCallback mBoundaryCallback;
    public static final Companion Companion;

    public final void delete() {
        this.cache.delete();
        FollowerListBoundaryCallback followerListBoundaryCallback = this.mBoundaryCallback;
        if (null != followerListBoundaryCallback) {
            // Runs after the rows are removed; if a fetch is in flight, the callback defers the
            // reset to its next request.
            followerListBoundaryCallback.initRequestedPage();
        }
    }

    public final void deleteByTargetId(@NotNull String targetId) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        this.cache.deleteByTargetId(targetId);
        FollowerListBoundaryCallback followerListBoundaryCallback = this.mBoundaryCallback;
        if (null != followerListBoundaryCallback) {
            followerListBoundaryCallback.initRequestedPage();
        }
    }

    public final void updateFollow(@NotNull String targetId, int followState) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        // Changes a cached row in place and leaves the page counter as it is.
        this.cache.updateFollow(targetId, followState);
    }

    @NotNull
    public final FollowerPagedListing search(@NotNull String query, @NotNull String myId) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(myId, "myId");
        Log.d("FollowerListRepository", "New query: " + query);
        DataSource.Factory dataSourceFactory = this.cache.select(query);
        // Each search replaces the previous callback, so later deletes reset only this query's
        // paging.
        this.mBoundaryCallback = new FollowerListBoundaryCallback(query, myId, this.service, this.cache);
        FollowerListBoundaryCallback followerListBoundaryCallback = this.mBoundaryCallback;
        LiveData<String> networkErrors = null;
        if (null != followerListBoundaryCallback) {
            networkErrors = followerListBoundaryCallback.getNetworkErrors();
        }
        // Attaching the boundary callback is what lets the cache-backed list start network fetches
        // when it reaches the end of the cached rows.
        LiveData data = new LivePagedListBuilder<>(dataSourceFactory, DATABASE_PAGE_SIZE).setBoundaryCallback(this.mBoundaryCallback).build();
        Intrinsics.checkExpressionValueIsNotNull(data, "LivePagedListBuilder(dat\u2026\n                .build()");
        // throwNpe raises NullPointerException if no error stream was obtained, so the listing
        // never holds a null error field.
        if (networkErrors == null) {
            Intrinsics.throwNpe();
        }
        return new FollowerPagedListing(data, networkErrors);
    }

    public FollowerListRepository(@NotNull RetrofitClient service, @NotNull FollowerListLocalCache cache) {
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
