/*
 * Builds FollowingListViewModel instances around one repository passed in once, so every view
 * model this factory creates shares that repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.FollowingListRepository;

public final class FollowingViewModelFactory implements ViewModelProvider.Factory {

    private final FollowingListRepository repository;

    public FollowingViewModelFactory(FollowingListRepository repository) {
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes when modelClass is FollowingListViewModel or one of its supertypes; any other
        // class throws.
        if (modelClass.isAssignableFrom(FollowingListViewModel.class)) {
            return (T) new FollowingListViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
