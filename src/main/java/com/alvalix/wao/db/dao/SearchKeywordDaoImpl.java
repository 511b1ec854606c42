/*
 * Stores text in the search_keyword table through Room, whose one column is mKeyword: an insert
 * that replaces on conflict, a full wipe, and a LiveData read. The LiveData from select reruns its
 * query whenever Room's invalidation tracker reports a change to search_keyword. Inserts and
 * deletes made here therefore push a new value to active observers.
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

import com.alvalix.wao.db.entity.SearchKeywordEntity;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SearchKeywordDaoImpl implements SearchKeywordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchKeywordEntity> __insertionAdapterOfSearchKeywordEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SearchKeywordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchKeywordEntity = new EntityInsertionAdapter<SearchKeywordEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose unique key matches an existing row replaces it instead of
        // failing.
        return "INSERT OR REPLACE INTO `search_keyword`(`mKeyword`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeywordEntity value) {
        if (value.getMKeyword() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMKeyword());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_keyword";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchKeywordEntity search) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single entity is written inside its own transaction.
      __insertionAdapterOfSearchKeywordEntity.insert(search);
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
      // Removes every stored keyword, after which select emits null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<SearchKeywordEntity> select() {
    // There is no WHERE or ORDER BY, and only the first row the cursor returns is used, so with
    // several rows this query does not fix which one comes back.
    final String _sql = "SELECT * FROM search_keyword";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each rerun is not wrapped in a transaction. The callable runs once for the first
    // active observer and again after each invalidation of search_keyword.
    return __db.getInvalidationTracker().createLiveData(new String[]{"search_keyword"}, false, new Callable<SearchKeywordEntity>() {
      @Override
      public SearchKeywordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "mKeyword");
          final SearchKeywordEntity _result;
          // An empty table yields null, so observers must handle a null value.
          if(_cursor.moveToFirst()) {
            final String _tmpMKeyword;
            _tmpMKeyword = _cursor.getString(_cursorIndexOfMKeyword);
            _result = new SearchKeywordEntity(_tmpMKeyword);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement stays open for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused across reruns, so it can only be released when the callable
        // itself is garbage collected.
        _statement.release();
      }
    });
  }
}
