/*
 * Wires the follow-post feed together. Reads are paged from the local cache, and a boundary
 * callback fetches more posts from the network once the cached rows run out. Each search builds a
 * new callback and keeps it, so delete can clear the cache and rewind that callback's page
 * counter. Follow, like and comment-count edits are written straight to the cached rows.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.FollowPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.FollowPostPagedListing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostRepository {

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final RetrofitClient service;
    @NotNull
    private final FollowPostLocalCache cache;

    /**
     * Rows read from Room per paged-list page. The boundary callback separately fetches 20 posts
     * per network request.
     */
    private static final int DATABASE_PAGE_SIZE = 8;

    @Nullable
    private FollowPostBoundaryCallback mBoundaryCallback;

    /**
     * The callback of the latest search, so delete can reset its page counter.
     */
    @Nullable
    public final FollowPostBoundaryCallback getMBoundaryCallback() {
        return this.mBoundaryCallback;
    }

    public final void setMBoundaryCallback(@Nullable FollowPostBoundaryCallback mBoundaryCallback) {
        this.mBoundaryCallback = mBoundaryCallback;
    }

    public PostRepository(@NotNull RetrofitClient service, @NotNull FollowPostLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        this.service = service;
        this.cache = cache;
    }


    /**
     * Pages the cached follow posts, loading more from the network at the boundary.
     */
    @NotNull
    public final FollowPostPagedListing search(@NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");

        Log.d("PostRepository", "New query: " + query);


        // The local source reads every cached follow post. The query reaches only the boundary
        // callback, which sends it to the network.
        DataSource.Factory dataSourceFactory = this.cache.selectFollowPost();


        FollowPostBoundaryCallback boundaryCallback = new FollowPostBoundaryCallback(query, this.service, this.cache);
        // This replaces any earlier callback, so a later delete resets only the latest search's
        // page counter.
        this.mBoundaryCallback = boundaryCallback;


        LiveData<String> networkErrors = boundaryCallback.getNetworkErrors();

        // Builds LiveData of PagedLists over the cache, with the boundary callback invoked when
        // the cache is empty or fully scrolled.
        LiveData data = new LivePagedListBuilder(dataSourceFactory, DATABASE_PAGE_SIZE).setBoundaryCallback(boundaryCallback).build();
        Intrinsics.checkExpressionValueIsNotNull(data, "LivePagedListBuilder(dat\u2026\n                .build()");

        return new FollowPostPagedListing(data, networkErrors);
    }


    public final void delete() {
        // The cache is cleared first. If no search has run yet, the callback is null and only the
        // cache is emptied.
        cache.delete();

        if (mBoundaryCallback != null)
        {
            this.mBoundaryCallback.initRequestedPage();
        }

    }

    /**
     * Writes the change into the cached rows. Observers of the Room-backed paged list then receive
     * an updated list.
     */
    public final void updatePostFollow(@NotNull String targetId, int followState) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        cache.updatePostFollow(targetId, followState);
    }

    public final void updatePostLikeFill(@NotNull String postId, int likeState, int fillState) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        cache.updatePostLikeFill(postId, likeState, fillState);
    }

    public final void updateCommentCount(@NotNull String postId, int commentCount) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        cache.updateCommentCount(postId, commentCount);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
