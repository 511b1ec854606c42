/*
 * Turns a search string into paged SearchId results plus a stream of network error messages. A
 * query passed to searchId lands in queryLiveData. A mapped LiveData hands each delivered query to
 * SearchIdRepository.search. Two switchMaps then unwrap that one SearchIdResult into its paged
 * data and its error stream. Nothing is searched until the UI observes getData or
 * getNetworkErrors, because Transformations only pull from their sources while they have active
 * observers.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.SearchIdRepository;
import com.alvalix.wao.network.model.SearchId;
import com.alvalix.wao.network.model.SearchIdResult;

/**
 * Class that requests idSearch from the SearchIdRepository
 * and exposes an outward-facing LiveData for Id data and error messages.
 */
    public final class IdSearchViewModel extends ViewModel {
        private static final int VISIBLE_THRESHOLD = 5;
        public static final Companion Companion = new Companion();
        private final SearchIdRepository repository;
        /**
         * Latest query string and the only input of the chain built in the constructor; it stays
         * null until the first searchId call is delivered.
         */
        private final MutableLiveData<String> queryLiveData;
        private final LiveData<SearchIdResult> dataResult;
        private final LiveData<PagedList<SearchId>> data;
        private final LiveData<String> networkErrors;

        public IdSearchViewModel( SearchIdRepository repository) {
            super();
            this.repository = repository;
            queryLiveData = new MutableLiveData<>();
            // The function runs on the main thread once per delivered query. Each new query
            // therefore starts a new repository search, and both switchMaps below receive the same
            // result object.
            LiveData result = Transformations.map(queryLiveData, new Function<String, SearchIdResult>() {
                @Override
                public SearchIdResult apply(String it) {
                    SearchIdRepository searchIdRepository = IdSearchViewModel.this.repository;
                    return searchIdRepository.search(it);
                }
            });
            this.dataResult = result;

            // When a newer result arrives, switchMap stops following the previous result's paged
            // list, so pages from an older query no longer reach observers.
            result = Transformations.switchMap(this.dataResult, new Function<SearchIdResult, LiveData<PagedList<SearchId>>>() {
                @Override
                public LiveData<PagedList<SearchId>> apply(SearchIdResult it) {
                    return it.getData();
                }
            });
            this.data = result;

            result = Transformations.switchMap(this.dataResult, new Function<SearchIdResult, LiveData<String>>() {
                @Override
                public LiveData<String> apply(SearchIdResult it) {
                    return it.getNetworkErrors();
                }
            });
            this.networkErrors = result;
        }

        /**
         * Returns null before any search. Just after searchId it can still return the older query,
         * until the posted value is delivered on the main thread.
         */
        public final String lastQueryValue() {
            return queryLiveData.getValue();
        }

        public final void delete() {
            repository.delete();
        }

        public final LiveData<PagedList<SearchId>> getData() {
            return data;
        }

        public final LiveData<String> getNetworkErrors() {
            return networkErrors;
        }

        /**
         * postValue may be called from any thread. If it is called twice before the main thread
         * runs, for example with "a" and then "b", only "b" reaches the repository.
         */
        public final void searchId(String queryString) {
            queryLiveData.postValue(queryString);
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }
