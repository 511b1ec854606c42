/*
 * Room interface for the notification_count table, which keeps a count per userId.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.NotificationCount;

@Dao
public interface CountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotificationCount notificationCount);

    @Query("DELETE FROM notification_count")
    void delete();

    @Query("UPDATE notification_count SET count = :count WHERE userId LIKE :userId")
    void updateCount(String userId, int count);

    /**
     * Adds in SQL, so no read is needed first; a negative count lowers the total.
     */
    @Query("UPDATE notification_count SET count = (count + :count) WHERE userId LIKE :userId")
    void addCount(String userId, int count);

    /**
     * Emits the first row, or null while the table is empty.
     */
    @Query("SELECT * FROM notification_count")
    LiveData<NotificationCount> select();
}
