/*
 * Builds the paged ranking list. search reads every cached row through cache.select() and attaches
 * a new RankingBoundaryCallback that fetches pages for the query. The latest callback is stored,
 * so delete() can empty the cache and send its page numbering back to 1. A later search replaces
 * the stored callback, after which earlier callbacks are no longer reset.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.RankingWPLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.RankingWPResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RankingPagedRepository {
    private final RetrofitClient service;
    private final RankingWPLocalCache cache;

    public static final Companion Companion = new Companion(null);
    /**
     * Cache rows per database page, against 15 items per network request in
     * RankingBoundaryCallback, so one network page fills two and a half database pages.
     */
    private static final int DATABASE_PAGE_SIZE = 6;

    /**
     * The callback of the latest search, so delete() can reset its page counter.
     */
    private RankingBoundaryCallback mBoundaryCallback;

    public final RankingBoundaryCallback getMBoundaryCallback() {
        return this.mBoundaryCallback;
    }

    public final void setMBoundaryCallback(RankingBoundaryCallback rankingBoundaryCallback) {
        this.mBoundaryCallback = rankingBoundaryCallback;
    }

    public RankingPagedRepository(RetrofitClient service, RankingWPLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    // Clears the cache and restarts paging from the first page.
    public final void delete() {
        this.cache.delete();
        RankingBoundaryCallback boundaryCallback = this.mBoundaryCallback;
        // Null until the first search, in which case only the cache is cleared.
        if (boundaryCallback != null) {
            boundaryCallback.initRequestedPage();
        }

    }

    public final RankingWPResult search(String query) {
        Log.d("RankingTPRepository", "New query: " + query);
        // The cache lookup takes no query, so all stored rankings are shown whatever the query;
        // the query only reaches the network requests.
        DataSource.Factory source = this.cache.select();
        RankingBoundaryCallback callback = new RankingBoundaryCallback(query, this.service, this.cache);
        // Stored before the list is built, so a later delete() reaches this search's callback
        // rather than an older one.
        this.mBoundaryCallback = callback;
        LiveData<String> networkErrors = callback.getNetworkErrors();
        LiveData data = new LivePagedListBuilder<>(source, DATABASE_PAGE_SIZE).setBoundaryCallback(callback).build();
        return new RankingWPResult(data, networkErrors);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
