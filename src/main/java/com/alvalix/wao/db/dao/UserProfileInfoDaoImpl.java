/*
 * Caches one viewed user's profile and whether the signed-in user follows them. insert writes the
 * whole row, follow and unfollow flip the follower flag, updateFollowCount rewrites the two
 * counts, and delete empties the table. Every write goes to user_profile_info, so any LiveData
 * from select reads its first matching row again afterwards. The statements are compiled once in
 * the constructor and reused.
 */
package com.alvalix.wao.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvalix.wao.network.model.UserProfileInfo;

import java.util.concurrent.Callable;

/**
 * Room DAO for the user_profile_info table: a viewed user's profile, counts and whether the
 * signed-in user follows them (follower 1/0).
 */
public final class UserProfileInfoDaoImpl implements FollowDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserProfileInfo> __insertionAdapterOfUserProfileInfo;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfFollow;

  private final SharedSQLiteStatement __preparedStmtOfUnfollow;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowCount;

  public UserProfileInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfileInfo = new EntityInsertionAdapter<UserProfileInfo>(__db) {
      @Override
      public String createQuery() {
        // Ten columns and ten placeholders. bind fills them by position 1 to 10 in this order.
        return "INSERT OR REPLACE INTO `user_profile_info`(`userId`,`name`,`introduction`,`profilePath`,`level`,`activityPoint`,`postCount`,`followerCount`,`followingCount`,`follower`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfileInfo value) {
        // Text columns go through SqlStatements.bind. Numbers go straight to bindLong, where each
        // int getter value widens to a long.
        SqlStatements.bind(stmt, 1, value.getUserId());
        SqlStatements.bind(stmt, 2, value.getName());
        SqlStatements.bind(stmt, 3, value.getIntroduction());
        SqlStatements.bind(stmt, 4, value.getProfilePath());
        stmt.bindLong(5, value.getLevel());
        stmt.bindLong(6, value.getActivityPoint());
        stmt.bindLong(7, value.getPostCount());
        stmt.bindLong(8, value.getFollowerCount());
        stmt.bindLong(9, value.getFollowingCount());
        // follower is written as whatever number the object holds. follow and unfollow set it to
        // exactly 1 or 0.
        stmt.bindLong(10, value.getFollower());
      }
    };
    this.__preparedStmtOfDelete = SqlStatements.statement(__db, "DELETE FROM user_profile_info");
    // Sets only the flag. followerCount changes only through updateFollowCount or a fresh insert.
    this.__preparedStmtOfFollow = SqlStatements.statement(__db, "UPDATE user_profile_info SET follower = 1 WHERE userId LIKE ?");
    this.__preparedStmtOfUnfollow = SqlStatements.statement(__db, "UPDATE user_profile_info SET follower = 0 WHERE userId LIKE ?");
    this.__preparedStmtOfUpdateFollowCount = SqlStatements.statement(__db, "UPDATE user_profile_info SET followerCount = ?, followingCount = ? WHERE userId LIKE ?");
  }

  @Override
  public void insert(final UserProfileInfo count) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's insert runs inside this transaction, which commits only if
      // setTransactionSuccessful is reached before endTransaction.
      __insertionAdapterOfUserProfileInfo.insert(count);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    SqlStatements.execute(__db, __preparedStmtOfDelete);
  }

  @Override
  public void follow(final String id) {
    SqlStatements.execute(__db, __preparedStmtOfFollow, id);
  }

  @Override
  public void unfollow(final String id) {
    SqlStatements.execute(__db, __preparedStmtOfUnfollow, id);
  }

  @Override
  public void updateFollowCount(final String id, final int followerCount, final int followingCount) {
    // followerCount, followingCount and then id fill the three placeholders in order.
    SqlStatements.execute(__db, __preparedStmtOfUpdateFollowCount, followerCount, followingCount, id);
  }

  @Override
  public LiveData<UserProfileInfo> select(final String id) {
    // Bound once, before the LiveData exists. Every query rerun after a table change reuses this
    // same id, so a different id needs a new select call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_profile_info WHERE userId LIKE ?", 1);
    // A null id binds NULL, which matches no row, so the LiveData emits null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_profile_info"}, false, new Callable<UserProfileInfo>() {
      @Override
      public UserProfileInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Only the first match is read. With no match the value is null, for example after
          // delete.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          return new UserProfileInfo(
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "introduction")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "profilePath")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "level")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "activityPoint")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "postCount")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "follower")));
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room once the Callable is collected, because the query must
        // outlive every rerun.
        _statement.release();
      }
    });
  }
}
