/*
 * Stateless function returning the network-error stream of a user-post search result, shared
 * through INSTANCE so switchMap can follow each new result's errors.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.UserPostResult;

final class UserPostSearchErrorMapper implements Function<UserPostResult, LiveData<String>> {

    static final UserPostSearchErrorMapper INSTANCE = new UserPostSearchErrorMapper();

    private UserPostSearchErrorMapper() {
    }

    @Override
    public LiveData<String> apply(UserPostResult result) {
        return result.getNetworkErrors();
    }
}
