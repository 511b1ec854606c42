/*
 * Wraps a SearchIdDao so that writes run as tasks on ioExecutor while paged reads come straight
 * back from the DAO. delete and insert each queue one Runnable and return without running the SQL
 * on the calling thread, unless the executor runs tasks inline. select and postByType run on the
 * caller's thread and return a DataSource.Factory without touching ioExecutor.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.SearchIdDao;
import com.alvalix.wao.network.model.SearchId;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Executor;

public final class SearchIdLocalCache {
    private final SearchIdDao searchIdDao;
    private final Executor ioExecutor;

    public SearchIdLocalCache(SearchIdDao searchIdDao, Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(searchIdDao, "searchIdDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.searchIdDao = searchIdDao;
        this.ioExecutor = ioExecutor;
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                SearchIdLocalCache.this.searchIdDao.delete();
            }
        });
    }

    /**
     * The write and insertFinished share one task, so the callback fires only after the rows are
     * stored, on the executor's thread; if the DAO insert throws, the callback is never reached.
     */
    public final void insert(List<SearchId> data, Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Log.d("SearchIdLocalCache", "inserting " + data.size() + " data");
                SearchIdLocalCache.this.searchIdDao.insert(data);
                insertFinished.invoke();
            }
        });
    }

    public final DataSource.Factory<Integer, SearchId> postByType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        return this.searchIdDao.postByType(type);
    }

    public final DataSource.Factory<Integer, SearchId> select() {
        return this.searchIdDao.select();
    }
}
