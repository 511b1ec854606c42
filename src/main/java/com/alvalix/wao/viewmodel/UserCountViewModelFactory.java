package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.ProfileRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lets ViewModelProvider build a UserCountViewModel with its repository.
 */
public final class UserCountViewModelFactory implements ViewModelProvider.Factory {
   private final ProfileRepository repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // Matches UserCountViewModel or one of its supertypes. Any other class throws.
      if(modelClass.isAssignableFrom(UserCountViewModel.class)) {
         return (T)(new UserCountViewModel(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public UserCountViewModelFactory(ProfileRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
