/*
 * Creates RankingDataViewModel for ViewModelProvider, passing each new instance the repository
 * held by this factory.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.RankingPagedRepository;

/**
 * Factory for ViewModels
 */
    public final class RankingDataViewModelFactory implements ViewModelProvider.Factory {

        private final RankingPagedRepository repository;

        public RankingDataViewModelFactory(RankingPagedRepository repository) {
            super();
            this.repository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Accepts RankingDataViewModel and any of its supertypes, so asking for
            // ViewModel.class still yields a RankingDataViewModel; other classes throw.
            if (modelClass.isAssignableFrom(RankingDataViewModel.class)) {
                return (T)(new RankingDataViewModel(this.repository));
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }
