/*
 * Keeps the user's profile info in MyProfileInfoLocalCache: get fetches it from the network for a
 * userId and inserts the result into the cache. select returns the cache's LiveData, so callers
 * see fetched data only through the cache. Failed fetches are logged by ProfileErrorLogger, and
 * that error path does not touch the cache.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.MyProfileInfo;
import com.alvalix.wao.db.cache.MyProfileInfoLocalCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProfileRepository {

    private final RetrofitClient service;
    private final MyProfileInfoLocalCache cache;

    public ProfileRepository(final RetrofitClient service, final MyProfileInfoLocalCache cache) {
        this.service = service;
        this.cache = cache;
    }

    public final void delete() {
        cache.delete();
    }

    public final void get(final String userId) {
        WaoServiceApiKt.getMyProfileInfo(service, userId, new Function1<MyProfileInfo, Unit>(){

            @Override
            public Unit invoke(final MyProfileInfo info) {
                cache.insert(info);
                return Unit.INSTANCE;
            }
        }, ProfileErrorLogger.INSTANCE);
    }

    public final LiveData<MyProfileInfo> select() {
        return cache.select();
    }


}
