/*
 * Keeps a local copy of tag posts through a PostDao, queuing each write on ioExecutor and
 * returning paged reads as DataSource.Factory objects. Two kinds of removal exist: delete, which
 * passes no argument to the DAO, and deleteOne, which passes a single post id. Only insert reports
 * completion, through its callback, so callers of the delete methods cannot tell when the rows are
 * gone.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.PostDao;
import com.alvalix.wao.network.model.TagPost;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Executor;

public final class TagPostLocalCache {
    private final PostDao tagPostDao;
    private final Executor ioExecutor;

    public TagPostLocalCache(PostDao tagPostDao, Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(tagPostDao, "tagPostDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.tagPostDao = tagPostDao;
        this.ioExecutor = ioExecutor;
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TagPostLocalCache.this.tagPostDao.delete();
            }
        });
    }

    /**
     * postId is checked on the calling thread, so a null id throws at once instead of failing
     * later inside the queued task.
     */
    public final void deleteOne(String postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TagPostLocalCache.this.tagPostDao.deleteOne(postId);
            }
        });
    }

    /**
     * insertFinished runs after the DAO insert, on the executor thread and in the same task; an
     * exception from the insert skips it.
     */
    public final void insert(List<TagPost> posts, Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(posts, "posts");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Log.d("TagPostLocalCache", "inserting " + posts.size() + " posts");
                TagPostLocalCache.this.tagPostDao.insert(posts);
                insertFinished.invoke();
            }
        });
    }

    public final DataSource.Factory<Integer, TagPost> postByType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        return this.tagPostDao.postByType(type);
    }

    public final DataSource.Factory<Integer, TagPost> select() {
        return this.tagPostDao.select();
    }
}
