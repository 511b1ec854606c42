/*
 * Builds CountViewModel instances around a single repository given once, so every view model this
 * factory creates shares that repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.PostCountRepository;

public final class CountViewModelFactory implements ViewModelProvider.Factory {

    private final PostCountRepository repository;

    public CountViewModelFactory(PostCountRepository repository) {
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes when modelClass is CountViewModel or a supertype of it; any other class falls
        // through to the exception.
        if (modelClass.isAssignableFrom(CountViewModel.class)) {
            return (T) new CountViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
