/*
 * Connects network requests made through WaoServiceApiKt with UserProfileInfoLocalCache, and
 * callers read results only as LiveData from select. get and updateFollowCount return nothing.
 * Their success callbacks write the response into the cache, and their failure callbacks only log
 * the message. follow, unfollow and delete act on the cache directly with no network call.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.cache.UserProfileInfoLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.FollowCount;
import com.alvalix.wao.network.model.UserProfileInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FollowRepository {

    private final RetrofitClient service;
    private final UserProfileInfoLocalCache cache;

    public FollowRepository(RetrofitClient service, UserProfileInfoLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    public void follow(String userId) {
        cache.follow(userId);
    }

    public void unfollow(String userId) {
        cache.unfollow(userId);
    }

    public void get(String targetId, String userId) {
        // The method returns before the response arrives. The info reaches callers only because
        // the success callback inserts it into the cache, where select can expose it.
        WaoServiceApiKt.getUserProfileInfo(service, targetId, userId, new Function1<UserProfileInfo, Unit>() {
            @Override
            public Unit invoke(UserProfileInfo info) {
                cache.insert(info);
                return Unit.INSTANCE;
            }
        },  ProfileInfoErrorLogger.INSTANCE);
    }

    public void delete() {
        cache.delete();
    }

    public LiveData<UserProfileInfo> select(String userId) {
        return cache.select(userId);
    }

    public void updateFollowCount(String userId) {
        WaoServiceApiKt.getFollowCount(service, userId, new Function1<FollowCount, Unit>() {
            @Override
            public Unit invoke(FollowCount count) {
                // The row to update is chosen by the user id carried in the response, not by the
                // userId argument passed to this method.
                cache.updateFollowCount(count.getUserId(), count.getFollowerCount(), count.getFollowingCount());
                return Unit.INSTANCE;
            }
        },  FollowCountErrorLogger.INSTANCE);
    }

}
