/*
 * A paging boundary callback that fills the tag-post cache from the network in pages of 75. When
 * the cached list is empty or its last item is loaded, requestAndSaveData requests the page
 * numbered by lastRequestedPage, unless a request is already running. On success the posts are
 * inserted into the cache, and after the insert finishes a nested handler advances the page and
 * clears the in-progress flag. On error the message is posted to a LiveData and the flag is
 * cleared without advancing. There is no page cap and no reset, so only a new callback starts
 * again at page 1.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.TagPostLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.TagPost;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class TagPostBoundaryCallback extends PagedList.BoundaryCallback<TagPost> {

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final RetrofitClient service;
    @NotNull
    final TagPostLocalCache cache;
    /**
     * Posts per network request, larger than the 30 rows the repository reads from Room per page.
     */
    private static final int NETWORK_PAGE_SIZE = 75;
    /**
     * Starts at 1 and increases by one per stored page. Nothing in this class lowers it.
     */
    int lastRequestedPage;
    @NotNull
    private final MutableLiveData<String> _networkErrors;

    /**
     * Guards against overlapping requests. Only the insert-done handler and the error handler
     * clear it.
     */
    boolean isRequestInProgress;

    @NotNull
    private final String query;

    public TagPostBoundaryCallback(@NotNull String query, @NotNull RetrofitClient service, @NotNull TagPostLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");

        this.query = query;
        this.service = service;
        this.cache = cache;
        this.lastRequestedPage = 1;
        this._networkErrors = new MutableLiveData<>();
    }

    @NotNull
    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
    }

    @Override
    public void onZeroItemsLoaded() {
        // An empty cache triggers a request for the current page, which is page 1 on a new
        // callback.
        this.requestAndSaveData(query);
    }

    @Override
    public void onItemAtEndLoaded(@NotNull TagPost itemAtEnd) {
        Intrinsics.checkParameterIsNotNull(itemAtEnd, "itemAtEnd");
        this.requestAndSaveData(query);
    }

    /**
     * Handles the network success: the returned posts go into the cache, and the counter moves on
     * only once that write reports done.
     */
    final class TagPostInsertHandler extends Lambda implements Function1 {

        public final void insertPosts(@NotNull List<TagPost> posts) {
            Intrinsics.checkParameterIsNotNull(posts, "posts");
            cache.insert(posts, new TagPostInsertDoneHandler(this));
        }

        public Object invoke(Object p1) {
            this.insertPosts((List) p1);
            return Unit.INSTANCE;
        }

        final class TagPostInsertDoneHandler extends Lambda implements Function0 {
            public final void markInsertDone() {
                // For example, after page 2 is stored the next boundary event requests page 3.
                lastRequestedPage = lastRequestedPage + 1;
                isRequestInProgress = false;
            }

            public Object invoke() {
                this.markInsertDone();
                return Unit.INSTANCE;
            }

            TagPostInsertDoneHandler(TagPostInsertHandler handler) {
                super(0);
                this.handler = handler;
            }

            final TagPostInsertHandler handler;
        }

        TagPostInsertHandler(TagPostBoundaryCallback callback) {
            super(1);
            this.callback = callback;
        }

        final TagPostBoundaryCallback callback;
    }


    private final void requestAndSaveData(String searchQuery) {
        // A boundary event that arrives while a request is running is dropped, not queued for
        // later.
        if (this.isRequestInProgress) {
            return;
        } else {
            this.isRequestInProgress = true;
            WaoServiceApiKt.searchTagPost(service, searchQuery, lastRequestedPage, NETWORK_PAGE_SIZE, new TagPostInsertHandler(this), new Function1() {
                public Object invoke(Object p1) {
                    handleError((String) p1);
                    return Unit.INSTANCE;
                }

                // The page is not advanced here, so the next boundary event asks for the same page
                // again.
                public final void handleError(@NotNull String error) {
                    Intrinsics.checkParameterIsNotNull(error, "error");
                    _networkErrors.postValue(error);
                    isRequestInProgress = false;
                }
            });
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
