/*
 * Holds the profile stats row through a StatDao: insert and delete are queued on the ioExecutor,
 * and select hands back the DAO's LiveData directly. Neither write reports completion, so
 * observers of that LiveData are the way to see a change.
 */
package com.alvalix.wao.db.cache;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.dao.StatDao;
import com.alvalix.wao.network.model.MyProfileInfo;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MyProfileInfoLocalCache {

    private final StatDao myProfileInfoDao;
    private final Executor ioExecutor;

    /**
     * A null count throws here on the caller's thread; the write itself runs later on the
     * executor, with no callback.
     */
    public final void insert(@NotNull MyProfileInfo count) {
        Intrinsics.checkParameterIsNotNull(count, "count");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                MyProfileInfoLocalCache.this.myProfileInfoDao.insert(count);
            }
        });
    }

    @NotNull
    public final LiveData<MyProfileInfo> select() {
        // LiveData runs its query when it gains an observer, so this needs no executor hop.
        return this.myProfileInfoDao.select();
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                MyProfileInfoLocalCache.this.myProfileInfoDao.delete();
            }
        });
    }

    public MyProfileInfoLocalCache(@NotNull StatDao myProfileInfoDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(myProfileInfoDao, "myProfileInfoDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.myProfileInfoDao = myProfileInfoDao;
        this.ioExecutor = ioExecutor;
    }
}
