/*
 * Stores feed posts through a PostDao2 and sends every write to the ioExecutor, returning paged
 * reads by type directly. Two insert paths exist: a list insert that calls insertFinished
 * afterwards on the executor thread, and a single-post insert with no callback. The three update
 * methods change one field group each (comment count, like state with like count, follow state)
 * and pass their values to the DAO unchanged. None of the updates or deletes reports completion.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.PostDao2;
import com.alvalix.wao.network.model.Post;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PostLocalCache {

    private final PostDao2 postDao;
    private final Executor ioExecutor;

    /**
     * Null arguments throw on the calling thread; insertFinished is reached only when
     * postDao.insert returns normally.
     */
    public final void insert(@NotNull List<Post> posts, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(posts, "posts");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("PostLocalCache", "inserting " + posts.size() + " posts");
                PostLocalCache.this.postDao.insert(posts);
                insertFinished.invoke();
            }
        });
    }

    /**
     * Unlike insert, this takes no callback, so the caller cannot tell when the post has been
     * written.
     */
    public final void insertOne(@NotNull Post post) {
        Intrinsics.checkParameterIsNotNull(post, "post");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("PostLocalCache", "inserting post");
                PostLocalCache.this.postDao.insertOne(post);
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, Post> postByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        return this.postDao.postByType(type);
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                PostLocalCache.this.postDao.delete();
            }
        });
    }

    /**
     * count is written as given, not added to the stored value in this method, so the caller
     * supplies the final figure.
     */
    public final void updateCommentCount(@NotNull String postId, int count) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                PostLocalCache.this.postDao.updateCommentCount(postId, count);
            }
        });
    }

    /**
     * likeFill and likeCount go to the DAO in one call, so a single queued task updates both
     * fields together.
     */
    public final void updatePostLikeFill(@NotNull String postId, int likeFill, int likeCount) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                PostLocalCache.this.postDao.updatePostLikeFill(postId, likeFill, likeCount);
            }
        });
    }

    /**
     * The follow state is keyed by targeId, not postId, so the update may touch every post whose
     * row matches that id.
     */
    public final void updatePostFollow(@NotNull String targeId, int state) {
        Intrinsics.checkParameterIsNotNull(targeId, "targeId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                PostLocalCache.this.postDao.updatePostFollow(targeId, state);
            }
        });
    }

    public PostLocalCache(@NotNull PostDao2 postDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(postDao, "postDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.postDao = postDao;
        this.ioExecutor = ioExecutor;
    }
}
