/*
 * Room interface for the ranking_tp table: list inserts replace conflicting rows, select pages
 * through rows ordered by rankingIndex, and delete empties the table.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.RankingTP;

import java.util.List;

@Dao
public interface RankingTpDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RankingTP> tpList);

    @Query("SELECT * FROM ranking_tp ORDER BY rankingIndex")
    DataSource.Factory<Integer, RankingTP> select();

    @Query("DELETE FROM ranking_tp")
    void delete();


}
