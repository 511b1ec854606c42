/*
 * Forwards follow-related actions from the UI to one FollowRepository: fetching the relation
 * between a target and a user, following, unfollowing, clearing, reading a profile as LiveData and
 * refreshing a follow count. Each public method first rejects a null argument through Intrinsics,
 * which throws before the repository is reached, and then makes exactly one repository call. The
 * view model keeps no state of its own besides the repository.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvalix.wao.db.repository.FollowRepository;
import com.alvalix.wao.network.model.UserProfileInfo;

import kotlin.jvm.internal.Intrinsics;

public final class FollowViewModel extends ViewModel {
   private final FollowRepository repository;

   public final void get(String targetId, String userId) {
      Intrinsics.checkParameterIsNotNull(targetId, "targetId");
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.get(targetId, userId);
   }

   public final void follow(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.follow(userId);
   }

   public final void unfollow(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.unfollow(userId);
   }

   public final void delete() {
      this.repository.delete();
   }

   /**
    * Nothing is cached here, so each call asks the repository again for the given userId.
    */
   public final LiveData<UserProfileInfo> select(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      return this.repository.select(userId);
   }

   public final void updateFollowCount(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.updateFollowCount(userId);
   }

   public FollowViewModel(FollowRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
   }
}
