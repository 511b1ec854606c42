/*
 * Stateless singleton function that pulls the network-error LiveData out of a
 * FollowPostPagedListing, serving as a switchMap target in PostSearchViewModel.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.FollowPostPagedListing;

final class NetworkErrorsMapper implements Function<FollowPostPagedListing, LiveData<String>> {
   public static final NetworkErrorsMapper INSTANCE = new NetworkErrorsMapper();

   @Override
   public final LiveData<String> apply(FollowPostPagedListing it) {
      return it.getNetworkErrors();
   }
}
