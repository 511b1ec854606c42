/*
 * Stateless switchMap function that returns the paged MyPost LiveData of a MyPostResult;
 * PostSearchViewModel3 shares the single INSTANCE built in the static initializer.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.alvalix.wao.network.model.MyPost;
import com.alvalix.wao.network.model.MyPostResult;

final class PostDataSelector implements Function<MyPostResult, LiveData<PagedList<MyPost>>> {
   public static final PostDataSelector INSTANCE;

   public final LiveData<PagedList<MyPost>> apply(MyPostResult it) {
      return it.getData();
   }

   static {
      PostDataSelector instance = new PostDataSelector();
      INSTANCE = instance;
   }
}
