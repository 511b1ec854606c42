/*
 * Keeps a user's profile info through a FollowDao: insert, delete, follow, unfollow and
 * updateFollowCount are each queued as a task on ioExecutor, while select returns the DAO's
 * LiveData for one user id. Every method that takes an argument checks it for null before anything
 * is queued, so bad input fails on the caller's thread. None of the writes reports completion;
 * observers of select are how callers see the result.
 */
package com.alvalix.wao.db.cache;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.dao.FollowDao;
import com.alvalix.wao.network.model.UserProfileInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class UserProfileInfoLocalCache {
    private final FollowDao userProfileInfoDao;
    private final Executor ioExecutor;

    public UserProfileInfoLocalCache(FollowDao userProfileInfoDao, Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(userProfileInfoDao, "userProfileInfoDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.userProfileInfoDao = userProfileInfoDao;
        this.ioExecutor = ioExecutor;
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserProfileInfoLocalCache.this.userProfileInfoDao.delete();
            }
        });
    }

    /**
     * follow and unfollow only pass the user id on to the DAO; neither changes the counts stored
     * by updateFollowCount.
     */
    public final void follow(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserProfileInfoLocalCache.this.userProfileInfoDao.follow(userId);
            }
        });
    }

    public final void insert(UserProfileInfo count) {
        Intrinsics.checkParameterIsNotNull(count, "count");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserProfileInfoLocalCache.this.userProfileInfoDao.insert(count);
            }
        });
    }

    public final LiveData<UserProfileInfo> select(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return this.userProfileInfoDao.select(userId);
    }

    public final void unfollow(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserProfileInfoLocalCache.this.userProfileInfoDao.unfollow(userId);
            }
        });
    }

    /**
     * The two counts are primitives copied into the task, so later changes by the caller cannot
     * affect the update; both are written in one DAO call.
     */
    public final void updateFollowCount(final String userId, final int followerCount, final int followingCount) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                UserProfileInfoLocalCache.this.userProfileInfoDao.updateFollowCount(userId, followerCount, followingCount);
            }
        });
    }
}
