/*
 * Runs ranking queries through RankingTpRepository and publishes the paged RankingTP rows and
 * network error messages. A query posted by searchRanking is mapped to a RankingTPResult by
 * repository.search. Two switchMaps pull the data stream and the error stream from that single
 * result. Searching only happens while one of the exposed LiveData objects has an active observer.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.RankingTpRepository;
import com.alvalix.wao.network.model.RankingTP;
import com.alvalix.wao.network.model.RankingTPResult;

/**
 * Class that requests rankings from the repository
 * and exposes an outward-facing LiveData for ranking data and error messages.
 */
    public final class RankingViewModel extends ViewModel {
        private static final int VISIBLE_THRESHOLD = 5;
        public static final Companion Companion = new Companion();
        private final RankingTpRepository repository;
        /**
         * Holds the most recent query and drives the whole chain; it is null until the first query
         * is delivered.
         */
        private final MutableLiveData<String> queryLiveData;
        private final LiveData<RankingTPResult> dataResult;
        private final LiveData<PagedList<RankingTP>> data;
        private final LiveData<String> networkErrors;

        public RankingViewModel(RankingTpRepository repository) {
            super();
            this.repository = repository;
            queryLiveData = new MutableLiveData<>();
            // Runs on the main thread each time a query is delivered, so one repository search
            // serves both the data and the error outputs.
            LiveData result = Transformations.map(queryLiveData, new Function<String, RankingTPResult>() {

                @Override
                public RankingTPResult apply(String it) {
                    RankingTpRepository rankingRepository = RankingViewModel.this.repository;
                    return rankingRepository.search(it);
                }
            });
            this.dataResult = result;
            // Follows only the newest result's paged list; rows from an earlier query stop
            // reaching observers once a new result is produced.
            result = Transformations.switchMap(this.dataResult, new Function<RankingTPResult, LiveData<PagedList<RankingTP>>>() {
                @Override
                public LiveData<PagedList<RankingTP>> apply(RankingTPResult it) {
                    return it.getData();
                }
            });
            this.data = result;

            // Works like the data switchMap above, but for error strings, so errors from a
            // superseded query are no longer forwarded.
            result = Transformations.switchMap(this.dataResult, (RankingTPResult it) -> it.getNetworkErrors());
            this.networkErrors = result;
        }

        /**
         * Null before the first search. It can briefly return the previous query after
         * searchRanking, until delivery happens.
         */
        public final String lastQueryValue() {
            return queryLiveData.getValue();
        }

        public final void delete() {
            repository.delete();
        }

        public final LiveData<PagedList<RankingTP>> getData() {
            return data;
        }

        public final LiveData<String> getNetworkErrors() {
            return networkErrors;
        }

        /**
         * Can be called from a background thread. Several calls before the main thread runs
         * deliver only the last query.
         */
        public final void searchRanking(String queryString) {
            queryLiveData.postValue(queryString);
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }
