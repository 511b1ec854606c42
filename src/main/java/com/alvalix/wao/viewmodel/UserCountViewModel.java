/*
 * Exposes a MyProfileInfo LiveData taken once from a ProfileRepository in the constructor and
 * forwards fetch and delete calls to that repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvalix.wao.db.repository.ProfileRepository;
import com.alvalix.wao.network.model.MyProfileInfo;

import kotlin.jvm.internal.Intrinsics;

public final class UserCountViewModel extends ViewModel {
   private final ProfileRepository repository;
   private final LiveData<MyProfileInfo> count;

   public final void get(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.get(userId);
   }

   public final void delete() {
      this.repository.delete();
   }

   /**
    * Returns the same LiveData object on every call rather than asking the repository again.
    */
   public final LiveData<MyProfileInfo> select() {
      return this.count;
   }

   public UserCountViewModel(ProfileRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
      this.count = this.repository.select();
   }
}
