/*
 * Exposes a NotificationCount as LiveData and forwards fetch, delete and badge-count changes to a
 * NotificationCountRepository. The LiveData is obtained from the repository once, in the
 * constructor, and select returns that same object on every call, while get, addCount and
 * updateCount only call into the repository and return nothing.
 */
package com.alvalix.wao.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvalix.wao.db.repository.NotificationCountRepository;
import com.alvalix.wao.network.model.NotificationCount;

import kotlin.jvm.internal.Intrinsics;

public final class PointCountViewModel extends ViewModel {
   private final NotificationCountRepository repository;
   private final LiveData<NotificationCount> count;

   public final void get(String userId) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.get(userId);
   }

   public final void delete() {
      this.repository.delete();
   }

   public final LiveData<NotificationCount> select() {
      return this.count;
   }

   /**
    * addBadge and badge go to the repository unchecked, so zero or negative values pass through as
    * given.
    */
   public final void addCount(String userId, int addBadge) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.addCount(userId, addBadge);
   }

   public final void updateCount(String userId, int badge) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.repository.updateCount(userId, badge);
   }

   public PointCountViewModel(NotificationCountRepository repository) {
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      this.repository = repository;
      this.count = this.repository.select();
   }
}
