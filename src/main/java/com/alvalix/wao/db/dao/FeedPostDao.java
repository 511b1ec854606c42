/*
 * Declares the feed-post storage operations: bulk insert, two paged reads, per-post updates of
 * like and comment counts, a per-user follow flag update, and delete.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.FollowPost;

import java.util.List;

public interface FeedPostDao {
    void insert(List<FollowPost> posts);

    DataSource.Factory<Integer, FollowPost> selectFollowPost();

    DataSource.Factory<Integer, FollowPost> postByType(String type);

    void updatePostLikeFill(String postId, int likeCount, int liked);

    void updateCommentCount(String postId, int commentCount);

    void updatePostFollow(String userId, int follow);

    void delete();
}
