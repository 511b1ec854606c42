/*
 * Keeps the following list in the local database by sending each write through a FollowingDao on
 * the shared ioExecutor. Reads come back as a paging DataSource.Factory filtered by target id,
 * built on the caller's thread without touching the executor. insert is the only write with a
 * completion hook: insertFinished runs on the executor thread after the DAO has stored the list.
 * delete, updateFollow and deleteByTargetId return as soon as their task is queued.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.FollowingDao;
import com.alvalix.wao.network.model.FollowingList;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FollowingListLocalCache {

    private final FollowingDao followingListDao;
    private final Executor ioExecutor;

    /**
     * A null list or callback throws on the caller's thread before any task is queued; an empty
     * list is still passed to the DAO, and the callback still fires.
     */
    public final void insert(@NotNull List<FollowingList> data, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("FollowingListLocalCache", "inserting " + data.size() + " data");
                FollowingListLocalCache.this.followingListDao.insert(data);
                // Skipped when the DAO insert throws, because the exception ends the task before
                // this call is reached.
                insertFinished.invoke();
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, FollowingList> select(@NotNull String targetId) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        // Returned directly rather than queued, because building the factory runs no query;
        // loading happens later, when a data source is created from it.
        return this.followingListDao.select(targetId);
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                FollowingListLocalCache.this.followingListDao.delete();
            }
        });
    }
    
    /**
     * The update is queued, so a select made straight after may still see the old state.
     */
    public final void updateFollow(@NotNull String targetId, int state) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                FollowingListLocalCache.this.followingListDao.updateFollow(targetId, state);
            }
        });
    }

    public final void deleteByTargetId(@NotNull String targetId) {
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                FollowingListLocalCache.this.followingListDao.deleteByTargetId(targetId);
            }
        });
    }

    public FollowingListLocalCache(@NotNull FollowingDao followingListDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(followingListDao, "followingListDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.followingListDao = followingListDao;
        this.ioExecutor = ioExecutor;
    }
}
