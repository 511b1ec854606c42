/*
 * Room DAO for the my_post table, with one paged read per user, a bulk insert that keeps existing
 * rows, and deletes.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.MyPost;

import java.util.List;

@Dao
public interface MyPostDao {
    /**
     * 유저ID가 같은 게시물을 최신순으로 조회
     */
    @Query("SELECT * FROM my_post WHERE (mUserId LIKE :userId) ORDER BY mTime DESC")
    DataSource.Factory<Integer, MyPost> postByType(String userId);

    /**
     * IGNORE skips any post that conflicts with a stored row, and the stored copy stays unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<MyPost> post);

    @Query("DELETE FROM my_post")
    void delete();

    @Query("DELETE FROM my_post WHERE mPostId LIKE :id")
    void deleteOne(String id);
}
