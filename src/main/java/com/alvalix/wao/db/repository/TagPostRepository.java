/*
 * Pages the tag-post feed from the local cache and attaches a boundary callback that loads 75
 * posts per network request once the cached rows run out. Each call to search creates a fresh
 * callback starting at page 1. The repository does not keep that callback, so delete only clears
 * cached rows and leaves the callback's page counter where it was. deleteOne removes a single
 * cached post by id.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;

import com.alvalix.wao.db.cache.TagPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.PagedListing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TagPostRepository {

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final RetrofitClient service;
    @NotNull
    private final TagPostLocalCache cache;
    /**
     * Rows read from Room per paged-list page.
     */
    private static final int DATABASE_PAGE_SIZE = 30;

    /**
     * Pages the cached tag posts, loading more from the network at the boundary.
     */
    @NotNull
    public final PagedListing search(@NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Log.d("TagPostRepository", "New query: " + query);
        // The local source reads all cached tag posts. The query is used only by the boundary
        // callback's network requests.
        DataSource.Factory dataSourceFactory = this.cache.select();
        TagPostBoundaryCallback boundaryCallback = new TagPostBoundaryCallback(query, this.service, this.cache);
        LiveData<String> networkErrors = boundaryCallback.getNetworkErrors();

        // The callback is created above but held only by this builder, so nothing else in the
        // repository can reach it afterward.
        LiveData data = new LivePagedListBuilder(dataSourceFactory, DATABASE_PAGE_SIZE).setBoundaryCallback(boundaryCallback).build();
        Intrinsics.checkExpressionValueIsNotNull(data, "LivePagedListBuilder(dat\u2026\n                .build()");

        return new PagedListing(data, networkErrors);
    }


    public final void delete() {

        // Removes all cached tag posts. Page counting restarts only when search is called again.
        this.cache.delete();
    }

    public final void deleteOne(@NotNull String postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        // Removes one cached post by id; the paged list picks up the change from the cache.
        this.cache.deleteOne(postId);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TagPostRepository(@NotNull RetrofitClient service, @NotNull TagPostLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");

        this.service = service;
        this.cache = cache;
    }
}
