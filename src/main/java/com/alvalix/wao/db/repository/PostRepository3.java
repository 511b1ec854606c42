/*
 * Repository for posts that passes deletes, single inserts and count, follow and like updates
 * straight to PostLocalCache. search builds a paged view of cached posts for the query and
 * attaches a PostBoundaryCallback that is given the query, category, sort, service and cache. It
 * returns a PostSearchResult that pairs the paged LiveData with that callback's network-error
 * LiveData, so one object carries both the rows and the errors. Apart from the service and cache,
 * nothing is kept between calls.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.PostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.PostSearchResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PostRepository3 {
    private final RetrofitClient service;
    private final PostLocalCache cache;

    public static final Companion Companion = new Companion(null);
    /**
     * Number of rows LivePagedListBuilder reads from the cache per page.
     */
    private static final int DATABASE_PAGE_SIZE = 12;

    public PostRepository3(RetrofitClient service, PostLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    public final void delete() {
        this.cache.delete();
    }

    public final void insertOne(Post post) {
        this.cache.insertOne(post);
    }

    public final PostSearchResult search(String query, String category, String sort) {
        Log.d("PostRepository", "New query: " + query);
        // Only the query filters the cache lookup; category and sort are passed just to the
        // boundary callback.
        DataSource.Factory source = this.cache.postByType(query);
        // A new callback is built for each search, so each result carries its own error stream.
        PostBoundaryCallback callback = new PostBoundaryCallback(query, category, sort, this.service, this.cache);
        LiveData<String> networkErrors = callback.getNetworkErrors();
        // Passing only the page size uses the paging library's default config, where the first
        // load asks for three pages, here 36 rows; the boundary callback is called when the cached
        // list is empty or its end is reached.
        LiveData data = new LivePagedListBuilder<>(source, DATABASE_PAGE_SIZE).setBoundaryCallback(callback).build();
        return new PostSearchResult(data, networkErrors);
    }

    public final void updateCommentCount(String postId, int count) {
        this.cache.updateCommentCount(postId, count);
    }

    public final void updatePostFollow(String targetId, int follow) {
        this.cache.updatePostFollow(targetId, follow);
    }

    public final void updatePostLikeFill(String postId, int like, int fill) {
        this.cache.updatePostLikeFill(postId, like, fill);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
