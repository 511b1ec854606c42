/*
 * Stateless singleton function that extracts the network-error LiveData from a SearchTagResult,
 * used as a switchMap target in TagSearchViewModel.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.SearchTagResult;

final class TagNetworkErrorsMapper implements Function<SearchTagResult, LiveData<String>> {
   public static final TagNetworkErrorsMapper INSTANCE = new TagNetworkErrorsMapper();

   @Override
   public final LiveData<String> apply(SearchTagResult it) {
      return it.getNetworkErrors();
   }
}
