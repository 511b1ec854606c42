/*
 * Creates PhotoSearchViewModel for a ViewModelProvider, passing in the PhotoRepository the factory
 * was constructed with, so every instance it builds shares that repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.PhotoRepository;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoSearchViewModelFactory implements ViewModelProvider.Factory {
   private final PhotoRepository repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // Passes for PhotoSearchViewModel and its supertypes such as ViewModel.class; other classes
      // get an IllegalArgumentException.
      if(modelClass.isAssignableFrom(PhotoSearchViewModel.class)) {
         return (T)(new PhotoSearchViewModel(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public PhotoSearchViewModelFactory(PhotoRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
