package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.MyProfileInfo;

@Dao
public interface StatDao {
    /**
     * REPLACE overwrites a row sharing the key rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MyProfileInfo data);

    /**
     * Only one row is mapped; an empty table yields null.
     */
    @Query("SELECT * FROM stat_data")
    LiveData<MyProfileInfo> select();

    @Query("DELETE FROM stat_data")
    void delete();
}
