/*
 * Stores UserProfilePath records through their DAO, queuing insert and delete on ioExecutor, and
 * returns a LiveData from select keyed by user id. Because writes are asynchronous, an observer of
 * select sees a newly inserted path only once the queued task has run.
 */
package com.alvalix.wao.db.cache;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.dao.UserProfilePathDao;
import com.alvalix.wao.network.model.UserProfilePath;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class UserProfilePathLocalCache {
    private final UserProfilePathDao userProfilePathDao;
    private final Executor ioExecutor;

    public UserProfilePathLocalCache(UserProfilePathDao userProfilePathDao, Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(userProfilePathDao, "userProfilePathDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.userProfilePathDao = userProfilePathDao;
        this.ioExecutor = ioExecutor;
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserProfilePathLocalCache.this.userProfilePathDao.delete();
            }
        });
    }

    /**
     * No completion callback is offered; the path's null check happens before queuing, so a null
     * argument throws on the calling thread.
     */
    public final void insert(UserProfilePath path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserProfilePathLocalCache.this.userProfilePathDao.insert(path);
            }
        });
    }

    public final LiveData<UserProfilePath> select(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return this.userProfilePathDao.select(userId);
    }
}
