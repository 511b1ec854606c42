/*
 * Builds IdSearchViewModel instances for ViewModelProvider, handing each one the repository this
 * factory was constructed with.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.SearchIdRepository;

/**
 * Factory for ViewModels
 */
    public final class IdSearchViewModelFactory implements ViewModelProvider.Factory {

        private final SearchIdRepository repository;

        public IdSearchViewModelFactory( SearchIdRepository repository) {
            super();
            this.repository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Passes for IdSearchViewModel and for its supertypes, so create(ViewModel.class) also
            // returns an IdSearchViewModel; any unrelated class throws.
            if (modelClass.isAssignableFrom(IdSearchViewModel.class)) {
                return (T)(new IdSearchViewModel(this.repository));
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }
