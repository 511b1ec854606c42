/*
 * Declares, through Room annotations, the queries on the following_list table: batch insert,
 * deletes, a paged select by targetId with the newest time first, and a follow update by userId.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.FollowingList;

import java.util.List;

@Dao
public interface FollowingDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<FollowingList> list);

    @Query("DELETE FROM following_list WHERE targetId = :targetId")
    void deleteByTargetId(String targetId);

    @Query("DELETE FROM following_list")
    void delete();

    @Query("SELECT * FROM following_list WHERE targetId = :targetId ORDER BY time DESC")
    DataSource.Factory<Integer, FollowingList> select(String targetId);

    /**
     * Matches on userId only, so one call changes that user's rows under every targetId.
     */
    @Query("UPDATE following_list SET follow = :follow WHERE userId = :userId")
    void updateFollow(String userId, int follow);
}
