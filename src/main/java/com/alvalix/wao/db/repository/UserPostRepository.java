/*
 * Builds the user post list for a query from the local cache and lets callers ask for more posts
 * from the network. search reads the cache 30 rows at a time, creates a new boundary callback for
 * the query, and returns the paged list together with that callback's error stream.
 * requestSaveAndData forwards to the latest callback and does nothing before the first search.
 * delete resets the callback's paging before it empties the cache, while deleteOne and
 * deleteByUserId only remove rows.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.UserPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.UserPostResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserPostRepository {
    private static final int DATABASE_PAGE_SIZE = 30;
    private final RetrofitClient service;
    private final UserPostLocalCache cache;
    private UserPostBoundaryCallback mBoundaryCallback;
    public static final Companion Companion;

    public final void delete() {
        UserPostBoundaryCallback userPostBoundaryCallback = this.mBoundaryCallback;
        if (null != userPostBoundaryCallback) {
            // The generation is bumped before the cache is cleared, so from this point any page
            // requested earlier is dropped instead of being inserted.
            userPostBoundaryCallback.initRequestedPage();
        }
        this.cache.delete();
    }

    public final void deleteOne(@NotNull String postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        // Removes rows without resetting the page counter, so the next fetch continues from the
        // current page.
        this.cache.deleteOne(postId);
    }

    public final void deleteByUserId(@NotNull String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.cache.deleteByUserId(userId);
    }

    public final void requestSaveAndData(@NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        UserPostBoundaryCallback userPostBoundaryCallback = this.mBoundaryCallback;
        if (null != userPostBoundaryCallback) {
            // The given query is what gets sent to the network, and it need not match the query
            // the list was built with in search.
            userPostBoundaryCallback.requestAndSaveData(query);
        }
    }

    @NotNull
    public final UserPostResult search(@NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Log.d("UserPostRepository", "New query: " + query);
        DataSource.Factory dataSourceFactory = this.cache.postByType(query);
        // Each search replaces the previous callback, so the reset in delete and later requests
        // act only on this query.
        this.mBoundaryCallback = new UserPostBoundaryCallback(query, this.service, this.cache);
        UserPostBoundaryCallback userPostBoundaryCallback = this.mBoundaryCallback;
        LiveData<String> networkErrors = null;
        if (null != userPostBoundaryCallback) {
            networkErrors = userPostBoundaryCallback.getNetworkErrors();
        }
        // The boundary callback is attached, but its boundary events fetch nothing, so new posts
        // arrive only through requestSaveAndData.
        LiveData data = new LivePagedListBuilder(dataSourceFactory, DATABASE_PAGE_SIZE).setBoundaryCallback(this.mBoundaryCallback).build();
        Intrinsics.checkExpressionValueIsNotNull(data, "LivePagedListBuilder(dat\u2026\n                .build()");
        // throwNpe raises NullPointerException if no error stream was obtained, so the result
        // never holds a null error field.
        if (networkErrors == null) {
            Intrinsics.throwNpe();
        }
        return new UserPostResult(data, networkErrors);
    }

    public UserPostRepository(@NotNull RetrofitClient service, @NotNull UserPostLocalCache cache) {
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
