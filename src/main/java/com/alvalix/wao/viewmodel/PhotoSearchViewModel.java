/*
 * Runs photo searches through a PhotoRepository and exposes their results as a paged photo list
 * plus a stream of network error messages. A query is posted into queryLiveData; the constructor's
 * map turns each dispatched query, together with the current language field, into one PostListing,
 * and two switchMaps pull photos and errors from that same listing. The delete methods go straight
 * to the repository and do not touch the query chain.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.PhotoRepository;
import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.network.model.PostListing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoSearchViewModel extends ViewModel {
   private static final int VISIBLE_THRESHOLD = 5;
   public static final Companion Companion = new Companion(null);
   private final PhotoRepository repository;
   /**
    * Read by the search mapping each time it runs; starts as "en" and changes only through
    * searchPhotoByLanguage.
    */
   private String language;
   private final MutableLiveData<String> queryLiveData;
   private final LiveData<PostListing> photoResult;
   private final LiveData<PagedList<Photo>> photos;
   private final LiveData<String> networkErrors;

   /**
    * Keeps whatever language the last searchPhotoByLanguage set, so after
    * searchPhotoByLanguage("cat", "fr") a later searchPhoto("dog") searches "dog" with "fr".
    */
   public final void searchPhoto(String queryString) {
      Intrinsics.checkParameterIsNotNull(queryString, "queryString");
      this.queryLiveData.postValue(queryString);
   }

   /**
    * postValue only schedules delivery, and the mapping reads language when it runs, not when the
    * query was posted.
    */
   public final void searchPhotoByLanguage(String queryString, String language) {
      Intrinsics.checkParameterIsNotNull(queryString, "queryString");
      Intrinsics.checkParameterIsNotNull(language, "language");
      this.queryLiveData.postValue(queryString);
      this.language = language;
   }

   public final void delete() {
      this.repository.delete();
   }

   public final void deleteByType(String type) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      this.repository.deleteByType(type);
   }

   public final void deleteOne(String postId) {
      Intrinsics.checkParameterIsNotNull(postId, "postId");
      this.repository.deleteOne(postId);
   }

   public final LiveData<PagedList<Photo>> getPhotos() {
      return this.photos;
   }

   public final LiveData<String> getNetworkErrors() {
      return this.networkErrors;
   }

   /**
    * Returns only a dispatched query, so it lags a just-posted one and is null before the first
    * dispatch.
    */
   public final String lastQueryValue() {
      return (String)this.queryLiveData.getValue();
   }

   public PhotoSearchViewModel(PhotoRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
      this.language = "en";
      this.queryLiveData = new MutableLiveData();
      // Evaluated lazily: the repository search runs only while photos or networkErrors is
      // observed, once per dispatched query, since both switchMaps share photoResult.
      LiveData result = Transformations.map((LiveData)this.queryLiveData, (Function)(new Function<String, PostListing>() {
         public final PostListing apply(String it) {
            return PhotoSearchViewModel.this.repository.search(it, PhotoSearchViewModel.this.language);
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.map(quer…y.search(it, language) })");
      this.photoResult = result;
      result = Transformations.switchMap(this.photoResult, PhotoDataSelector.INSTANCE);
      Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.switchMa…esult, { it -> it.data })");
      this.photos = result;
      result = Transformations.switchMap(this.photoResult, PhotoErrorsSelector.INSTANCE);
      Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.switchMa…it -> it.networkErrors })");
      this.networkErrors = result;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
