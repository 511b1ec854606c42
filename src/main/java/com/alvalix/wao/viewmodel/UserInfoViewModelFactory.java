/*
 * Supplies UserInfoViewModel to a ViewModelProvider, each one built with the ProfilePathRepository
 * the factory holds.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.ProfilePathRepository;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoViewModelFactory implements ViewModelProvider.Factory {
   private final ProfilePathRepository repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // Passes for UserInfoViewModel and its supertypes such as ViewModel.class; other classes end
      // in IllegalArgumentException rather than a null return.
      if(modelClass.isAssignableFrom(UserInfoViewModel.class)) {
         return (T)(new UserInfoViewModel(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public UserInfoViewModelFactory(ProfilePathRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
