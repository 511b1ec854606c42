/*
 * Connects the total-point ranking call and RankingTPLocalCache to NetworkPageCallback, which
 * tracks the page and stops fetches from overlapping.
 */
package com.alvalix.wao.db.repository;

import com.alvalix.wao.db.cache.RankingTPLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.RankingTP;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Total-point ranking entries (ranking/get_ranking_tp), 15 a page.
 */
public final class RankingTpBoundaryCallback extends NetworkPageCallback<RankingTP> {
    private final RetrofitClient service;
    private final RankingTPLocalCache cache;

    public RankingTpBoundaryCallback(String query, RetrofitClient service, RankingTPLocalCache cache) {
        super(query, 15);
        this.service = service;
        this.cache = cache;
    }

    @Override
    void request(String query, int page, int pageSize, Function1<List<RankingTP>, Unit> onSuccess,
                 Function1<String, Unit> onError) {
        // Receives the page number held by the base class and 15 as pageSize. A successful list
        // goes on to store.
        WaoServiceApiKt.searchRankingTP(this.service, query, page, pageSize, onSuccess, onError);
    }

    @Override
    void store(List<RankingTP> data, Function0<Unit> insertFinished) {
        // insertFinished must run after the rows are saved. Until it does, the base class keeps
        // its in-flight flag set and ignores further boundary events.
        this.cache.insert(data, insertFinished);
    }
}
