/*
 * Searches posts through a PostRepository2 and exposes a paged post list and a network error
 * stream built from the same MyPostResult. searchPost posts a query into queryLiveData, the
 * constructor's map turns each dispatched query into one repository.search call, and
 * PostDataSelector and NetworkErrorsSelector pull the two streams from that result. delete and
 * deleteOne call the repository directly and leave the current query and streams in place.
 */
package com.alvalix.wao.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.alvalix.wao.db.repository.PostRepository2;
import com.alvalix.wao.network.model.MyPost;
import com.alvalix.wao.network.model.MyPostResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * [ViewModel] that prepares the post search results and asks the repository
 * for data when needed.
 */
public final class PostSearchViewModel3 extends ViewModel {
    private static final int VISIBLE_THRESHOLD = 5;
    public static final Companion Companion = new Companion(null);

    private final PostRepository2 repository;

    private final MutableLiveData<String> queryLiveData;

    private final LiveData<MyPostResult> postResult;

    private final LiveData<PagedList<MyPost>> posts;

    private final LiveData<String> networkErrors;

    public PostSearchViewModel3(PostRepository2 repository) {
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        this.repository = repository;
        this.queryLiveData = new MutableLiveData<>();
        // The search runs only while posts or networkErrors has an active observer; both
        // switchMaps share postResult, so a dispatched query reaches repository.search once, not
        // once per stream.
        LiveData result = Transformations.map(this.queryLiveData, new Function<String, MyPostResult>() {
            public MyPostResult apply(String it) {
                return PostSearchViewModel3.this.repository.search(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.map(quer… repository.search(it) })");
        this.postResult = result;
        result = Transformations.switchMap(this.postResult, PostDataSelector.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.switchMa…esult, { it -> it.data })");
        this.posts = result;
        result = Transformations.switchMap(this.postResult, NetworkErrorsSelector.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.switchMa…it -> it.networkErrors })");
        this.networkErrors = result;
    }

    public final LiveData<PagedList<MyPost>> getPosts() {
        return posts;
    }

    public final LiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    /**
     * postValue schedules delivery on the main thread; two quick calls with "a" then "b" can
     * collapse into one dispatch of "b", so only one search runs.
     */
    public final void searchPost(String queryString) {
        Intrinsics.checkParameterIsNotNull(queryString, "queryString");
        queryLiveData.postValue(queryString);
    }

    public final void delete() {
        repository.delete();
    }

    public final void deleteOne(String postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        repository.deleteOne(postId);
    }

    /**
     * Returns the last dispatched query, which is null before the first dispatch and may still be
     * the previous query just after searchPost.
     */
    public final String lastQueryValue() {
        return queryLiveData.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
