/*
 * Room interface for the ranking_like table: inserts replace conflicting rows, select streams the
 * rows ordered by ranking as observable LiveData, and delete empties the table.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.RankingLike;

import java.util.List;

@Dao
public interface RankingLikeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RankingLike> likeList);

    @Query("SELECT * FROM ranking_like ORDER BY ranking")
    LiveData<List<RankingLike>> select();

    @Query("DELETE FROM ranking_like")
    void delete();


}
