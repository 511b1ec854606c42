/*
 * Drives a paged following-list search by mapping a posted query string to a repository search
 * result. Two switchMaps then split that one result into the paged list and its error stream, so
 * data and errors always come from the same search. The id given with each query is kept in myId
 * for the mapping lambda.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.FollowingListRepository;
import com.alvalix.wao.network.model.FollowingList;
import com.alvalix.wao.network.model.FollowingListResult;

public final class FollowingListViewModel extends ViewModel {

    private final FollowingListRepository repository;

    private String myId = "";

    private final MutableLiveData<String> queryLiveData = new MutableLiveData<>();

    private final LiveData<FollowingListResult> dataResult;

    private final LiveData<PagedList<FollowingList>> data;

    private final LiveData<String> networkErrors;

    public FollowingListViewModel(FollowingListRepository repository) {
        this.repository = repository;
        // The lambda reads myId when each query is delivered rather than at construction, so it
        // sees the id stored by the latest searchFollowingList call.
        dataResult = Transformations.map(queryLiveData, input -> this.repository.search(input, myId));
        data = Transformations.switchMap(dataResult, FollowingListDataMapper.INSTANCE);
        networkErrors = Transformations.switchMap(dataResult, FollowingListErrorMapper.INSTANCE);
    }

    public void searchFollowingList(String queryString, String myId) {
        // postValue hands the query to the main thread later, so this may run on any thread; if
        // several queries are posted before delivery, only the last is searched.
        queryLiveData.postValue(queryString);
        this.myId = myId;
    }

    public String lastQueryValue() {
        // A query just posted shows up here only after the main thread has delivered it.
        return queryLiveData.getValue();
    }

    public LiveData<PagedList<FollowingList>> getData() {
        return data;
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

    public void deleteByTargetId(String targetId) {
        repository.deleteByTargetId(targetId);
    }

    public void updateFollow(String targetId, int isChecked) {
        repository.updateFollow(targetId, isChecked);
    }
}
