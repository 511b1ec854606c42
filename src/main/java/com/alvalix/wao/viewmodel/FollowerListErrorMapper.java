/*
 * Stateless function returning the network-error stream of a follower search result, shared
 * through INSTANCE so switchMap can follow each new result's errors.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.FollowerPagedListing;

final class FollowerListErrorMapper implements Function<FollowerPagedListing, LiveData<String>> {

    static final FollowerListErrorMapper INSTANCE = new FollowerListErrorMapper();

    private FollowerListErrorMapper() {
    }

    @Override
    public LiveData<String> apply(FollowerPagedListing result) {
        return result.getNetworkErrors();
    }
}
