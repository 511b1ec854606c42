/*
 * Pages search results for a query out of the local search-tag cache, filtered by the query
 * itself. A SearchDataSource is attached as the paged list's boundary callback and receives the
 * query, service and cache. Each search keeps its SearchDataSource so that delete can clear the
 * cache and call initRequestedPage on it.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.SearchTagLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.SearchTagResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchTagRepository {

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final RetrofitClient service;
    @NotNull
    private final SearchTagLocalCache cache;

    /**
     * The number of cached rows read per paged-list page.
     */
    private static final int DATABASE_PAGE_SIZE = 6;

    @Nullable
    private SearchDataSource mBoundaryCallback;

    /**
     * Holds the boundary callback of the latest search, so delete can reset its page counter.
     */
    @Nullable
    public final SearchDataSource getMBoundaryCallback() {
        return this.mBoundaryCallback;
    }

    public final void setMBoundaryCallback(@Nullable SearchDataSource mBoundaryCallback) {
        this.mBoundaryCallback = mBoundaryCallback;
    }

    public SearchTagRepository(@NotNull RetrofitClient service, @NotNull SearchTagLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        this.service = service;
        this.cache = cache;
    }

    /**
     * Pages the cached posts for the query, loading more from the network at the boundary.
     */
    @NotNull
    public final SearchTagResult search(@NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Log.d("SearchTagRepository", "New query: " + query);

        String dbQuery = query;

        // Unlike the follow feed, this query filters the local source, so each query pages its own
        // set of cached rows.
        DataSource.Factory dataSourceFactory = this.cache.postByType(dbQuery);
        SearchDataSource boundaryCallback = new SearchDataSource(query, this.service, this.cache);
        // Only the latest search's callback is kept, and it is the one that delete resets.
        this.mBoundaryCallback = boundaryCallback;
        LiveData<String> networkErrors = boundaryCallback.getNetworkErrors();

        // The SearchDataSource is given as the boundary callback, so it is asked for more data
        // when the cached rows run out.
        LiveData data = new LivePagedListBuilder(dataSourceFactory, DATABASE_PAGE_SIZE).setBoundaryCallback(boundaryCallback).build();
        Intrinsics.checkExpressionValueIsNotNull(data, "LivePagedListBuilder(dat\u2026\n                .build()");

        return new SearchTagResult(data, networkErrors);
    }


    public final void delete() {
        // The cache is emptied even when no search has run; the reset below is then skipped.
        this.cache.delete();

        if (this.mBoundaryCallback != null)
        {
            this.mBoundaryCallback.initRequestedPage();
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
