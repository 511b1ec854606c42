/*
 * Stateless function that pulls the paged tag-post list out of a search result; its single shared
 * INSTANCE lets switchMap re-subscribe to the returned LiveData whenever a new result arrives.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.PagedListing;
import com.alvalix.wao.network.model.TagPost;

final class PostSearchDataMapper implements Function<PagedListing, LiveData<PagedList<TagPost>>> {

    static final PostSearchDataMapper INSTANCE = new PostSearchDataMapper();

    private PostSearchDataMapper() {
    }

    @Override
    public LiveData<PagedList<TagPost>> apply(PagedListing result) {
        return result.getData();
    }
}
