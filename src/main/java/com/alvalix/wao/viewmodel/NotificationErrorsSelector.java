/*
 * Singleton mapper used by NotificationSearchViewModel; the INSTANCE is created once in the static
 * initializer and holds no state.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.NotificationResult;

/**
 * Picks the network error stream out of a NotificationResult for switchMap.
 */
final class NotificationErrorsSelector implements Function<NotificationResult, LiveData<String>> {
   public static final NotificationErrorsSelector INSTANCE;

   /**
    * Called by switchMap for each new result; errors from an earlier result stop reaching
    * observers once a newer result arrives.
    */
   public final LiveData<String> apply(NotificationResult it) {
      return it.getNetworkErrors();
   }

   static {
      NotificationErrorsSelector instance = new NotificationErrorsSelector();
      INSTANCE = instance;
   }
}
