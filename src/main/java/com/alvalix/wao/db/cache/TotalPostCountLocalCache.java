/*
 * Stores a single TotalPostCount through its DAO, with insert and delete queued on ioExecutor.
 * select hands back the DAO's LiveData, so observers see whatever the DAO emits after a queued
 * write lands.
 */
package com.alvalix.wao.db.cache;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.dao.TotalPostCountDao;
import com.alvalix.wao.network.model.TotalPostCount;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class TotalPostCountLocalCache {
    private final TotalPostCountDao totalPostCountDao;
    private final Executor ioExecutor;

    public TotalPostCountLocalCache(TotalPostCountDao totalPostCountDao, Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(totalPostCountDao, "totalPostCountDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.totalPostCountDao = totalPostCountDao;
        this.ioExecutor = ioExecutor;
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TotalPostCountLocalCache.this.totalPostCountDao.delete();
            }
        });
    }

    /**
     * Unlike the list caches, this insert takes no completion callback; callers that need the
     * stored value should observe select rather than wait on this method.
     */
    public final void insert(TotalPostCount count) {
        Intrinsics.checkParameterIsNotNull(count, "count");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TotalPostCountLocalCache.this.totalPostCountDao.insert(count);
            }
        });
    }

    public final LiveData<TotalPostCount> select() {
        return this.totalPostCountDao.select();
    }
}
