/*
 * Implements the profile DAO by hand in Room's style. insert writes through an INSERT OR REPLACE
 * adapter inside a transaction. select returns LiveData that rereads the table whenever Room
 * reports it changed. delete runs a shared statement through SqlStatements.execute.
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

import com.alvalix.wao.network.model.MyProfileInfo;

import java.util.concurrent.Callable;

/**
 * Room DAO for the my_profile_info table, the signed-in user's level, points and counts.
 */
public final class MyProfileInfoDaoImpl implements StatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MyProfileInfo> __insertionAdapterOfMyProfileInfo;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Builds the insert adapter and the delete statement once; both are reused on every call.
   */
  public MyProfileInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyProfileInfo = new EntityInsertionAdapter<MyProfileInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that conflicts on a key or unique column, so inserting a
        // fresh profile updates the stored one.
        return "INSERT OR REPLACE INTO `my_profile_info`(`userId`,`level`,`activityPoint`,`postCount`,`followerCount`,`followingCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyProfileInfo value) {
        // Bound through SqlStatements so that a null userId becomes NULL instead of failing
        // bindString.
        SqlStatements.bind(stmt, 1, value.getUserId());
        stmt.bindLong(2, value.getLevel());
        stmt.bindLong(3, value.getActivityPoint());
        stmt.bindLong(4, value.getPostCount());
        stmt.bindLong(5, value.getFollowerCount());
        stmt.bindLong(6, value.getFollowingCount());
      }
    };
    this.__preparedStmtOfDelete = SqlStatements.statement(__db, "DELETE FROM my_profile_info");
  }

  @Override
  public void insert(final MyProfileInfo data) {
    // Throws if called from inside a suspending transaction, where this blocking call could not
    // join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyProfileInfo.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<MyProfileInfo> select() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM my_profile_info", 0);
    // The table name list tells the invalidation tracker when to rerun call(); false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"my_profile_info"}, false, new Callable<MyProfileInfo>() {
      @Override
      public MyProfileInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Only the first row is read; an empty table yields null.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          return new MyProfileInfo(
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "level")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "activityPoint")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "postCount")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount")));
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is given back only when the callable is collected, since the LiveData
        // may rerun it at any time.
        _statement.release();
      }
    });
  }

  @Override
  public void delete() {
    // Empties the table; a select observer then gets null.
    SqlStatements.execute(__db, __preparedStmtOfDelete);
  }
}
