/*
 * Keeps notifications in the local database through a NotificationDao, putting each write on the
 * ioExecutor and returning paged reads directly. Reads come in two forms: every notification, or
 * those of one type. Deletes come in three: all rows, all rows of one type, or one row by id. Only
 * insert signals completion, by calling insertFinished on the executor thread after the DAO has
 * written the list.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.NotificationDao;
import com.alvalix.wao.network.model.Notification;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NotificationLocalCache {

    private final NotificationDao notificationDao;
    private final Executor ioExecutor;

    /**
     * The size log and the DAO write run inside the task, so a null list is rejected here on the
     * caller's thread and never reaches the executor.
     */
    public final void insert(@NotNull List<Notification> data, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("NotificationLocalCache", "inserting " + data.size() + " data");
                NotificationLocalCache.this.notificationDao.insert(data);
                // Not reached when the DAO insert throws, so a caller waiting on this callback
                // would wait forever in that case.
                insertFinished.invoke();
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, Notification> select() {
        // Unlike selectByType, this applies no type filter; both return a factory built on the
        // caller's thread.
        return this.notificationDao.select();
    }

    @NotNull
    public final DataSource.Factory<Integer, Notification> selectByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        return this.notificationDao.selectByType(type);
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                NotificationLocalCache.this.notificationDao.delete();
            }
        });
    }

    /**
     * The type is logged from the executor thread just before the DAO delete, so the log line
     * shows when the task actually ran, not when it was queued.
     */
    public final void deleteByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("NotificationLocalCache", "deleteByType " + type);
                NotificationLocalCache.this.notificationDao.deleteByType(type);
            }
        });
    }

    /**
     * Queued with no callback; the call returns before the row is gone.
     */
    public final void deleteOne(@NotNull String notificationId) {
        Intrinsics.checkParameterIsNotNull(notificationId, "notificationId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                NotificationLocalCache.this.notificationDao.deleteOne(notificationId);
            }
        });
    }

    public NotificationLocalCache(@NotNull NotificationDao notificationDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(notificationDao, "notificationDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.notificationDao = notificationDao;
        this.ioExecutor = ioExecutor;
    }
}
