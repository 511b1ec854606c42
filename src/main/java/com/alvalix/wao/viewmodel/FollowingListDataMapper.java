/*
 * Stateless function that pulls the paged following list out of a search result; its single shared
 * INSTANCE is handed to Transformations.switchMap, which re-subscribes to the returned LiveData
 * whenever a new result arrives.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.FollowingList;
import com.alvalix.wao.network.model.FollowingListResult;

final class FollowingListDataMapper implements Function<FollowingListResult, LiveData<PagedList<FollowingList>>> {

    static final FollowingListDataMapper INSTANCE = new FollowingListDataMapper();

    private FollowingListDataMapper() {
    }

    @Override
    public LiveData<PagedList<FollowingList>> apply(FollowingListResult result) {
        return result.getData();
    }
}
