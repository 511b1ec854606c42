/*
 * Feeds a ranking query through RankingPagedRepository and exposes the paged RankingWP rows and
 * network errors that result. searchRanking posts the query into queryLiveData. A mapped LiveData
 * turns each delivered query into a RankingWPResult through repository.search. Two switchMaps read
 * the data and error streams from that same result. The chain stays idle until getData or
 * getNetworkErrors has an active observer.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.RankingPagedRepository;
import com.alvalix.wao.network.model.RankingWPResult;
import com.alvalix.wao.network.model.RankingWP;

/**
 * Class that requests rankings from the repository
 * and exposes an outward-facing LiveData for ranking data and error messages.
 */
    public final class RankingDataViewModel extends ViewModel {
        private static final int VISIBLE_THRESHOLD = 5;
        public static final Companion Companion = new Companion();
        private final RankingPagedRepository repository;
        /**
         * Sole input of the transformation chain; it holds null until a query is first delivered.
         */
        private final MutableLiveData<String> queryLiveData;
        private final LiveData<RankingWPResult> dataResult;
        private final LiveData<PagedList<RankingWP>> data;
        private final LiveData<String> networkErrors;

        public RankingDataViewModel(RankingPagedRepository repository) {
            super();
            this.repository = repository;
            queryLiveData = new MutableLiveData<>();
            // Called on the main thread for each delivered query, so each new query triggers
            // exactly one repository search shared by both outputs.
            LiveData result = Transformations.map(queryLiveData, new Function<String, RankingWPResult>() {
                @Override
                public RankingWPResult apply(String it) {
                    RankingPagedRepository rankingRepository = RankingDataViewModel.this.repository;
                    return rankingRepository.search(it);
                }
            });
            this.dataResult = result;

            // Unsubscribes from the previous result's paged list when a new result arrives, so an
            // old query's rows are not mixed with the new ones.
            result = Transformations.switchMap(this.dataResult, new Function<RankingWPResult, LiveData<PagedList<RankingWP>>>() {
                @Override
                public LiveData<PagedList<RankingWP>> apply(RankingWPResult it) {
                    return it.getData();
                }
            });
            this.data = result;

            result = Transformations.switchMap(this.dataResult, new Function<RankingWPResult, LiveData<String>>() {
                @Override
                public LiveData<String> apply(RankingWPResult it) {
                    return it.getNetworkErrors();
                }
            });
            this.networkErrors = result;
        }

        /**
         * Gives null before any search, and may lag one query behind right after searchRanking
         * until the posted value is delivered.
         */
        public final String lastQueryValue() {
            return queryLiveData.getValue();
        }

        public final void delete() {
            repository.delete();
        }

        public final LiveData<PagedList<RankingWP>> getData() {
            return data;
        }

        public final LiveData<String> getNetworkErrors() {
            return networkErrors;
        }

        /**
         * Safe to call off the main thread, but calls made before the main thread runs collapse
         * into one. For example, posting "a" and then "b" can search only "b".
         */
        public final void searchRanking(String queryString) {
            queryLiveData.postValue(queryString);
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }
