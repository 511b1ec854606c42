package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.MyPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.MyPostResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Repository that pages posts from the local cache and loads more through a boundary callback.
 */
public final class PostRepository2 {

    public static final Companion Companion = new Companion(null);
    private final RetrofitClient service;
    private final MyPostLocalCache cache;

    public PostRepository2(RetrofitClient service, MyPostLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    /**
     * Number of rows per page requested from the cache data source.
     */
    private static final int DATABASE_PAGE_SIZE = 6;

    /**
     * Builds a paged list of posts for the given query together with the network errors
     * reported while loading.
     */
    public MyPostResult search(String query) {

        // Each call builds a new data source and callback, so old results are not reused between
        // queries.
        Log.d("MyPostRepository", "New query: " + query);

        // Get data source factory from the local cache
        DataSource.Factory dataSourceFactory = cache.postByType(query);

        // Construct the boundary callback
        MyPostBoundaryCallback boundaryCallback = new MyPostBoundaryCallback(query, service, cache);
        // Errors come from the boundary callback that is attached to this paged list, so they
        // belong to this query only.
        LiveData<String> networkErrors = boundaryCallback.getNetworkErrors();

        // Get the paged list
        LiveData data = new LivePagedListBuilder(dataSourceFactory, DATABASE_PAGE_SIZE)
                .setBoundaryCallback(boundaryCallback)
                .build();

        return new MyPostResult(data, networkErrors);
    }

    public void delete() {
        cache.delete();
    }

    public void deleteOne(String postId) {
        cache.deleteOne(postId);
    }

    /**
     * Holder for static members reached through the Companion field; it has no members of its own.
     */
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
