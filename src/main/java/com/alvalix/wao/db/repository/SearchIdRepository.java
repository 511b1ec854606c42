/*
 * Repository for search-by-id results. Unlike the ranking repositories, search filters the cache
 * by the query through postByType and pairs it with a new SearchIdBoundaryCallback for that query.
 * The newest callback is stored so delete() can empty the cache and call its initRequestedPage.
 * Each search returns a SearchIdResult that holds the paged LiveData and the callback's error
 * LiveData.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.SearchIdLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.SearchIdResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SearchIdRepository {
    private final RetrofitClient service;
    private final SearchIdLocalCache cache;

    public static final Companion Companion = new Companion(null);
    /**
     * Rows loaded from the cache per database page; with the default config, the first load asks
     * for three pages, here 18 rows.
     */
    private static final int DATABASE_PAGE_SIZE = 6;

    /**
     * The callback of the latest search, so delete() can reset its page counter.
     */
    private SearchIdBoundaryCallback mBoundaryCallback;

    public final SearchIdBoundaryCallback getMBoundaryCallback() {
        return this.mBoundaryCallback;
    }

    public final void setMBoundaryCallback(SearchIdBoundaryCallback searchIdBoundaryCallback) {
        this.mBoundaryCallback = searchIdBoundaryCallback;
    }

    public SearchIdRepository(RetrofitClient service, SearchIdLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    // Clears the cache and restarts paging from the first page.
    public final void delete() {
        this.cache.delete();
        SearchIdBoundaryCallback boundaryCallback = this.mBoundaryCallback;
        // Null before the first search, in which case only the cache is emptied.
        if (boundaryCallback != null) {
            boundaryCallback.initRequestedPage();
        }

    }

    public final SearchIdResult search(String query) {
        Log.d("SearchIdRepository", "New query: " + query);
        // The cached rows are filtered by the same query that the boundary callback is built with.
        DataSource.Factory source = this.cache.postByType(query);
        SearchIdBoundaryCallback callback = new SearchIdBoundaryCallback(query, this.service, this.cache);
        // Replacing the stored callback on each search means delete() reaches only the most recent
        // one.
        this.mBoundaryCallback = callback;
        LiveData<String> networkErrors = callback.getNetworkErrors();
        LiveData data = new LivePagedListBuilder<>(source, DATABASE_PAGE_SIZE).setBoundaryCallback(callback).build();
        return new SearchIdResult(data, networkErrors);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
