/*
 * Stateless function that pulls the paged follower list out of a search result; its single shared
 * INSTANCE is handed to Transformations.switchMap, which re-subscribes to the returned LiveData
 * whenever a new result arrives.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.FollowerList;
import com.alvalix.wao.network.model.FollowerPagedListing;

final class FollowerListDataMapper implements Function<FollowerPagedListing, LiveData<PagedList<FollowerList>>> {

    static final FollowerListDataMapper INSTANCE = new FollowerListDataMapper();

    private FollowerListDataMapper() {
    }

    @Override
    public LiveData<PagedList<FollowerList>> apply(FollowerPagedListing result) {
        return result.getData();
    }
}
