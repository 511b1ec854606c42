/*
 * Plugs the own-post network call and MyPostLocalCache into NetworkPageCallback, which chooses the
 * page number and blocks overlapping requests.
 */
package com.alvalix.wao.db.repository;

import com.alvalix.wao.db.cache.MyPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.MyPost;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The signed-in user's own posts (post/get_my_post), 18 a page.
 */
public final class MyPostBoundaryCallback extends NetworkPageCallback<MyPost> {
    private final RetrofitClient service;
    private final MyPostLocalCache cache;

    public MyPostBoundaryCallback(String query, RetrofitClient service, MyPostLocalCache cache) {
        super(query, 18);
        this.service = service;
        this.cache = cache;
    }

    @Override
    void request(String query, int page, int pageSize, Function1<List<MyPost>, Unit> onSuccess,
                 Function1<String, Unit> onError) {
        // The base class passes its current page and 18 as pageSize. onSuccess hands the list on
        // to store.
        WaoServiceApiKt.searchMyPost(this.service, query, page, pageSize, onSuccess, onError);
    }

    @Override
    void store(List<MyPost> data, Function0<Unit> insertFinished) {
        // The base class moves to the next page, and allows another request, only when
        // insertFinished runs. The cache must therefore call it once the rows are written.
        this.cache.insert(data, insertFinished);
    }
}
