/*
 * Holds the total post count from a repository handed in by its factory, exposing one LiveData
 * read once at construction and forwarding fetch and delete requests to that same repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvalix.wao.db.repository.PostCountRepository;
import com.alvalix.wao.network.model.TotalPostCount;

public final class CountViewModel extends ViewModel {

    private final PostCountRepository repository;

    private final LiveData<TotalPostCount> count;

    public CountViewModel(PostCountRepository repository) {
        this.repository = repository;
        count = this.repository.select();
    }

    public LiveData<TotalPostCount> select() {
        return count;
    }

    public void get() {
        repository.get();
    }

    public void delete() {
        repository.delete();
    }

}
