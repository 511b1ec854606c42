/*
 * Runs a paged user-post search: each query posted into queryLiveData is mapped to one repository
 * search result, and two switchMaps split that result into the paged posts and their error stream.
 * Both hang off postResult, so one query yields one search whose data and errors stay in step,
 * while the remaining methods forward writes and deletes to the same repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.UserPostRepository;
import com.alvalix.wao.network.model.UserPostResult;
import com.alvalix.wao.network.model.UserPost;

public final class UserPostSearchViewModel extends ViewModel {

    private final UserPostRepository repository;

    private final MutableLiveData<String> queryLiveData = new MutableLiveData<>();

    private final LiveData<UserPostResult> postResult;

    private final LiveData<PagedList<UserPost>> posts;

    private final LiveData<String> networkErrors;

    public UserPostSearchViewModel(UserPostRepository repository) {
        this.repository = repository;
        postResult = Transformations.map(queryLiveData,
                input -> this.repository.search(input)
        );
        posts = Transformations.switchMap(postResult, UserPostSearchDataMapper.INSTANCE);
        networkErrors = Transformations.switchMap(postResult, UserPostSearchErrorMapper.INSTANCE);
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

    public LiveData<PagedList<UserPost>> getPosts() {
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

    public void requestSaveAndData(String query) {
        // Calls the repository directly instead of going through queryLiveData, so it does not
        // change the query the paged stream is built from.
        repository.requestSaveAndData(query);
    }

    public void delete() {
        repository.delete();
    }

    public void deleteOne(String postId) {
        repository.deleteOne(postId);
    }

    public void deleteByUserId(String userId) {
        repository.deleteByUserId(userId);
    }
}
