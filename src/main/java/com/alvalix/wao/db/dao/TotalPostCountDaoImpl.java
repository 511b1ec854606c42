/*
 * Stores a post count as text in the total_post_count table. insert replaces a conflicting row,
 * and delete clears the table, each inside its own transaction. select returns LiveData whose
 * query reruns whenever the invalidation tracker sees total_post_count change, yielding the first
 * row or null.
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

import com.alvalix.wao.network.model.TotalPostCount;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TotalPostCountDaoImpl implements TotalPostCountDao {
  private final RoomDatabase __db;

  /**
   * Writes the single count column through INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTotalPostCount;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public TotalPostCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotalPostCount = new EntityInsertionAdapter<TotalPostCount>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row that conflicts with a stored one on a unique key is replaced instead
        // of making the insert fail.
        return "INSERT OR REPLACE INTO `total_post_count`(`count`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalPostCount value) {
        // count is a String, so it is bound as text, or as NULL when it is missing.
        if (value.getCount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCount());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM total_post_count";
        return _query;
      }
    };
  }

  /**
   * Removes every row; afterwards select yields null until a new insert.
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
  public void insert(TotalPostCount totalPostCount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTotalPostCount.insert(totalPostCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Yields the first row of the table, or null when it is empty, so observers must handle null.
   */
  @Override
  public LiveData<TotalPostCount> select() {
    final String _sql = "SELECT * FROM total_post_count";
    // Acquired once and reused on every rerun; released in finalize when the callable is garbage
    // collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"total_post_count"}, false, new Callable<TotalPostCount>() {
      @Override
      public TotalPostCount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final TotalPostCount _result;
          if(_cursor.moveToFirst()) {
            final String _tmpCount;
            // Read back as text, exactly as it was bound, with no conversion to a number.
            _tmpCount = _cursor.getString(_cursorIndexOfCount);
            _result = new TotalPostCount(_tmpCount);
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
}
