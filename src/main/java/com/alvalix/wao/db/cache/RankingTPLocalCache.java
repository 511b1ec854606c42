/*
 * Caches the RankingTP list through a RankingTpDao: inserts and deletes run on the ioExecutor, and
 * select returns the DAO's paging factory directly with no filter. insert logs the batch size,
 * writes it, and then calls insertFinished on the executor thread; delete gives no signal when it
 * is done.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.RankingTpDao;
import com.alvalix.wao.network.model.RankingTP;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RankingTPLocalCache {

    private final RankingTpDao rankingDao;
    private final Executor ioExecutor;

    /**
     * Null arguments throw on the caller's thread before queuing; a DAO exception inside the task
     * skips insertFinished.
     */
    public final void insert(@NotNull List<RankingTP> data, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("RankingTPLocalCache", "inserting " + data.size() + " data");
                RankingTPLocalCache.this.rankingDao.insert(data);
                insertFinished.invoke();
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, RankingTP> select() {
        // No filter argument: the factory covers whatever rows the DAO query selects.
        return this.rankingDao.select();
    }

    /**
     * Queued and not awaited, so a select straight after may still return the old rows.
     */
    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                RankingTPLocalCache.this.rankingDao.delete();
            }
        });
    }

    public RankingTPLocalCache(@NotNull RankingTpDao rankingDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(rankingDao, "rankingDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.rankingDao = rankingDao;
        this.ioExecutor = ioExecutor;
    }
}
