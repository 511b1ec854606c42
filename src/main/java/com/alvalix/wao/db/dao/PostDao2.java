/*
 * Room interface for the cached post feed, paged by main type oldest first, with in-place updates
 * for counts, likes and follow state.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.Post;

import java.util.List;

@Dao
public interface PostDao2 {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<Post> posts);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertOne(Post post);

    @Query("DELETE FROM post")
    void delete();

    @Query("SELECT * FROM post WHERE (mMainType LIKE :mainType) ORDER BY mCreateTime ASC")
    DataSource.Factory<Integer, Post> postByType(String mainType);

    /**
     * Adds the delta in SQL, so -1 removes one comment; = matches the post id exactly.
     */
    @Query("UPDATE post SET mCommentCount = mCommentCount + :commentCount WHERE mPostId = :postId")
    void updateCommentCount(String postId, int commentCount);

    @Query("UPDATE post SET mLikeFill = :likeFill, mLikeCount = :likeCount WHERE mPostId = :postId")
    void updatePostLikeFill(String postId, int likeFill, int likeCount);

    /**
     * Matches by author, so every cached post of that user gets the new follow value at once.
     */
    @Query("UPDATE post SET mFollower = :follow WHERE mUserId = :userId")
    void updatePostFollow(String userId, int follow);
}
