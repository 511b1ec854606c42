/*
 * Stores search tags in the search_tag table and reads them back as paged lists through Room.
 * insert and delete each run in their own transaction, with the delete statement shared across
 * calls. The two queries return factories whose data sources page the table newest mCreateTime
 * first and refresh when search_tag changes. postByType narrows the list to tags whose text
 * contains a given string.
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

import com.alvalix.wao.network.model.SearchTag;

import java.util.ArrayList;
import java.util.List;

public final class SearchTagDaoImpl implements SearchTagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchTag> __insertionAdapterOfSearchTag;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SearchTagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchTag = new EntityInsertionAdapter<SearchTag>(__db) {
      @Override
      public String createQuery() {
        // A tag that would break a uniqueness constraint of search_tag is skipped, leaving the
        // stored row unchanged.
        return "INSERT OR IGNORE INTO `search_tag`(`mTag`,`mCount`,`mCreateTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchTag value) {
        // Positions 1 to 3 follow the insert's column order; mCount is a String, so it is bound
        // with bindString, and null values become SQL NULL.
        if (value.getMTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMTag());
        }
        if (value.getMCount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMCount());
        }
        stmt.bindLong(3, value.getMCreateTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_tag";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<SearchTag> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch runs in one transaction, so a failure on any tag rolls back the whole list.
      __insertionAdapterOfSearchTag.insert(tags);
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
      // even if the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, SearchTag> select() {
    final String _sql = "SELECT * FROM search_tag ORDER BY mCreateTime DESC";
    // No placeholders, so zero argument slots; the same query object backs every data source this
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SearchTag>() {
      @Override
      public LimitOffsetDataSource<SearchTag> create() {
        // Naming search_tag registers the table for invalidation, so inserts or deletes make the
        // paging layer request a new data source.
        return new LimitOffsetDataSource<SearchTag>(__db, _statement, false, "search_tag") {
          @Override
          protected List<SearchTag> convertRows(Cursor cursor) {
            final int _cursorIndexOfMTag = CursorUtil.getColumnIndexOrThrow(cursor, "mTag");
            final int _cursorIndexOfMCount = CursorUtil.getColumnIndexOrThrow(cursor, "mCount");
            final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "mCreateTime");
            final List<SearchTag> _result = new ArrayList<SearchTag>(cursor.getCount());
            while(cursor.moveToNext()) {
              final SearchTag _item;
              final String _tmpMTag;
              _tmpMTag = cursor.getString(_cursorIndexOfMTag);
              final String _tmpMCount;
              _tmpMCount = cursor.getString(_cursorIndexOfMCount);
              final long _tmpMCreateTime;
              _tmpMCreateTime = cursor.getLong(_cursorIndexOfMCreateTime);
              // Argument order must match the SearchTag constructor: tag text, count string,
              // creation time.
              _item = new SearchTag(_tmpMTag,_tmpMCount,_tmpMCreateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, SearchTag> postByType(String type) {
    // The bound text is wrapped in % on both sides, so it matches anywhere in mTag; for example
    // "an" matches "banana". A % or _ inside type also acts as a wildcard, and a null type makes
    // the whole pattern NULL, so no row matches.
    final String _sql = "SELECT * FROM search_tag WHERE mTag LIKE '%' || ? || '%' ORDER BY mCreateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    return new DataSource.Factory<Integer, SearchTag>() {
      @Override
      public LimitOffsetDataSource<SearchTag> create() {
        return new LimitOffsetDataSource<SearchTag>(__db, _statement, false, "search_tag") {
          @Override
          protected List<SearchTag> convertRows(Cursor cursor) {
            final int _cursorIndexOfMTag = CursorUtil.getColumnIndexOrThrow(cursor, "mTag");
            final int _cursorIndexOfMCount = CursorUtil.getColumnIndexOrThrow(cursor, "mCount");
            final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "mCreateTime");
            final List<SearchTag> _result = new ArrayList<SearchTag>(cursor.getCount());
            while(cursor.moveToNext()) {
              final SearchTag _item;
              final String _tmpMTag;
              _tmpMTag = cursor.getString(_cursorIndexOfMTag);
              final String _tmpMCount;
              _tmpMCount = cursor.getString(_cursorIndexOfMCount);
              final long _tmpMCreateTime;
              _tmpMCreateTime = cursor.getLong(_cursorIndexOfMCreateTime);
              // Rows come back in the query's order, newest mCreateTime first, and the list keeps
              // that order.
              _item = new SearchTag(_tmpMTag,_tmpMCount,_tmpMCreateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
