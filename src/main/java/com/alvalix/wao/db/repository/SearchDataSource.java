/*
 * Feeds a paged list of search tags: when the list runs out of cached rows, it asks the server for
 * the next page of results for a fixed query and stores that page in SearchTagLocalCache.
 * isRequestInProgress lets only one request run at a time, and lastRequestedPage, starting at 1,
 * is advanced only after a page has been inserted into the cache. A failed request posts its
 * message to networkErrors and leaves the page number unchanged, so the next boundary call asks
 * for the same page again. initRequestedPage restarts paging at page 1, deferring the reset
 * through pageResetPending if a request is running.
 */
package com.alvalix.wao.db.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.db.cache.SearchTagLocalCache;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.SearchTag;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SearchDataSource extends PagedList.BoundaryCallback<SearchTag> {
    /**
     * Sent to searchTag as the page size on every request.
     */
    private static final int NETWORK_PAGE_SIZE = 15;
    /**
     * Written with postValue because the error callback may run off the main thread; exposed
     * read-only through getNetworkErrors.
     */
    private final MutableLiveData<String> _networkErrors = new MutableLiveData();
    public static final SearchDataSource.Companion Companion = new SearchDataSource.Companion(null);

    private final String query;
    private final RetrofitClient service;

    @NotNull
    final SearchTagLocalCache cache;

    /**
     * Package-visible because the nested callback classes set it back to false when a request
     * finishes, whether it succeeded or failed.
     */
    boolean isRequestInProgress;
    /**
     * Set only by initRequestedPage while a request is running, and cleared when the next request
     * starts.
     */
    private boolean pageResetPending;

    /**
     * Page number for the next request; only PageAdvancer raises it, and a reset sets it back to
     * 1.
     */
    int lastRequestedPage;

    private final void requestAndSaveData(String query) {
        // Boundary callbacks that arrive while a request is running are dropped, not queued; the
        // paged list fires them again later.
        if (!this.isRequestInProgress) {
            this.isRequestInProgress = true;
            // Applied after the in-flight request has finished. Example: initRequestedPage runs
            // while page 3 is loading, success raises the page to 4, then this branch sets it to 1
            // before page 1 is requested.
            if (this.pageResetPending) {
                this.pageResetPending = false;
                this.lastRequestedPage = 1;
            }

            // Publishes a network error and allows the next request
            final class ErrorCallback extends Lambda implements Function1 {
                public final void invoke(String error) {
                    Intrinsics.checkParameterIsNotNull(error, "error");
                    SearchDataSource.this._networkErrors.postValue(error);
                    SearchDataSource.this.isRequestInProgress = false;
                }

                ErrorCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object value) {
                    this.invoke((String)value);
                    return Unit.INSTANCE;
                }
            }

            ErrorCallback errorCallback = new ErrorCallback();
            // Exactly one of the two callbacks is expected per request; success stores the data
            // and advances the page, and error clears the flag without advancing.
            WaoServiceApiKt.searchTag(this.service, query, this.lastRequestedPage, NETWORK_PAGE_SIZE, new SearchDataSource.SearchInserter(this), errorCallback);
        }
    }

    @NotNull
    public final LiveData<String> getNetworkErrors() {
        return this._networkErrors;
    }

    /**
     * Deferred while a request is running; the in-flight completion would otherwise increment past
     * the reset, so it is applied when the next request starts.
     */
    public final void initRequestedPage() {
        if (!this.isRequestInProgress) {
            // With no request running, the page can be reset at once without being overwritten by
            // a later completion.
            this.lastRequestedPage = 1;
        } else {
            this.pageResetPending = true;
        }

    }

    @Override
    public void onItemAtEndLoaded(@NotNull SearchTag itemAtEnd) {
        Intrinsics.checkParameterIsNotNull(itemAtEnd, "itemAtEnd");
        // itemAtEnd is not used to build the request; the page counter alone decides which page
        // comes next.
        this.requestAndSaveData(this.query);
    }

    @Override
    public void onZeroItemsLoaded() {
        // Also runs when the cache holds no rows for this query at all, which starts paging from
        // lastRequestedPage.
        this.requestAndSaveData(this.query);
    }

    public SearchDataSource(@NotNull String query, @NotNull RetrofitClient service, @NotNull SearchTagLocalCache cache) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(cache, "cache");


        this.query = query;
        this.service = service;
        this.cache = cache;
        // Page numbers start at 1, so the first request asks for page 1.
        this.lastRequestedPage = 1;
    }

    /**
     * Holds no state and offers no methods; its constructor taking a DefaultConstructorMarker only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    // Stores a loaded page in the cache, then advances to the next page
    static final class SearchInserter extends Lambda implements Function1 {
        /**
         * The owning data source, whose cache, page counter and request flag the callbacks update.
         */
        final SearchDataSource dataSource;
        /**
         * Passed to the cache as insertFinished, so it runs only after the page rows have been
         * written.
         */
        static final class PageAdvancer extends Lambda implements Function0 {
            final SearchInserter searchInserter;

            public final void advancePage() {
                SearchDataSource source = this.searchInserter.dataSource;
                // Raised only after a successful insert, so a failed request never skips a page.
                source.lastRequestedPage = source.lastRequestedPage + 1;
                // Cleared last, so a new request cannot start until the page counter already
                // points to the next page.
                this.searchInserter.dataSource.isRequestInProgress = false;
            }

            PageAdvancer(SearchInserter searchInserter) {
                super(0);
                this.searchInserter = searchInserter;
            }

            @Override
            public Object invoke() {
                this.advancePage();
                return Unit.INSTANCE;
            }
        }

        public final void invoke(@NotNull List<SearchTag> data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // The page counter and request flag stay unchanged until the cache calls PageAdvancer;
            // an empty list is still inserted and still advances the page.
            this.dataSource.cache.insert(data, new SearchInserter.PageAdvancer(this));
        }

        SearchInserter(SearchDataSource dataSource) {
            super(1);
            this.dataSource = dataSource;
        }

        @Override
        public Object invoke(Object value) {
            this.invoke((List)value);
            return Unit.INSTANCE;
        }
    }
}
