/*
 * Declares the Room access to user_profile_path. insert replaces a row on conflict, delete empties
 * the table, and select observes the row matching a user id as LiveData.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.UserProfilePath;

@Dao
public interface UserProfilePathDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserProfilePath path);

    @Query("DELETE FROM user_profile_path")
    void delete();

    @Query("SELECT * FROM user_profile_path WHERE userId LIKE :userId")
    LiveData<UserProfilePath> select(String userId);
}
