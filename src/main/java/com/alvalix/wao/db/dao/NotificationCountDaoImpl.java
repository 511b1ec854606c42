/*
 * Keeps a cached notification count in the notification_count table through Room. insert writes or
 * replaces a whole row, updateCount overwrites the count of matching rows, addCount shifts it by a
 * delta, delete empties the table, and select exposes the first row as LiveData. Each write runs
 * as one transaction on the shared RoomDatabase, with its reusable statement acquired before the
 * transaction and released after it. Writes to the table make the LiveData from select reload.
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

import com.alvalix.wao.network.model.NotificationCount;

import java.util.concurrent.Callable;

public final class NotificationCountDaoImpl implements CountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationCount> __insertionAdapterOfNotificationCount;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCount;

  private final SharedSQLiteStatement __preparedStmtOfAddCount;

  public NotificationCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the three columns in the order of the INSERT text: a null user id or result binds SQL
    // NULL, and count, a primitive, binds as an integer. OR REPLACE means a row that clashes on a
    // unique key is deleted and the new one written.
    this.__insertionAdapterOfNotificationCount = new EntityInsertionAdapter<NotificationCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notification_count`(`userId`,`count`,`result`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationCount value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getCount());
        if (value.getResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResult());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification_count";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching uses LIKE, so % and _ in the user id act as wildcards and ASCII case is
        // ignored. Binding null makes the condition NULL, so no row changes.
        final String _query = "UPDATE notification_count SET count = ? WHERE userId LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The delta is added in SQL rather than read first: a stored count of 3 with addCount(id,
        // 2) becomes 5, and a negative delta lowers it.
        final String _query = "UPDATE notification_count SET count = (count + ?) WHERE userId LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationCount notificationCount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationCount.insert(notificationCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so the next
    // caller can reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateCount(final String userId, final int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCount.acquire();
    // Placeholder 1 is the count and placeholder 2 the user id, matching their order in the UPDATE
    // text.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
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
      __preparedStmtOfUpdateCount.release(_stmt);
    }
  }

  @Override
  public void addCount(final String userId, final int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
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
      __preparedStmtOfAddCount.release(_stmt);
    }
  }

  @Override
  public LiveData<NotificationCount> select() {
    final String _sql = "SELECT * FROM notification_count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches notification_count and re-runs the callable after each write to that
    // table. The query has no WHERE clause, so with several rows only the first row the cursor
    // returns is used, and an empty table yields null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notification_count"}, false, new Callable<NotificationCount>() {
      @Override
      public NotificationCount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final NotificationCount _result;
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            _result = new NotificationCount(_tmpUserId,_tmpCount,_tmpResult);
          } else {
            _result = null;
          }
        } finally {
          _cursor.close();
        }
        return _result;
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once the callable is garbage collected, since the query
        // must live as long as the LiveData may re-run it.
        _statement.release();
      }
    });
  }
}
