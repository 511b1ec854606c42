package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.JDataResult;

/**
 * Selects the error stream from a listing so that switchMap can follow it.
 */
final class FollowingListErrorMapper implements Function<JDataResult, LiveData<String>> {

    static final FollowingListErrorMapper INSTANCE = new FollowingListErrorMapper();

    private FollowingListErrorMapper() {
    }

    /**
     * Called once for each new listing.
     */
    @Override
    public LiveData<String> apply(JDataResult result) {
        return result.getNetworkErrors();
    }
}
