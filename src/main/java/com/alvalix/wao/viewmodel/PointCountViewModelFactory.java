/*
 * Gives a ViewModelProvider PointCountViewModel instances, each built with the
 * NotificationCountRepository stored in the factory.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.NotificationCountRepository;

import kotlin.jvm.internal.Intrinsics;

public final class PointCountViewModelFactory implements ViewModelProvider.Factory {
   private final NotificationCountRepository repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // Requests for PointCountViewModel or one of its supertypes are served; every other class
      // throws IllegalArgumentException, so a wrong factory shows up on the first create call.
      if(modelClass.isAssignableFrom(PointCountViewModel.class)) {
         return (T)(new PointCountViewModel(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public PointCountViewModelFactory(NotificationCountRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
