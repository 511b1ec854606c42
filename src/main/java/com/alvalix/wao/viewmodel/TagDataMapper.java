/*
 * Stateless singleton function that returns a SearchTagResult's paged tag LiveData, used by
 * TagSearchViewModel to follow the latest search's data.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.SearchTag;
import com.alvalix.wao.network.model.SearchTagResult;

final class TagDataMapper implements Function<SearchTagResult, LiveData<PagedList<SearchTag>>> {
   public static final TagDataMapper INSTANCE = new TagDataMapper();

   @Override
   public final LiveData<PagedList<SearchTag>> apply(SearchTagResult it) {
      return it.getData();
   }
}
