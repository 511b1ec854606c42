/*
 * Stores FollowerList rows in the follower_list table and reads them back through Room. The
 * constructor prepares one insert adapter and three reusable write statements. Each write method
 * acquires its statement, binds arguments, runs it inside its own transaction and releases it in a
 * finally block so the statement can be reused. select returns a paging factory whose data sources
 * read the table page by page, newest time first, and follow changes to follower_list.
 */
package com.alvalix.wao.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvalix.wao.network.model.FollowerList;

import java.util.ArrayList;
import java.util.List;

public final class FollowerDaoImpl implements FollowTargetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FollowerList> __insertionAdapterOfFollowerList;

  /**
   * Shared statements are reused across calls; every acquire must be paired with a release, as
   * each method here does in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTargetId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollow;

  public FollowerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowerList = new EntityInsertionAdapter<FollowerList>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips any row that would break a uniqueness constraint of follower_list
        // and keeps the stored row instead of replacing it.
        return "INSERT OR IGNORE INTO `follower_list`(`listId`,`targetId`,`userId`,`path`,`follow`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowerList value) {
        // Positions 1 to 6 follow the column order of the insert query, so reordering either side
        // would write values into the wrong columns; null strings are stored as SQL NULL.
        if (value.getListId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getListId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        stmt.bindLong(5, value.getFollow());
        stmt.bindLong(6, value.getTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM follower_list";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTargetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM follower_list WHERE targetId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE follower_list SET follow = ? WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<FollowerList> list) {
    // Rejects the call when it is made inside a suspending transaction, before a blocking one is
    // started.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction: if any row throws, endTransaction runs
      // without setTransactionSuccessful and rolls back every row of the batch.
      __insertionAdapterOfFollowerList.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after the transaction ends, so the shared statement is handed back
      // even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteByTargetId(String targetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTargetId.acquire();
    // A null targetId binds NULL, and targetId = NULL is never true in SQL, so nothing is deleted.
    if (targetId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, targetId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTargetId.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, FollowerList> select(String targetId) {
    final String _sql = "SELECT * FROM follower_list WHERE targetId = ? ORDER BY time DESC";
    // One argument slot, bound here once, so every data source this factory creates queries the
    // same targetId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (targetId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, targetId);
    }
    return new DataSource.Factory<Integer, FollowerList>() {
      @Override
      public LimitOffsetDataSource<FollowerList> create() {
        // false keeps page queries out of a transaction; naming follower_list makes each data
        // source invalidate when that table changes, and the paging layer then asks this factory
        // for a new one.
        return new LimitOffsetDataSource<FollowerList>(__db, _statement, false, "follower_list") {
          @Override
          protected List<FollowerList> convertRows(Cursor cursor) {
            // Column indexes are resolved by name on each page load; a missing column throws
            // instead of reading the wrong data.
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(cursor, "listId");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(cursor, "targetId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(cursor, "follow");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final List<FollowerList> _result = new ArrayList<FollowerList>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowerList _item;
              final String _tmpListId;
              _tmpListId = cursor.getString(_cursorIndexOfListId);
              final String _tmpTargetId;
              _tmpTargetId = cursor.getString(_cursorIndexOfTargetId);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              final int _tmpFollow;
              _tmpFollow = cursor.getInt(_cursorIndexOfFollow);
              final long _tmpTime;
              _tmpTime = cursor.getLong(_cursorIndexOfTime);
              // Argument order must match the FollowerList constructor: listId, targetId, userId,
              // path, follow, time.
              _item = new FollowerList(_tmpListId,_tmpTargetId,_tmpUserId,_tmpPath,_tmpFollow,_tmpTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public void updateFollow(String userId, int follow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollow.acquire();
    int _argIndex = 1;
    // follow fills slot 1 and userId slot 2, matching the placeholder order in SET follow = ?
    // WHERE userId = ?.
    _stmt.bindLong(_argIndex, follow);
    _argIndex = 2;
    // The update matches on userId alone, so a user stored under targets A and B gets both rows
    // set to the new follow value; a null userId matches no row.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollow.release(_stmt);
    }
  }
}
