/*
 * Keeps the notification count in NotificationCountLocalCache. get fetches the count for a user
 * from the network and stores it in the cache, while updateCount, addCount and delete change the
 * cache directly. Callers observe the value through select, so a fetched count reaches them only
 * through the cache, and a failed fetch is only logged.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.NotificationCount;
import com.alvalix.wao.db.cache.NotificationCountLocalCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationCountRepository {
    private final RetrofitClient service;
    private final NotificationCountLocalCache cache;

    public NotificationCountRepository(final RetrofitClient service, final NotificationCountLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    public final void updateCount(final String userId, int amount) {
        cache.updateCount(userId, amount);
    }

    public final void delete() {
        cache.delete();
    }

    public final void get(final String userId) {
        WaoServiceApiKt.getNotificationCount(service, userId, new Function1<NotificationCount, Unit>() {
            @Override
            public Unit invoke(final NotificationCount count) {
                // The fetched count is not returned from get; it goes only into the cache.
                cache.insert(count);
                return Unit.INSTANCE;
            }
        }, NotificationCountErrorLogger.INSTANCE);
    }

    public final LiveData<NotificationCount> select() {
        return cache.select();
    }

    public final void addCount(final String userId, int amount) {
        cache.addCount(userId, amount);
    }

}
