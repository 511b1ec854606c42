/*
 * Passes profile-path work to a ProfilePathRepository: get and delete only trigger the repository,
 * and select returns the repository's LiveData for one user.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvalix.wao.db.repository.ProfilePathRepository;
import com.alvalix.wao.network.model.UserProfilePath;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoViewModel extends ViewModel {
   private final ProfilePathRepository repository;

   public final void get(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.get(userId);
   }

   public final void delete() {
      this.repository.delete();
   }

   /**
    * Nothing is cached here; each call reaches the repository with the given userId, and a null
    * userId throws before that.
    */
   public final LiveData<UserProfilePath> select(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      return this.repository.select(userId);
   }

   public UserInfoViewModel(ProfilePathRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
