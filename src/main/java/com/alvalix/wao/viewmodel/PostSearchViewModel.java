/*
 * Runs a paged post search from one query stream: searchPost posts the query, a map asks
 * PostRepository for a new FollowPostPagedListing, and two switchMaps re-point the posts and error
 * outputs at the newest listing. Both outputs hang off the same mapped LiveData, so each query
 * change triggers one repository search shared by both. The update methods and delete go straight
 * to the repository and leave the query untouched.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.PostRepository;
import com.alvalix.wao.network.model.FollowPost;
import com.alvalix.wao.network.model.FollowPostPagedListing;

public final class PostSearchViewModel extends ViewModel {
   private final LiveData<PagedList<FollowPost>> posts;
   private final PostRepository repository;
   private final LiveData<String> networkErrors;
   private final MutableLiveData<String> queryLiveData;
   private final LiveData<FollowPostPagedListing> postResult;
   private static final int VISIBLE_THRESHOLD = 5;
   public static final Companion Companion = new Companion();

   public final LiveData<PagedList<FollowPost>> getPosts() {
      return this.posts;
   }

   public final String lastQueryValue() {
      return this.queryLiveData.getValue();
   }

   public final LiveData<String> getNetworkErrors() {
      return this.networkErrors;
   }

   /**
    * postValue may run on any thread but is applied later on the main thread, so lastQueryValue
    * can still return the old query right after this call; posting an identical query again still
    * starts a fresh search.
    */
   public final void searchPost(String queryString) {
      this.queryLiveData.postValue(queryString);
   }

   public final void updatePostLikeFill(String postId, int like, int fill) {
      this.repository.updatePostLikeFill(postId, like, fill);
   }

   public final void updatePostFollow(String targetId, int follow) {
      this.repository.updatePostFollow(targetId, follow);
   }

   public final void updateCommentCount(String postId, int commentCount) {
      this.repository.updateCommentCount(postId, commentCount);
   }

   public final void delete() {
      this.repository.delete();
   }

   public PostSearchViewModel(PostRepository repository) {
      super();
      this.repository = repository;
      this.queryLiveData = new MutableLiveData<>();
      // This mapping runs only while posts or networkErrors has an active observer, because the
      // mapped LiveData subscribes to the query stream only then.
      LiveData<FollowPostPagedListing> searchResult = Transformations.map(this.queryLiveData, new Function<String, FollowPostPagedListing>() {
         @Override
         public FollowPostPagedListing apply(String query) {
            PostRepository repo = PostSearchViewModel.this.repository;
            return repo.search(query);
         }
      });
      this.postResult = searchResult;
      LiveData<PagedList<FollowPost>> postData = Transformations.switchMap(this.postResult, PostDataMapper.INSTANCE);
      this.posts = postData;
      LiveData<String> errors = Transformations.switchMap(this.postResult, NetworkErrorsMapper.INSTANCE);
      this.networkErrors = errors;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
