package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.network.model.QDataResult;

/**
 * Picks the paged notification list out of a QDataResult for switchMap.
 */
final class NotificationDataSelector implements Function<QDataResult, LiveData<PagedList<Notification>>> {
   /**
    * Holds no state, so one shared instance is used.
    */
   public static final NotificationDataSelector INSTANCE;

   public final LiveData<PagedList<Notification>> apply(QDataResult it) {
      return it.getData();
   }

   static {
      NotificationDataSelector instance = new NotificationDataSelector();
      INSTANCE = instance;
   }
}
