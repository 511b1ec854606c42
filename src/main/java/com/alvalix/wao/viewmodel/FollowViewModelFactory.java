/*
 * Builds FollowViewModel instances for a ViewModelProvider, handing each one the single
 * FollowRepository given to the factory.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.FollowRepository;

import kotlin.jvm.internal.Intrinsics;

public final class FollowViewModelFactory implements ViewModelProvider.Factory {
   private final FollowRepository repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // isAssignableFrom passes for FollowViewModel itself and for any supertype, so a request for
      // ViewModel.class also gets a FollowViewModel; any other class ends in
      // IllegalArgumentException.
      if(modelClass.isAssignableFrom(FollowViewModel.class)) {
         return (T)(new FollowViewModel(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public FollowViewModelFactory(FollowRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
