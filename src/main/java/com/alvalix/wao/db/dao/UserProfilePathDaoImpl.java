/*
 * Implements UserProfilePathDao directly on Room's helpers. insert writes a user id and a photo
 * path with INSERT OR REPLACE inside a transaction, and delete empties the table. select returns
 * LiveData that reads the row for one user id again whenever user_profile_path changes. The insert
 * adapter and the delete statement are built once and reused.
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

import com.alvalix.wao.network.model.UserProfilePath;

import java.util.concurrent.Callable;

/**
 * Room DAO for the user_profile_path table: one cached profile-photo path per user.
 */
public final class UserProfilePathDaoImpl implements UserProfilePathDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserProfilePath> __insertionAdapterOfUserProfilePath;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserProfilePathDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfilePath = new EntityInsertionAdapter<UserProfilePath>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a second insert on a clashing key overwrites the old path instead of
        // failing.
        return "INSERT OR REPLACE INTO `user_profile_path`(`userId`,`profilePath`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfilePath value) {
        // Parameters are 1-based: the id fills the first ? and the path fills the second.
        SqlStatements.bind(stmt, 1, value.getUserId());
        SqlStatements.bind(stmt, 2, value.getProfilePath());
      }
    };
    this.__preparedStmtOfDelete = SqlStatements.statement(__db, "DELETE FROM user_profile_path");
  }

  @Override
  public void insert(final UserProfilePath path) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProfilePath.insert(path);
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
  public LiveData<UserProfilePath> select(final String userId) {
    final String _sql = "SELECT * FROM user_profile_path WHERE userId LIKE ?";
    // Kept for the life of the LiveData, since each change to the table runs the same bound query
    // again. finalize returns it to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null userId binds NULL. LIKE NULL matches nothing, so the LiveData emits null.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_profile_path"}, false, new Callable<UserProfilePath>() {
      @Override
      public UserProfilePath call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // No row for this id yields null, as happens after delete.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          return new UserProfilePath(
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "profilePath")));
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
