/*
 * Caches user posts through a UserPostDao, with every write queued as its own task on ioExecutor
 * and only one read, postByType, returned directly as a paging factory. Removal comes in three
 * widths: delete passes nothing to the DAO, deleteByUserId passes a user id, and deleteOne passes
 * a post id. Each id is checked for null on the calling thread before the task is queued.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.UserPostDao;
import com.alvalix.wao.network.model.UserPost;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Executor;

public final class UserPostLocalCache {
    private final UserPostDao userPostDao;
    private final Executor ioExecutor;

    public UserPostLocalCache(UserPostDao userPostDao, Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(userPostDao, "userPostDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.userPostDao = userPostDao;
        this.ioExecutor = ioExecutor;
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserPostLocalCache.this.userPostDao.delete();
            }
        });
    }

    /**
     * The id is captured by the Runnable, so the value used is the one passed at call time even
     * though the delete runs later.
     */
    public final void deleteByUserId(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserPostLocalCache.this.userPostDao.deleteByUserId(userId);
            }
        });
    }

    public final void deleteOne(String postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserPostLocalCache.this.userPostDao.deleteOne(postId);
            }
        });
    }

    /**
     * The DAO insert and insertFinished run in sequence inside one executor task, so the callback
     * runs on that thread and only after the insert returns without throwing.
     */
    public final void insert(List<UserPost> posts, Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(posts, "posts");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Log.d("UserPostLocalCache", "inserting " + posts.size() + " posts");
                UserPostLocalCache.this.userPostDao.insert(posts);
                insertFinished.invoke();
            }
        });
    }

    /**
     * Runs on the caller's thread; building the factory does not go through ioExecutor.
     */
    public final DataSource.Factory<Integer, UserPost> postByType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        return this.userPostDao.postByType(type);
    }
}
