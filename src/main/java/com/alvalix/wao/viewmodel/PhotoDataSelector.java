/*
 * Stateless switchMap function that takes a PostListing and returns its paged photo LiveData;
 * PhotoSearchViewModel uses the one INSTANCE built in the static initializer.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.network.model.PostListing;

final class PhotoDataSelector implements Function<PostListing, LiveData<PagedList<Photo>>> {
   public static final PhotoDataSelector INSTANCE;

   public final LiveData<PagedList<Photo>> apply(PostListing it) {
      return it.getData();
   }

   static {
      PhotoDataSelector instance = new PhotoDataSelector();
      INSTANCE = instance;
   }
}
