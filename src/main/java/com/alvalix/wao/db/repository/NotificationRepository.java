/*
 * Builds the paged notification list for a query and manages deletion of stored notifications.
 * search reads pages of DATABASE_PAGE_SIZE items from the cache through LivePagedListBuilder and
 * attaches a new NotificationBoundaryCallback that fetches more from the network when the cache
 * runs out. The result pairs that LiveData with the callback's network errors, and bulk deletes
 * reset the current callback so fetching restarts from page 1.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.network.model.NotificationResult;
import com.alvalix.wao.db.cache.NotificationLocalCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationRepository {

    private NotificationBoundaryCallback mBoundaryCallback;
    private final RetrofitClient service;
    private final NotificationLocalCache cache;
    private static final int DATABASE_PAGE_SIZE = 6;
    public static final Companion Companion;

    public final void deleteByType(final String type) {
        cache.deleteByType(type);
        // Removing cached rows makes the held page number stale; resetting it makes the next
        // boundary event fetch page 1 again. Before any search there is no callback, so the reset
        // is skipped.
        if (mBoundaryCallback != null) mBoundaryCallback.initRequestedPage();
    }

    public final void delete() {
        cache.delete();
        if (mBoundaryCallback != null) mBoundaryCallback.initRequestedPage();
    }


    /**
     * Unlike the bulk deletes, this leaves the callback's page counter as it is.
     */
    public final void deleteOne(final String notificationId) {
        cache.deleteOne(notificationId);
    }

    public final void requestDelete(String userId) {
        WaoServiceApiKt.deleteNotification(service, userId, new Function1<String, Unit>() {
            @Override
            public Unit invoke(final String result) {
                // Only a result equal to "success" clears the local cache and resets paging; any
                // other result is ignored, and errors go to NotificationRepositoryErrorLogger.
                if (Intrinsics.areEqual(result,"success")) delete();
                return Unit.INSTANCE;
            }
        }, NotificationRepositoryErrorLogger.INSTANCE);
    }

    public final NotificationResult search(String query) {
        Log.d("NotificationRepository", "New query: ".concat(query));
        DataSource.Factory cacheFactory = cache.select();
        // Each search replaces the stored callback, so later delete calls reset only the newest
        // one.
        mBoundaryCallback = new NotificationBoundaryCallback(query, service, cache);
        NotificationBoundaryCallback boundaryCallback = mBoundaryCallback;
        LiveData<String> networkErrors = null;
        if (boundaryCallback != null) networkErrors = boundaryCallback.getNetworkErrors();
        LiveData<PagedList<Notification>> data = new LivePagedListBuilder(cacheFactory, DATABASE_PAGE_SIZE)
                .setBoundaryCallback(mBoundaryCallback).build();
        return new NotificationResult(data, networkErrors);

    }

    public final NotificationBoundaryCallback getMBoundaryCallback() {
        return mBoundaryCallback;
    }

    public final void setMBoundaryCallback(NotificationBoundaryCallback notificationBoundaryCallback) {
        mBoundaryCallback = notificationBoundaryCallback;
    }

    public NotificationRepository(final RetrofitClient service, final NotificationLocalCache cache) {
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
