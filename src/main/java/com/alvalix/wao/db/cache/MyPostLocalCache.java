/*
 * Stores the user's own posts through a MyPostDao, sending every write to the ioExecutor and
 * returning paged reads by post type directly. insert logs the batch size, writes the list and
 * then calls insertFinished on the executor thread. Deletes come in two forms, all rows or one
 * post by id, and neither reports when it has finished.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.MyPostDao;
import com.alvalix.wao.network.model.MyPost;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MyPostLocalCache {

    private final MyPostDao myPostDao;
    private final Executor ioExecutor;

    /**
     * insertFinished runs only if myPostDao.insert returns normally; an exception inside the task
     * skips it.
     */
    public final void insert(@NotNull List<MyPost> posts, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(posts, "posts");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("MyPostLocalCache", "inserting " + posts.size() + " posts");
                MyPostLocalCache.this.myPostDao.insert(posts);
                insertFinished.invoke();
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, MyPost> postByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // The type string goes to the DAO unchanged, so it must match the stored value exactly for
        // rows to be found.
        return this.myPostDao.postByType(type);
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                MyPostLocalCache.this.myPostDao.delete();
            }
        });
    }

    /**
     * Fire-and-forget: the method returns before the row is removed, and an id that matches
     * nothing is left to the DAO.
     */
    public final void deleteOne(@NotNull String postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                MyPostLocalCache.this.myPostDao.deleteOne(postId);
            }
        });
    }

    public MyPostLocalCache(@NotNull MyPostDao myPostDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(myPostDao, "myPostDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.myPostDao = myPostDao;
        this.ioExecutor = ioExecutor;
    }
}
