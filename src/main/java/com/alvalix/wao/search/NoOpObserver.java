/*
 * Supplies one shared observer for string LiveData that ignores every value it receives.
 */
package com.alvalix.wao.search;

import androidx.lifecycle.Observer;

final class NoOpObserver<T> implements Observer<String> {
   public static final NoOpObserver INSTANCE = new NoOpObserver();

   @Override
   public final void onChanged(String t) {
   }
}
