/*
 * Room DAO for total_post_count: a LiveData read, an insert that replaces a conflicting row, and a
 * delete that empties the table.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.TotalPostCount;

@Dao
public interface TotalPostCountDao {
    @Query("SELECT * FROM total_post_count")
    LiveData<TotalPostCount> select();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TotalPostCount totalPostCount);

    @Query("DELETE FROM total_post_count")
    void delete();
}
