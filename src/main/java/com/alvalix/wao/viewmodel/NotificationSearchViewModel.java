/*
 * Turns a notification query string into a paged notification list and a stream of network error
 * messages, and forwards delete requests to a NotificationRepository. A query enters through
 * searchNotification, which posts it into queryLiveData; the constructor's chain maps each
 * dispatched query to one repository.search call and splits the resulting NotificationResult into
 * data and networkErrors. The delete methods bypass this chain and act on the repository directly.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.NotificationRepository;
import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.network.model.NotificationResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationSearchViewModel extends ViewModel {
   private static final int VISIBLE_THRESHOLD = 5;
   public static final Companion Companion = new Companion(null);
   private final NotificationRepository repository;
   /**
    * Holds the latest dispatched query; it is the only input to the search chain.
    */
   private final MutableLiveData<String> queryLiveData;
   private final LiveData<NotificationResult> notificationResult;
   private final LiveData<PagedList<Notification>> data;
   private final LiveData<String> networkErrors;

   /**
    * postValue hands the value to the main thread later, so if searchNotification("a") and then
    * searchNotification("b") run before it is dispatched, only "b" reaches the chain and only one
    * search runs.
    */
   public final void searchNotification(String queryString) {
      Intrinsics.checkParameterIsNotNull(queryString, "queryString");
      this.queryLiveData.postValue(queryString);
   }

   public final void requestDelete(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.requestDelete(userId);
   }

   public final void delete() {
      this.repository.delete();
   }

   public final void deleteByType(String type) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      this.repository.deleteByType(type);
   }

   public final void deleteOne(String notificationId) {
      Intrinsics.checkParameterIsNotNull(notificationId, "notificationId");
      this.repository.deleteOne(notificationId);
   }

   public final LiveData<PagedList<Notification>> getData() {
      return this.data;
   }

   public final LiveData<String> getNetworkErrors() {
      return this.networkErrors;
   }

   /**
    * Reads the value already dispatched, so right after searchNotification it can still return the
    * previous query, and it returns null before any query has been dispatched.
    */
   public final String lastQueryValue() {
      return (String)this.queryLiveData.getValue();
   }

   /**
    * Connects the query to repository.search and splits one NotificationResult into a data stream and an
    * error stream. Both use the same result, so one query leads to one search.
    */
   public NotificationSearchViewModel(NotificationRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
      this.queryLiveData = new MutableLiveData();
      // The mapping runs only while data or networkErrors has an active observer, so with no
      // observers a posted query triggers no search.
      LiveData result = Transformations.map((LiveData)this.queryLiveData, (Function)(new Function<String, NotificationResult>() {
         public final NotificationResult apply(String it) {
            return NotificationSearchViewModel.this.repository.search(it);
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.map(quer… repository.search(it) })");
      this.notificationResult = result;
      result = Transformations.switchMap(this.notificationResult, NotificationDataSelector.INSTANCE);
      Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.switchMa…esult, { it -> it.data })");
      this.data = result;
      result = Transformations.switchMap(this.notificationResult, NotificationErrorsSelector.INSTANCE);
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
