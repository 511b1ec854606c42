package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.TagPostRepository;

/**
 * Builds PostSearchViewModel2 instances around one repository passed in once, so every view model
 * this factory creates shares that repository.
 */
public final class PostSearchViewModelFactory2 implements ViewModelProvider.Factory {

    private final TagPostRepository repository;

    public PostSearchViewModelFactory2(TagPostRepository repository) {
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes when modelClass is PostSearchViewModel2 or one of its supertypes; any other class
        // throws.
        if (modelClass.isAssignableFrom(PostSearchViewModel2.class)) {
            return (T) new PostSearchViewModel2(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
