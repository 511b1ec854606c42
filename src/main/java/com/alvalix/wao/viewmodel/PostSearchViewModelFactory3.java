/*
 * Creates PostSearchViewModel3 for a ViewModelProvider, handing each instance the PostRepository2
 * stored in the factory.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.repository.PostRepository2;

import kotlin.jvm.internal.Intrinsics;

public final class PostSearchViewModelFactory3 implements ViewModelProvider.Factory {
   private final PostRepository2 repository;

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
      // True for PostSearchViewModel3 and its supertypes, including ViewModel.class; any other
      // requested class makes create throw IllegalArgumentException.
      if(modelClass.isAssignableFrom(PostSearchViewModel3.class)) {
         return (T)(new PostSearchViewModel3(this.repository));
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public PostSearchViewModelFactory3(PostRepository2 repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
