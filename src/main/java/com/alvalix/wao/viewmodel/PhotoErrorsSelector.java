/*
 * Shared, stateless switchMap function returning the network error LiveData of a PostListing, used
 * by PhotoSearchViewModel to expose errors apart from photos.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.PostListing;

final class PhotoErrorsSelector implements Function<PostListing, LiveData<String>> {
   public static final PhotoErrorsSelector INSTANCE;

   public final LiveData<String> apply(PostListing it) {
      return it.getNetworkErrors();
   }

   static {
      PhotoErrorsSelector instance = new PhotoErrorsSelector();
      INSTANCE = instance;
   }
}
