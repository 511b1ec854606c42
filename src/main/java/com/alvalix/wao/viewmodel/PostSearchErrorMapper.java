/*
 * Stateless function returning the network-error stream of a post search result, shared through
 * INSTANCE so switchMap can follow each new result's errors.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.PagedListing;

final class PostSearchErrorMapper implements Function<PagedListing, LiveData<String>> {

    static final PostSearchErrorMapper INSTANCE = new PostSearchErrorMapper();

    private PostSearchErrorMapper() {
    }

    @Override
    public LiveData<String> apply(PagedListing result) {
        return result.getNetworkErrors();
    }
}
