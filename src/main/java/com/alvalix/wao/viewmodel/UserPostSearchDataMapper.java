/*
 * Stateless function that pulls the paged user-post list out of a search result; its single shared
 * INSTANCE lets switchMap re-subscribe to the returned LiveData whenever a new result arrives.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.UserPostResult;
import com.alvalix.wao.network.model.UserPost;

final class UserPostSearchDataMapper implements Function<UserPostResult, LiveData<PagedList<UserPost>>> {

    static final UserPostSearchDataMapper INSTANCE = new UserPostSearchDataMapper();

    private UserPostSearchDataMapper() {
    }

    @Override
    public LiveData<PagedList<UserPost>> apply(UserPostResult result) {
        return result.getData();
    }
}
