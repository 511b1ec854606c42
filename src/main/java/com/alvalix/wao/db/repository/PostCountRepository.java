/*
 * Loads the total post count from the network into a local cache and exposes the cached value as
 * LiveData. get gives the service a callback that writes the received count to the cache, plus a
 * shared logger for error messages. select returns the LiveData that the cache provides, and
 * delete clears the stored count.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.cache.TotalPostCountLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.TotalPostCount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class PostCountRepository {
    private final RetrofitClient service;
    private final TotalPostCountLocalCache cache;

    public final void get() {
        // A local class, so it can reach this repository's cache; a new instance is made on each
        // call.
        final class PostCountInsertCallback
        extends Lambda
        implements Function1 {
            PostCountInsertCallback() {
                super(1);
            }

            public final void invoke(@NotNull TotalPostCount count) {
                Intrinsics.checkParameterIsNotNull(count, "count");
                PostCountRepository.this.cache.insert(count);
            }

            @Override
            public Object invoke(Object object) {
                this.invoke((TotalPostCount)object);
                return Unit.INSTANCE;
            }
        }
        Function1 insertCallback = new PostCountInsertCallback();
        // There is no in-progress flag here, so each call to get sends its own request.
        WaoServiceApiKt.getPostCount(this.service, insertCallback, PostCountErrorLogger.INSTANCE);
    }

    public final void delete() {
        this.cache.delete();
    }

    @NotNull
    public final LiveData<TotalPostCount> select() {
        return this.cache.select();
    }

    public PostCountRepository(@NotNull RetrofitClient service, @NotNull TotalPostCountLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        this.service = service;
        this.cache = cache;
    }

    /**
     * Captures no state, so the single INSTANCE serves every call; errors are only logged and
     * never passed on to observers.
     */
    static final class PostCountErrorLogger
    extends Lambda
    implements Function1 {
        public static final PostCountErrorLogger INSTANCE;

        public final void invoke(@NotNull String error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            Log.e("TotalPostCountRep", error);
        }

        static {
            INSTANCE = new PostCountErrorLogger();
        }

        PostCountErrorLogger() {
            super(1);
        }

        @Override
        public Object invoke(Object object) {
            this.invoke((String)object);
            return Unit.INSTANCE;
        }
    }
}
