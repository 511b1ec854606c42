/*
 * Runs a paged post search: each query posted into queryLiveData is mapped to one repository
 * search result, and two switchMaps split that result into the paged posts and their error stream.
 * Because both hang off postResult, a single query produces a single search whose data and errors
 * stay in step.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.TagPostRepository;
import com.alvalix.wao.network.model.PagedListing;
import com.alvalix.wao.network.model.TagPost;

public final class PostSearchViewModel2 extends ViewModel {

    private final TagPostRepository repository;

    private final MutableLiveData<String> queryLiveData = new MutableLiveData<>();

    private final LiveData<PagedListing> postResult;

    private final LiveData<PagedList<TagPost>> posts;

    private final LiveData<String> networkErrors;

    public PostSearchViewModel2(TagPostRepository repository) {
        this.repository = repository;
        postResult = Transformations.map(queryLiveData,
                input -> this.repository.search(input)
        );
        posts = Transformations.switchMap(postResult, PostSearchDataMapper.INSTANCE);
        networkErrors = Transformations.switchMap(postResult, PostSearchErrorMapper.INSTANCE);
    }

    public void searchPost(String queryString) {
        // postValue delivers on the main thread later, so this may be called from any thread;
        // queries posted before delivery collapse to the last one.
        queryLiveData.postValue(queryString);
    }

    public String lastQueryValue() {
        // A query just posted appears here only after the main thread has delivered it.
        return queryLiveData.getValue();
    }

    public LiveData<PagedList<TagPost>> getPosts() {
        return posts;
    }

    public LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    private static final int VISIBLE_THRESHOLD = 5;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }

    public void delete() {
        repository.delete();
    }

    public void deleteOne(String postId) {
        repository.deleteOne(postId);
    }
}
