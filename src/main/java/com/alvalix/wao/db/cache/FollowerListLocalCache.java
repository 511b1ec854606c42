/*
 * Wraps a FollowTargetDao so that every write (bulk insert, full delete, follow-state update,
 * delete by target) runs as a task on the supplied ioExecutor, while select returns the DAO's
 * paging factory straight away. Only insert reports completion, through its insertFinished
 * callback, which runs on the executor's thread once the DAO call has returned. The other writes
 * return before their work has run and give no signal, so a caller cannot tell from here when the
 * rows have changed.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.FollowTargetDao;
import com.alvalix.wao.network.model.FollowerList;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FollowerListLocalCache {
    private final FollowTargetDao followerListDao;
    private final Executor ioExecutor;

    /**
     * The null checks run on the calling thread, so a null argument throws before anything is
     * queued; if the DAO insert throws inside the task, insertFinished is never invoked.
     */
    public final void insert(@NotNull List<FollowerList> data, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("FollowerListLocalCache", "inserting " + data.size() + " data");
                FollowerListLocalCache.this.followerListDao.insert(data);
                // Called only after the DAO insert has returned, so code in the callback can rely
                // on the rows being written.
                insertFinished.invoke();
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, FollowerList> select(@NotNull String targetId) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        // Not sent to the executor: the factory is returned at once, and its queries run only when
        // a paging data source is created from it and loaded.
        return this.followerListDao.select(targetId);
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                FollowerListLocalCache.this.followerListDao.delete();
            }
        });
    }

    /**
     * The state value is passed to the DAO unchanged; what each number means is decided there.
     */
    public final void updateFollow(@NotNull String targeId, int state) {
        Intrinsics.checkParameterIsNotNull(targeId, "targeId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                FollowerListLocalCache.this.followerListDao.updateFollow(targeId, state);
            }
        });
    }

    /**
     * Only targetId is checked here; whether it matches no rows or several is left to the DAO
     * query.
     */
    public final void deleteByTargetId(@NotNull String targetId) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                FollowerListLocalCache.this.followerListDao.deleteByTargetId(targetId);
            }
        });
    }

    public FollowerListLocalCache(@NotNull FollowTargetDao followerListDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(followerListDao, "followerListDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.followerListDao = followerListDao;
        this.ioExecutor = ioExecutor;
    }
}
