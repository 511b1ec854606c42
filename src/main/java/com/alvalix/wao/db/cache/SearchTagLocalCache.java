/*
 * Gives search-tag rows the same split as the id cache: delete and insert are queued on
 * ioExecutor, while select and postByType return the DAO's paging factory directly. Whether a
 * delete queued before an insert finishes first depends on ioExecutor running its tasks one at a
 * time.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.SearchTagDao;
import com.alvalix.wao.network.model.SearchTag;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Executor;

public final class SearchTagLocalCache {
    private final SearchTagDao searchTagDao;
    private final Executor ioExecutor;

    public SearchTagLocalCache(SearchTagDao searchTagDao, Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(searchTagDao, "searchTagDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.searchTagDao = searchTagDao;
        this.ioExecutor = ioExecutor;
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                SearchTagLocalCache.this.searchTagDao.delete();
            }
        });
    }

    /**
     * The log line, the DAO insert and insertFinished run in that order inside one task; the
     * callback is reached only if the insert returns normally, and it runs on the executor's
     * thread, not the caller's.
     */
    public final void insert(List<SearchTag> data, Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Log.d("SearchTagLocalCache", "inserting " + data.size() + " data");
                SearchTagLocalCache.this.searchTagDao.insert(data);
                insertFinished.invoke();
            }
        });
    }

    public final DataSource.Factory<Integer, SearchTag> postByType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        return this.searchTagDao.postByType(type);
    }

    public final DataSource.Factory<Integer, SearchTag> select() {
        return this.searchTagDao.select();
    }
}
