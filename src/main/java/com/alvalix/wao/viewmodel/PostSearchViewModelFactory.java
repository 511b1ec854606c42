/*
 * ViewModelProvider factory that hands its PostRepository to each new PostSearchViewModel. It
 * creates one only when the requested class is PostSearchViewModel or a supertype, and throws
 * IllegalArgumentException for any other class.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.PostRepository;

public final class PostSearchViewModelFactory implements ViewModelProvider.Factory {
    private final PostRepository repository;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(PostSearchViewModel.class)) {
            return (T) (new PostSearchViewModel(this.repository));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public PostSearchViewModelFactory(PostRepository repository) {
        super();
        this.repository = repository;
    }
}
