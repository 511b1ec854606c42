/*
 * Exposes photos of one type as a paged LiveData and handles deleting cached photos. search reads
 * the cache filtered by query through photoByType in pages of DATABASE_PAGE_SIZE items. It
 * attaches a new PhotoBoundaryCallback that fetches network pages for the same query and language,
 * and the returned PostListing pairs that list with the callback's errors. delete and deleteByType
 * reset the current callback to page 1.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.network.model.PostListing;
import com.alvalix.wao.db.cache.PhotoLocalCache;

public final class PhotoRepository {

    private PhotoBoundaryCallback mBoundaryCallback;
    private final RetrofitClient service;
    private final PhotoLocalCache cache;
    private static final int DATABASE_PAGE_SIZE = 6;
    public static final Companion Companion;

    public final void delete() {
        cache.delete();
        // After rows are cleared the next network fetch must start from page 1; if a request is
        // running, the callback defers the reset.
        if (mBoundaryCallback != null) mBoundaryCallback.initRequestedPage();
    }

    public final void deleteByType(final String type) {
        cache.deleteByType(type);
        if (mBoundaryCallback != null) mBoundaryCallback.initRequestedPage();
    }

    public final void deleteOne(String postId) {
        // Single deletions keep the callback's page counter as it is.
        cache.deleteOne(postId);
    }

    public final PostListing search(final String query, final String language) {
        Log.d("PhotoRepository", "New query: ".concat(query));
        DataSource.Factory cacheFactory = cache.photoByType(query);
        // Replaced on every search, so only the latest callback is reset by later deletes.
        mBoundaryCallback = new PhotoBoundaryCallback(query, language, service, cache);
        PhotoBoundaryCallback boundaryCallback = mBoundaryCallback;
        LiveData<String> networkErrors = null;
        if (boundaryCallback != null) networkErrors = boundaryCallback.getNetworkErrors();
        LiveData<PagedList<Photo>> data = new LivePagedListBuilder(cacheFactory, DATABASE_PAGE_SIZE)
            .setBoundaryCallback(mBoundaryCallback).build();
        return new PostListing(data, networkErrors);
    }

    public final PhotoBoundaryCallback getMBoundaryCallback() {
        return mBoundaryCallback;
    }

    public final void setMBoundaryCallback(PhotoBoundaryCallback photoBoundaryCallback) {
        mBoundaryCallback = photoBoundaryCallback;
    }

    public PhotoRepository(final RetrofitClient service, final PhotoLocalCache cache) {
        super();
        this.service = service;
        this.cache = cache;
    }

    static {
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
