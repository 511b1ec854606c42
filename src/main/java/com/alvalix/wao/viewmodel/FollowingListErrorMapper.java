/*
 * Stateless function returning the network-error stream of a following search result, shared
 * through INSTANCE so switchMap can follow each new result's errors.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.FollowingListResult;

final class FollowingListErrorMapper implements Function<FollowingListResult, LiveData<String>> {

    static final FollowingListErrorMapper INSTANCE = new FollowingListErrorMapper();

    private FollowingListErrorMapper() {
    }

    @Override
    public LiveData<String> apply(FollowingListResult result) {
        return result.getNetworkErrors();
    }
}
