/*
 * Keeps per-chat message counts in the message_count table through Room. Each write binds its
 * arguments to a prepared statement and runs it inside a database transaction. The two reads
 * return LiveData, which reruns its query whenever the invalidation tracker reports a change to
 * message_count. The prepared statements are built once in the constructor and borrowed with
 * acquire and handed back with release around each call. Rows are always matched by chatId with
 * LIKE, never with =.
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

import com.alvalix.wao.network.model.MessageCount;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MessageCountDaoImpl implements MessageCountDao {
  /**
   * Database that runs every statement and transaction of this DAO; it also supplies the
   * invalidation tracker behind the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Upsert of one MessageCount row, shared by insert and insertMessageCount.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageCount;

  /**
   * Each prepared statement below is compiled once and reused on each call of its method. Every
   * acquire is paired with a release in a finally block, so the statement is free again for the
   * next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByChatId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCount;

  private final SharedSQLiteStatement __preparedStmtOfAddCount;

  public MessageCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageCount = new EntityInsertionAdapter<MessageCount>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row that conflicts with a stored one on a unique key replaces it instead
        // of failing, so inserting a chat again overwrites its count.
        return "INSERT OR REPLACE INTO `message_count`(`chatId`,`count`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageCount value) {
        // A null chatId binds SQL NULL instead of throwing; count is bound as a long with no null
        // check.
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        stmt.bindLong(2, value.getCount());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_count";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE with no wildcards matches ASCII letters case-insensitively in SQLite, and any % or
        // _ inside the bound id acts as a wildcard.
        final String _query = "DELETE FROM message_count WHERE chatId LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message_count SET count = ? WHERE chatId LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The addition happens in SQL, so no separate read is needed: with a stored count of 5,
        // addCount(id, 3) leaves 8, and a negative number subtracts. A stored NULL stays NULL.
        final String _query = "UPDATE message_count SET count = (count + ?) WHERE chatId LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Binds number and id in the order their placeholders appear in the SQL, then runs the update in
   * a transaction. A chat with no row is left as it is, since no row is created.
   */
  @Override
  public void addCount(String id, int number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, number);
    _argIndex = 2;
    // A null id binds NULL, and LIKE NULL is never true, so no row changes.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding is done before the transaction opens. The finally block ends the transaction, which
    // rolls back unless it was marked successful, and returns the statement even when the update
    // throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddCount.release(_stmt);
    }
  }

  /**
   * Removes every row, whatever its chatId.
   */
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteByChatId(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChatId.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChatId.release(_stmt);
    }
  }

  /**
   * The whole list is written in one transaction, so if one row fails, none of them are kept.
   */
  @Override
  public void insert(List<MessageCount> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageCount.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessageCount(MessageCount en) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageCount.insert(en);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Yields the first row the query returns, or null for an empty table. With no ORDER BY, SQLite
   * decides which of several rows comes first.
   */
  @Override
  public LiveData<MessageCount> select() {
    final String _sql = "SELECT * FROM message_count";
    // One query object serves every rerun of the callable below. It is released only in finalize,
    // when the callable is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time message_count changes while the LiveData is active; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_count"}, false, new Callable<MessageCount>() {
      @Override
      public MessageCount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name and throw if the column is missing from the
          // result.
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final MessageCount _result;
          if(_cursor.moveToFirst()) {
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result = new MessageCount(_tmpChatId,_tmpCount);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * count(chatId) counts the rows whose chatId is not NULL. An aggregate without GROUP BY always
   * yields one row, so an empty table gives 0, not null.
   */
  @Override
  public LiveData<Integer> selectChatsCount() {
    final String _sql = "SELECT count(chatId) FROM message_count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_count"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Overwrites count for each row matching id. Unlike addCount, the old value is ignored, so 5
   * becomes 3 after updateCount(id, 3).
   */
  @Override
  public void updateCount(String id, int number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, number);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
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
}
