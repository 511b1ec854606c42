/*
 * ViewModelProvider factory that passes its SearchTagRepository into each new TagSearchViewModel.
 * It builds one only when the requested class is TagSearchViewModel or a supertype, and throws
 * IllegalArgumentException otherwise.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.SearchTagRepository;

public final class TagSearchViewModelFactory implements ViewModelProvider.Factory {
    private final SearchTagRepository repository;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(TagSearchViewModel.class)) {
            return (T) (new TagSearchViewModel(this.repository));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public TagSearchViewModelFactory(SearchTagRepository repository) {
        super();
        this.repository = repository;
    }
}
