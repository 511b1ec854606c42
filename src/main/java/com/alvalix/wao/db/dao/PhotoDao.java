/*
 * Room interface for the cached photo wall: rows are grouped by main type and paged oldest first.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.Photo;

import java.util.List;

@Dao
public interface PhotoDao {
    /**
     * A row that conflicts is skipped, never replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<Photo> photos);

    /**
     * LIKE treats % and _ in type as wildcards, so an exact type needs neither.
     */
    @Query("SELECT * FROM photo WHERE (mMainType LIKE :type) ORDER BY mCreateTime ASC")
    DataSource.Factory<Integer, Photo> photoByType(String type);

    @Query("DELETE FROM photo")
    void delete();

    @Query("DELETE FROM photo WHERE mMainType LIKE :type")
    void deleteByType(String type);

    @Query("DELETE FROM photo WHERE mPostId LIKE :postId")
    void deleteOne(String postId);
}
