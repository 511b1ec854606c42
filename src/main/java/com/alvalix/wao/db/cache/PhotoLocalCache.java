/*
 * Stores photos through a PhotoDao: each write runs on the ioExecutor, while photoByType returns a
 * paging factory for one type at once. insert logs the batch size, writes the list and then calls
 * insertFinished on the executor thread. Photos can be cleared entirely, by type, or one at a time
 * by postId; none of these deletes gives a completion signal.
 */
package com.alvalix.wao.db.cache;

import android.util.Log;

import androidx.paging.DataSource;

import com.alvalix.wao.db.dao.PhotoDao;
import com.alvalix.wao.network.model.Photo;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PhotoLocalCache {

    private final PhotoDao photoDao;
    private final Executor ioExecutor;

    /**
     * Null arguments throw on the caller's thread; once queued, a DAO failure skips
     * insertFinished.
     */
    public final void insert(@NotNull List<Photo> photos, @NotNull Function0<Unit> insertFinished) {
        Intrinsics.checkParameterIsNotNull(photos, "photos");
        Intrinsics.checkParameterIsNotNull(insertFinished, "insertFinished");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("PhotoLocalCache", "inserting " + photos.size() + " photos");
                PhotoLocalCache.this.photoDao.insert(photos);
                insertFinished.invoke();
            }
        });
    }

    @NotNull
    public final DataSource.Factory<Integer, Photo> photoByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // The factory is returned as is; its queries run later, when the paging library creates
        // and loads a data source from it.
        return this.photoDao.photoByType(type);
    }

    public final void delete() {
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                PhotoLocalCache.this.photoDao.delete();
            }
        });
    }

    /**
     * The type string is logged and passed unchanged, so it must match stored values exactly.
     */
    public final void deleteByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                Log.d("PhotoLocalCache", "deleteByType " + type);
                PhotoLocalCache.this.photoDao.deleteByType(type);
            }
        });
    }

    /**
     * The single photo row is picked by postId, not by a photo id.
     */
    public final void deleteOne(@NotNull String postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        this.ioExecutor.execute(new Runnable() {
            public final void run() {
                PhotoLocalCache.this.photoDao.deleteOne(postId);
            }
        });
    }

    public PhotoLocalCache(@NotNull PhotoDao photoDao, @NotNull Executor ioExecutor) {
        Intrinsics.checkParameterIsNotNull(photoDao, "photoDao");
        Intrinsics.checkParameterIsNotNull(ioExecutor, "ioExecutor");
        this.photoDao = photoDao;
        this.ioExecutor = ioExecutor;
    }
}
