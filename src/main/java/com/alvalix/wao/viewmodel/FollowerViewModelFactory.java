/*
 * Builds FollowerListViewModel instances around one repository passed in once, so every view model
 * this factory creates shares that repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.FollowerListRepository;

public final class FollowerViewModelFactory implements ViewModelProvider.Factory {

    private final FollowerListRepository repository;

    public FollowerViewModelFactory(FollowerListRepository repository) {
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes when modelClass is FollowerListViewModel or one of its supertypes; any other
        // class throws.
        if (modelClass.isAssignableFrom(FollowerListViewModel.class)) {
            return (T) new FollowerListViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
