/*
 * Produces RankingViewModel for ViewModelProvider, giving each instance the repository passed to
 * this factory.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.RankingTpRepository;

/**
 * Factory for ViewModels
 */
    public final class RankingViewModelFactory implements ViewModelProvider.Factory {

        private final RankingTpRepository repository;

        public RankingViewModelFactory(RankingTpRepository repository) {
            super();
            this.repository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Matches RankingViewModel and its supertypes such as ViewModel; any other class
            // passed in raises IllegalArgumentException.
            if (modelClass.isAssignableFrom(RankingViewModel.class)) {
                return (T)(new RankingViewModel(this.repository));
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }
