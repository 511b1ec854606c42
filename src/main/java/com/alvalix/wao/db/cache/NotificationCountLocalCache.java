/*
 * Caches notification counts through a CountDao: insert, delete, addCount and updateCount are each
 * queued on the ioExecutor, while select returns the DAO's LiveData at once. None of the writes
 * reports completion, so a change is seen through the LiveData.
 */
package com.alvalix.wao.db.cache;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.dao.CountDao;
import com.alvalix.wao.network.model.NotificationCount;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NotificationCountLocalCache {

    private final CountDao notificationCountDao;
    private final Executor ioExecutor;

    /**
     * Queued with no completion callback; an error inside the DAO call ends up on the executor
     * thread, not with the caller.
     */
    public final void insert(@NotNull NotificationCount count) {
        Intrinsics.checkParameterIsNotNull(count, "count");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                NotificationCountLocalCache.this.notificationCountDao.insert(count);
            }
        });
    }

    @NotNull
    public final LiveData<NotificationCount> select() {
        return this.notificationCountDao.select();
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                NotificationCountLocalCache.this.notificationCountDao.delete();
            }
        });
    }

    /**
     * Both arguments go to the DAO unchanged; whether count is added to the stored value or
     * replaces it is decided by the DAO query.
     */
    public final void addCount(@NotNull String userId, int count) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                NotificationCountLocalCache.this.notificationCountDao.addCount(userId, count);
            }
        });
    }

    /**
     * If this and addCount are queued for the same user, which one lands last depends on how the
     * executor orders its tasks.
     */
    public final void updateCount(@NotNull String userId, int count) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                NotificationCountLocalCache.this.notificationCountDao.updateCount(userId, count);
            }
        });
    }

    public NotificationCountLocalCache(@NotNull CountDao notificationCountDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(notificationCountDao, "notificationCountDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.notificationCountDao = notificationCountDao;
        this.ioExecutor = ioExecutor;
    }
}
