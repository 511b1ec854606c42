/*
 * Keeps FollowingList rows in the following_list table through Room. The constructor builds an
 * insert adapter plus three shared statements for clearing the table, deleting by targetId and
 * updating follow by userId. Every write acquires its statement, binds, executes within a
 * transaction of its own and releases the statement in finally. select hands back a paging factory
 * that loads rows for one targetId, newest time first, and refreshes whenever following_list
 * changes.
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

import com.alvalix.wao.network.model.FollowingList;

import java.util.ArrayList;
import java.util.List;

public final class FollowingDaoImpl implements FollowingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FollowingList> __insertionAdapterOfFollowingList;

  /**
   * Each shared statement is prepared once and lent out by acquire; it must come back through
   * release, which is why each method releases it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTargetId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollow;

  public FollowingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowingList = new EntityInsertionAdapter<FollowingList>(__db) {
      @Override
      public String createQuery() {
        // Rows that would break a uniqueness constraint of following_list are dropped silently and
        // the stored row stays unchanged.
        return "INSERT OR IGNORE INTO `following_list`(`listId`,`targetId`,`userId`,`path`,`follow`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowingList value) {
        // Bind positions 1 to 6 mirror the column list of the insert, so the two must change
        // together; null string fields become SQL NULL.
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
        final String _query = "DELETE FROM following_list";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTargetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM following_list WHERE targetId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE following_list SET follow = ? WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<FollowingList> list) {
    // Guards against being called inside a suspending transaction before a blocking transaction is
    // begun.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list share one transaction, so an exception on any row undoes the whole
      // batch.
      __insertionAdapterOfFollowingList.insert(list);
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
      // Returned to the shared statement in finally, after endTransaction, so a failed delete
      // still frees it for the next caller.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteByTargetId(String targetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTargetId.acquire();
    // Binding NULL here deletes nothing, since targetId = NULL never evaluates true in SQL.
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
  public DataSource.Factory<Integer, FollowingList> select(String targetId) {
    final String _sql = "SELECT * FROM following_list WHERE targetId = ? ORDER BY time DESC";
    // The single placeholder is bound once at this point, so all data sources from this factory
    // reuse that targetId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (targetId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, targetId);
    }
    return new DataSource.Factory<Integer, FollowingList>() {
      @Override
      public LimitOffsetDataSource<FollowingList> create() {
        // Registering following_list lets each data source invalidate on writes to that table;
        // false leaves page queries outside a transaction.
        return new LimitOffsetDataSource<FollowingList>(__db, _statement, false, "following_list") {
          @Override
          protected List<FollowingList> convertRows(Cursor cursor) {
            // Indexes are looked up by column name on each page; getColumnIndexOrThrow fails
            // loudly if a column is absent.
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(cursor, "listId");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(cursor, "targetId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(cursor, "follow");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final List<FollowingList> _result = new ArrayList<FollowingList>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowingList _item;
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
              // The order must match the FollowingList constructor: listId, targetId, userId,
              // path, follow, time.
              _item = new FollowingList(_tmpListId,_tmpTargetId,_tmpUserId,_tmpPath,_tmpFollow,_tmpTime);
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
    // Slot 1 takes follow and slot 2 takes userId, in the same order as the placeholders of the
    // update query.
    _stmt.bindLong(_argIndex, follow);
    _argIndex = 2;
    // Rows are matched by userId alone: a user listed under targets A and B has both rows updated;
    // a null userId matches nothing.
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
