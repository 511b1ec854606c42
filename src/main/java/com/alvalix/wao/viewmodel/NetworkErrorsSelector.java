/*
 * Stateless function used with Transformations.switchMap to pull the network error LiveData out of
 * a MyPostResult; the one INSTANCE built in the static initializer is shared by callers such as
 * PostSearchViewModel3.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.MyPostResult;

final class NetworkErrorsSelector implements Function<MyPostResult, LiveData<String>> {
   public static final NetworkErrorsSelector INSTANCE;

   public final LiveData<String> apply(MyPostResult it) {
      return it.getNetworkErrors();
   }

   static {
      NetworkErrorsSelector instance = new NetworkErrorsSelector();
      INSTANCE = instance;
   }
}
