/*
 * Builds UserPostSearchViewModel instances for a ViewModelProvider, each sharing the one
 * UserPostRepository passed to the factory.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.UserPostRepository;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewModelFactory implements ViewModelProvider.Factory {
   private final UserPostRepository repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // True when the requested class is UserPostSearchViewModel or one of its supertypes; every
      // other request throws IllegalArgumentException, so this factory serves that one view model
      // type only.
      if(modelClass.isAssignableFrom(UserPostSearchViewModel.class)) {
         return (T)(new UserPostSearchViewModel(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public ItemViewModelFactory(UserPostRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
