/*
 * Loads paged posts or comments for a query string, a user id and a post id, and forwards
 * single-row edits to PostRepository3. searchPost stores the two ids in fields and posts the
 * query. When the query is delivered, the mapped LiveData calls repository.search with the query
 * and whatever ids the fields hold at that moment. Two switchMaps expose that result's paged list
 * and its network errors. The insert, delete and update methods call the repository directly and
 * never pass through the query chain.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.PostRepository3;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.PostSearchResult;

/**
 * Class that requests posts/ comment from the repository
 * and exposes an outward-facing LiveData for Post/ Comment data and error messages.
 */
public final class PostViewModel extends ViewModel {

        private static final int VISIBLE_THRESHOLD = 5;
        public static final Companion Companion = new Companion();
        private final PostRepository3 repository;
        private final MutableLiveData<String> queryLiveData;
        /**
         * Replaced on every searchPost call and read only inside the map function below.
         */
        private String userId;
        private String postId;
        private final LiveData<PostSearchResult> postResult;
        private final LiveData<PagedList<Post>> posts;
        private final LiveData<String> networkErrors;

        public PostViewModel(PostRepository3 repository) {
            super();
            this.repository = repository;
            queryLiveData = new MutableLiveData<>();
            this.userId = "";
            this.postId = "";
            // userId and postId are read when the query is delivered, not when it is posted
            LiveData result = Transformations.map(queryLiveData, new Function<String, PostSearchResult>() {
                @Override
                public PostSearchResult apply(String it) {
                    PostRepository3 postRepository = PostViewModel.this.repository;
                    return postRepository.search(it, userId, postId);
                }
            });
            this.postResult = result;
            // Swaps the observed paged list whenever a new search result arrives, so posts from an
            // earlier query stop reaching observers.
            result = Transformations.switchMap(this.postResult, new Function<PostSearchResult, LiveData<PagedList<Post>>>() {
                @Override
                public LiveData<PagedList<Post>> apply(PostSearchResult it) {
                    return it.getData();
                }
            });
            this.posts = result;
            result = Transformations.switchMap(this.postResult, new Function<PostSearchResult, LiveData<String>>() {
                @Override
                public LiveData<String> apply(PostSearchResult it) {
                    return it.getNetworkErrors();
                }
            });
            this.networkErrors = result;
        }

        /**
         * Null before the first searchPost call. Right after a call it can still return the
         * previous query, until the posted value is delivered.
         */
        public final String lastQueryValue() {
            return queryLiveData.getValue();
        }

        public final void insertOne(Post post) {
            repository.insertOne(post);
        }

        public final void delete() {
            repository.delete();
        }

        public final void updatePostFollow(String targetId, int follow) {
            repository.updatePostFollow(targetId, follow);
        }

        public final void updatePostLikeFill(String postId, int like, int fill) {
            repository.updatePostLikeFill(postId, like, fill);
        }

        public final void updateCommentCount(String postId, int count) {
            repository.updateCommentCount(postId, count);
        }

        public final LiveData<PagedList<Post>> getPosts() {
            return posts;
        }

        public final LiveData<String> getNetworkErrors() {
            return networkErrors;
        }

        /**
         * postValue defers delivery to the main thread, so ids assigned after it are still in
         * place when the pending search runs. A second call before delivery replaces both the
         * query and the ids, and only that last set is searched.
         */
        public final void searchPost(String queryString, String userId, String postId) {
            queryLiveData.postValue(queryString);
            this.userId = userId;
            this.postId = postId;
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }
