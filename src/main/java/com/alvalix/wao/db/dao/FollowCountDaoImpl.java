/*
 * Implements FollowCountDao over Room's RoomDatabase for the follow_count table. insert and delete
 * each wrap one statement in a transaction that commits only if setTransactionSuccessful is
 * reached, so an exception rolls the write back. select builds a LiveData through the invalidation
 * tracker that re-runs its query whenever follow_count changes and yields the first row, or null
 * when the table is empty. The delete statement is shared and must be acquired and released around
 * each use.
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

import com.alvalix.wao.db.entity.FollowCountEntity;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowCountDaoImpl implements FollowCountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FollowCountEntity> __insertionAdapterOfFollowCountEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FollowCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the boolean changed as an integer, so true is stored as 1 and false as 0; on a key
    // conflict the existing row is replaced instead of failing.
    this.__insertionAdapterOfFollowCountEntity = new EntityInsertionAdapter<FollowCountEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `follow_count`(`changed`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowCountEntity value) {
        final int _tmp;
        _tmp = value.getChanged() ? 1 : 0;
        stmt.bindLong(1, _tmp);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM follow_count";
        return _query;
      }
    };
  }

  @Override
  public void insert(FollowCountEntity count) {
    // Room rejects this blocking call if the thread is inside a suspending transaction, before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFollowCountEntity.insert(count);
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
      // Released after endTransaction so the shared statement is returned even when the delete
      // throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<FollowCountEntity> select() {
    final String _sql = "SELECT * FROM follow_count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only follow_count; the query runs in the callable each time the tracker reports a
    // change, not at this call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"follow_count"}, false, new Callable<FollowCountEntity>() {
      @Override
      public FollowCountEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "changed");
          final FollowCountEntity _result;
          // Only the first row is read; the stored integer is turned back into a boolean, with any
          // non-zero value meaning true.
          if(_cursor.moveToFirst()) {
            final boolean _tmpChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChanged);
            _tmpChanged = _tmp != 0;
            _result = new FollowCountEntity(_tmpChanged);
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
        // The query object is held for the LiveData's lifetime and released only when the callable
        // is collected.
        _statement.release();
      }
    });
  }
}
