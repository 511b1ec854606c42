/*
 * Stores SearchId rows in the search_id table through Room: an insert that keeps existing rows, a
 * full wipe, and two paged queries that return rows with the largest mCreateTime first, one of
 * them filtered by a substring of mUserId. Writes run inside transactions. Reads return
 * DataSource.Factory objects whose LimitOffsetDataSource watches search_id, so inserts and deletes
 * made here cause paged lists to reload.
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

import com.alvalix.wao.network.model.SearchId;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SearchIdDao2 implements SearchIdDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchId> __insertionAdapterOfSearchId;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SearchIdDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchId = new EntityInsertionAdapter<SearchId>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row whose unique key matches an existing row is dropped and the old
        // row is kept. Re-inserting the same entry therefore leaves its name, path and create time
        // unchanged, unlike follow_post's replace.
        return "INSERT OR IGNORE INTO `search_id`(`mUserId`,`mName`,`mPath`,`mCreateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchId value) {
        if (value.getMUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMUserId());
        }
        if (value.getMName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMName());
        }
        if (value.getMPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMPath());
        }
        // mCreateTime is a primitive long, so no null check is needed. It is the sort key for both
        // queries.
        stmt.bindLong(4, value.getMCreateTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_id";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<SearchId> search) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction; rows skipped by IGNORE do not abort the
      // rest.
      __insertionAdapterOfSearchId.insert(search);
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
      // Clears every stored search result.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, SearchId> select() {
    final String _sql = "SELECT * FROM search_id ORDER BY mCreateTime DESC";
    // No arguments; this one statement is shared by every DataSource the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SearchId>() {
      @Override
      public LimitOffsetDataSource<SearchId> create() {
        return new LimitOffsetDataSource<SearchId>(__db, _statement, false, "search_id") {
          @Override
          protected List<SearchId> convertRows(Cursor cursor) {
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(cursor, "mName");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "mCreateTime");
            final List<SearchId> _result = new ArrayList<SearchId>(cursor.getCount());
            while(cursor.moveToNext()) {
              final SearchId _item;
              final String _tmpMUserId;
              _tmpMUserId = cursor.getString(_cursorIndexOfMUserId);
              final String _tmpMName;
              _tmpMName = cursor.getString(_cursorIndexOfMName);
              final String _tmpMPath;
              _tmpMPath = cursor.getString(_cursorIndexOfMPath);
              final long _tmpMCreateTime;
              // Read as a long to match how it was bound, so large time values are not truncated.
              _tmpMCreateTime = cursor.getLong(_cursorIndexOfMCreateTime);
              _item = new SearchId(_tmpMUserId,_tmpMName,_tmpMPath,_tmpMCreateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, SearchId> postByType(String searchKeyword) {
    // Wrapping the keyword in '%' matches any mUserId that contains it anywhere, ignoring ASCII
    // case. For example, "ab" matches "xABy". An empty keyword matches every non-null mUserId, and
    // a null keyword makes the pattern NULL, so no rows match. A % or _ inside the keyword acts as
    // a wildcard.
    final String _sql = "SELECT * FROM search_id WHERE mUserId LIKE '%' || ? || '%' ORDER BY mCreateTime DESC";
    // The keyword is bound once here, so a new search term needs a new factory.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchKeyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKeyword);
    }
    return new DataSource.Factory<Integer, SearchId>() {
      @Override
      public LimitOffsetDataSource<SearchId> create() {
        return new LimitOffsetDataSource<SearchId>(__db, _statement, false, "search_id") {
          @Override
          protected List<SearchId> convertRows(Cursor cursor) {
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(cursor, "mName");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "mCreateTime");
            final List<SearchId> _result = new ArrayList<SearchId>(cursor.getCount());
            while(cursor.moveToNext()) {
              final SearchId _item;
              final String _tmpMUserId;
              _tmpMUserId = cursor.getString(_cursorIndexOfMUserId);
              final String _tmpMName;
              _tmpMName = cursor.getString(_cursorIndexOfMName);
              final String _tmpMPath;
              _tmpMPath = cursor.getString(_cursorIndexOfMPath);
              final long _tmpMCreateTime;
              _tmpMCreateTime = cursor.getLong(_cursorIndexOfMCreateTime);
              _item = new SearchId(_tmpMUserId,_tmpMName,_tmpMPath,_tmpMCreateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
