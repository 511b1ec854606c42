/*
 * Stateless singleton function that returns a FollowPostPagedListing's paged post LiveData,
 * letting PostSearchViewModel switch its posts output to each new search's data.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.FollowPost;
import com.alvalix.wao.network.model.FollowPostPagedListing;

final class PostDataMapper implements Function<FollowPostPagedListing, LiveData<PagedList<FollowPost>>> {
   public static final PostDataMapper INSTANCE = new PostDataMapper();

   @Override
   public final LiveData<PagedList<FollowPost>> apply(FollowPostPagedListing it) {
      return it.getData();
   }
}
