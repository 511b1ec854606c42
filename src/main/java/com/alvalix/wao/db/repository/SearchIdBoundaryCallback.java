/*
 * Feeds the id-search results for one keyword into SearchIdLocalCache through NetworkPageCallback,
 * which numbers the pages from 1 upward.
 */
package com.alvalix.wao.db.repository;

import com.alvalix.wao.db.cache.SearchIdLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.SearchId;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Users whose id matches the keyword (search/id), 15 a page.
 */
public final class SearchIdBoundaryCallback extends NetworkPageCallback<SearchId> {
    private final RetrofitClient service;
    private final SearchIdLocalCache cache;

    public SearchIdBoundaryCallback(String query, RetrofitClient service, SearchIdLocalCache cache) {
        super(query, 15);
        this.service = service;
        this.cache = cache;
    }

    @Override
    void request(String query, int page, int pageSize, Function1<List<SearchId>, Unit> onSuccess,
                 Function1<String, Unit> onError) {
        // query is the keyword given to the constructor, and the same keyword is sent with every
        // page. pageSize is 15.
        WaoServiceApiKt.searchId(this.service, query, page, pageSize, onSuccess, onError);
    }

    @Override
    void store(List<SearchId> data, Function0<Unit> insertFinished) {
        // Only once the cache calls insertFinished does the page number advance. A cache that
        // never calls it stalls paging after the first request.
        this.cache.insert(data, insertFinished);
    }
}
