/*
 * Runs a paged tag search from one query stream: searchTag posts the query, a map asks
 * SearchTagRepository for a new SearchTagResult, and two switchMaps keep the data and error
 * outputs pointed at the newest result. Both outputs share the one mapped LiveData, so each query
 * change causes a single repository search.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.SearchTagRepository;
import com.alvalix.wao.network.model.SearchTag;
import com.alvalix.wao.network.model.SearchTagResult;

public final class TagSearchViewModel extends ViewModel {
   private final LiveData<PagedList<SearchTag>> data;
   private final SearchTagRepository repository;
   private final LiveData<String> networkErrors;
   private final MutableLiveData<String> queryLiveData;
   private final LiveData<SearchTagResult> dataResult;
   private static final int VISIBLE_THRESHOLD = 5;
   public static final TagSearchViewModel.Companion Companion = new TagSearchViewModel.Companion();

   public final LiveData<PagedList<SearchTag>> getData() {
      return this.data;
   }

   public final String lastQueryValue() {
      return this.queryLiveData.getValue();
   }

   public final LiveData<String> getNetworkErrors() {
      return this.networkErrors;
   }

   /**
    * The query arrives on the main thread later, so lastQueryValue may briefly report the previous
    * value; repeating a query still triggers a new search.
    */
   public final void searchTag(String queryString) {
      this.queryLiveData.postValue(queryString);
   }

   public final void delete() {
      this.repository.delete();
   }

   public TagSearchViewModel(SearchTagRepository repository) {
      super();
      this.repository = repository;
      this.queryLiveData = new MutableLiveData<>();
      // The search runs only while data or networkErrors is being observed, since only then does
      // the mapped LiveData watch the query.
      LiveData<SearchTagResult> searchResult = Transformations.map(this.queryLiveData, new Function<String, SearchTagResult>() {
         @Override
         public SearchTagResult apply(String query) {
            SearchTagRepository repo = TagSearchViewModel.this.repository;
            return repo.search(query);
         }
      });
      this.dataResult = searchResult;
      LiveData<PagedList<SearchTag>> tagData = Transformations.switchMap(this.dataResult, TagDataMapper.INSTANCE);
      this.data = tagData;
      LiveData<String> errors = Transformations.switchMap(this.dataResult, TagNetworkErrorsMapper.INSTANCE);
      this.networkErrors = errors;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
