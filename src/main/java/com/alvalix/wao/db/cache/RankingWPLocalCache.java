/*
 * Caches the RankingWP list through a RankingWpDao in the same way: writes are queued on the
 * ioExecutor, and select returns the paging factory directly. insert logs how many rows it writes
 * and calls insertFinished on the executor thread afterwards; delete removes rows without any
 * completion callback.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.RankingWpDao;
import com.alvalix.wao.network.model.RankingWP;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RankingWPLocalCache {

    private final RankingWpDao rankingDao;
    private final Executor ioExecutor;

    /**
     * The list and callback are checked for null on the calling thread; the log, write and
     * callback all run later inside the task.
     */
    public final void insert(@NotNull List<RankingWP> data, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("RankingWPLocalCache", "inserting " + data.size() + " data");
                RankingWPLocalCache.this.rankingDao.insert(data);
                insertFinished.invoke();
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, RankingWP> select() {
        // Built on the caller's thread; rows are read only when a data source from this factory is
        // loaded.
        return this.rankingDao.select();
    }

    /**
     * Returns before the rows are removed, and any DAO failure stays on the executor thread.
     */
    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                RankingWPLocalCache.this.rankingDao.delete();
            }
        });
    }

    public RankingWPLocalCache(@NotNull RankingWpDao rankingDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(rankingDao, "rankingDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.rankingDao = rankingDao;
        this.ioExecutor = ioExecutor;
    }
}
