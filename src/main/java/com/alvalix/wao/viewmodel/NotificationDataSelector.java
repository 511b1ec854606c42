/*
 * Stateless mapper whose shared INSTANCE is handed to switchMap in NotificationSearchViewModel;
 * since it keeps no fields, one instance can serve every view model.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.network.model.NotificationResult;

/**
 * Picks the paged notification list out of a NotificationResult for switchMap.
 */
final class NotificationDataSelector implements Function<NotificationResult, LiveData<PagedList<Notification>>> {
   public static final NotificationDataSelector INSTANCE;

   /**
    * switchMap calls this once per new NotificationResult and then follows the returned LiveData
    * until the next result replaces it.
    */
   public final LiveData<PagedList<Notification>> apply(NotificationResult it) {
      return it.getData();
   }

   static {
      NotificationDataSelector instance = new NotificationDataSelector();
      INSTANCE = instance;
   }
}
