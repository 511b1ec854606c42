/*
 * Supplies PostViewModel to ViewModelProvider, constructing each instance around the repository
 * given to this factory.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.PostRepository3;

/**
 * Factory for ViewModels
 */
    public final class PostViewModelFactory implements ViewModelProvider.Factory {

        private final PostRepository3 repository;

        public PostViewModelFactory(PostRepository3 repository) {
            super();
            this.repository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // True for PostViewModel and for its supertypes such as ViewModel; any other requested
            // class gets an IllegalArgumentException.
            if (modelClass.isAssignableFrom(PostViewModel.class)) {
                return (T)(new PostViewModel(this.repository));
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }
