/*
 * Supplies NotificationSearchViewModel to a ViewModelProvider, injecting the
 * NotificationRepository held by the factory into each instance it builds.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.NotificationRepository;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationSearchViewModelFactory implements ViewModelProvider.Factory {
   private final NotificationRepository repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // Accepts NotificationSearchViewModel or any of its supertypes, such as ViewModel.class; for
      // any other class create throws IllegalArgumentException instead of returning null.
      if(modelClass.isAssignableFrom(NotificationSearchViewModel.class)) {
         return (T)(new NotificationSearchViewModel(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public NotificationSearchViewModelFactory(NotificationRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
