/*
 * Requests posts from the network in pages of NETWORK_PAGE_SIZE when the paging library reports an
 * empty list or the end of loaded items. It passes query, userId and postId to searchPost and
 * stores each page through PostPageHandler into PostLocalCache. The request flag and page counter
 * are shared with PostPageHandler and PostPageAdvancer, which increments the page and clears the
 * flag. The error callback only clears the flag, so the same page is requested again, and fetching
 * stops once the page counter passes 25.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.db.cache.PostLocalCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PostBoundaryCallback extends PagedList.BoundaryCallback<Post> {
    private final String userId;
    private final String postId;
    private final String query;
    private final RetrofitClient service;
    final PostLocalCache cache;
    int lastRequestedPage;
    private final androidx.lifecycle.MutableLiveData<String> _networkErrors;
    boolean isRequestInProgress;
    private static final int NETWORK_PAGE_SIZE = 24;
    public static final Companion Companion = new Companion();

    public final LiveData<String> getNetworkErrors() {
        return _networkErrors;
    }

    @Override
    public void onZeroItemsLoaded() {
        requestAndSaveData(query);
    }

    @Override
    public void onItemAtEndLoaded(final Post itemAtEnd) {
        requestAndSaveData(query);
    }

    private final void requestAndSaveData(String searchQuery) {
        // Read once so the limit check and the request use the same page number.
        int lastRequestedPage = this.lastRequestedPage;
        // No further requests once page 25 has been passed.
        if (lastRequestedPage > 25) {
            // Page 25 is still fetched; once its advancer moves the counter to 26, every later
            // event returns here, so at most 25 pages of 24 posts are requested.
            return;
        } else if (isRequestInProgress) {
            return;
        } else {
            isRequestInProgress = true;
            WaoServiceApiKt.searchPost(service, searchQuery, userId, postId, lastRequestedPage,
                    NETWORK_PAGE_SIZE, new PostPageHandler(this), new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(final String error) {
                            _networkErrors.postValue(error);
                            PostBoundaryCallback.this.isRequestInProgress = false;
                            return Unit.INSTANCE;
                        }
                    });
        }
    }

    public PostBoundaryCallback(final String query, String userId,
                                String postId, final RetrofitClient service, final PostLocalCache cache) {
        super();
        this.query = query;
        this.userId = userId;
        this.postId = postId;
        this.service = service;
        this.cache = cache;
        lastRequestedPage = 1;
        this._networkErrors = new androidx.lifecycle.MutableLiveData<>();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
