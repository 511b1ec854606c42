/*
 * Room DAO for the my_user table. It inserts the user row with REPLACE and reads it as LiveData.
 * Single columns are updated by uid with LIKE, and one query reads an activity point from
 * stat_data.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.db.entity.UserEntity2;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(UserEntity2 user);

    @Query("SELECT * FROM my_user")
    LiveData<UserEntity2> selectUser();

    @Query("DELETE FROM my_user")
    void deleteAll();

    /**
     * Reads from stat_data, not my_user, matching uid with LIKE.
     */
    @Query("SELECT stat_data.totalActivityPoint FROM stat_data WHERE uid LIKE :uid")
    int getUserActivityPoint(String uid);

    @Query("UPDATE my_user SET introduction = :introduction WHERE uid LIKE :uid")
    void updateIntroduction(String uid, String introduction);

    /**
     * Sets name, age and sex in one statement, so the three columns change together.
     */
    @Query("UPDATE my_user SET name = :name, age = :age, sex = :sex WHERE uid LIKE :uid")
    void updateNameAgeSex(String uid, String name, int age, int sex);

    /**
     * Room stores a Boolean as 1 or 0, and a null Boolean as NULL.
     */
    @Query("UPDATE my_user SET certification = :certification WHERE uid LIKE :uid")
    void updateNotificationCertification(String uid, Boolean certification);

    @Query("UPDATE my_user SET comment = :comment WHERE uid LIKE :uid")
    void updateNotificationComment(String uid, Boolean comment);

    @Query("UPDATE my_user SET follow = :follow WHERE uid LIKE :uid")
    void updateNotificationFollow(String uid, Boolean follow);

    @Query("UPDATE my_user SET message = :message WHERE uid LIKE :uid")
    void updateNotificationMessage(String uid, Boolean message);

    @Query("UPDATE my_user SET tutorial = :tutorial WHERE uid LIKE :uid")
    void updateNotificationTutorial(String uid, Boolean tutorial);

    @Query("UPDATE my_user SET app = :app WHERE uid LIKE :uid")
    void updateNotificationApp(String uid, Boolean app);

    /**
     * Updates level and point together, for each row whose uid matches.
     */
    @Query("UPDATE my_user SET level = :level, point = :point WHERE uid LIKE :uid")
    void updateLevelAndPoint(String uid, int level, int point);

    @Query("UPDATE my_user SET path = :path WHERE uid LIKE :uid")
    void updatePath(String uid, String path);
}
