/*
 * Fetches a user's profile path over the network and stores it in UserProfilePathLocalCache.
 * Callers read it only through the LiveData from select, never from get. On a failed request,
 * ProfilePathErrorLogger only logs the message, and nothing is written to the cache.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.cache.UserProfilePathLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.UserProfilePath;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProfilePathRepository {

    private final RetrofitClient service;
    private final UserProfilePathLocalCache cache;

    public ProfilePathRepository(RetrofitClient service, UserProfilePathLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    public void get(String userId) {
        // get returns before the response arrives. The path becomes visible only after this
        // callback inserts it into the cache.
        WaoServiceApiKt.getUserProfilePath(service, userId, new Function1<UserProfilePath, Unit>() {
            @Override
            public Unit invoke(UserProfilePath path) {
                cache.insert(path);
                return Unit.INSTANCE;
            }
        }, ProfilePathErrorLogger.INSTANCE);
    }

    public void delete() {
        cache.delete();
    }

    public LiveData<UserProfilePath> select(String userId) {
        return cache.select(userId);
    }

}
