/*
 * Implements RankingLikeDao against the ranking_like table through Room. The constructor prepares
 * an insertion adapter that replaces conflicting rows and a reusable statement that empties the
 * table; insert and delete each run inside their own transaction. select does not query at once.
 * It returns LiveData that runs the ordered query when observed and again whenever ranking_like is
 * invalidated, such as after insert or delete. Calling delete and then insert uses two separate
 * transactions, so an observer may see the empty table in between.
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

import com.alvalix.wao.network.model.RankingLike;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RankingLikeDaoImpl implements RankingLikeDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE deletes any row that conflicts with the incoming one and writes the new row.
   * Re-inserting a row with the same key therefore overwrites all of its columns.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRankingLike;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RankingLikeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRankingLike = new EntityInsertionAdapter<RankingLike>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ranking_like`(`postId`,`ranking`,`likeCount`,`mainType`,`profilePath`,`userId`,`path`,`bodyText`,`tag`,`createdDate`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RankingLike value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        stmt.bindLong(2, value.getRanking());
        stmt.bindLong(3, value.getLikeCount());
        if (value.getMainType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMainType());
        }
        if (value.getProfilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPath());
        }
        if (value.getBodyText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBodyText());
        }
        if (value.getTag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTag());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedDate());
        }
        stmt.bindLong(11, value.getTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ranking_like";
        return _query;
      }
    };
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void insert(List<RankingLike> likeList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRankingLike.insert(likeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<RankingLike>> select() {
    final String _sql = "SELECT * FROM ranking_like ORDER BY ranking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Tracking ranking_like makes the LiveData re-run call after each committed change to that
    // table while it has active observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ranking_like"}, false, new Callable<List<RankingLike>>() {
      @Override
      public List<RankingLike> call() throws Exception {
        // Each call opens a fresh cursor and closes it in finally, so an exception while mapping
        // rows does not leak it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by name, and a missing one throws instead of reading the wrong
          // field.
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfRanking = CursorUtil.getColumnIndexOrThrow(_cursor, "ranking");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "mainType");
          final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePath");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyText");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final List<RankingLike> _result = new ArrayList<RankingLike>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RankingLike _item;
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final int _tmpRanking;
            _tmpRanking = _cursor.getInt(_cursorIndexOfRanking);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            final String _tmpMainType;
            _tmpMainType = _cursor.getString(_cursorIndexOfMainType);
            final String _tmpProfilePath;
            _tmpProfilePath = _cursor.getString(_cursorIndexOfProfilePath);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpBodyText;
            _tmpBodyText = _cursor.getString(_cursorIndexOfBodyText);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final String _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            // Argument order must match the RankingLike constructor. ranking and likeCount are
            // both int, so swapping them would compile and silently mix the values.
            _item = new RankingLike(_tmpPostId,_tmpRanking,_tmpLikeCount,_tmpMainType,_tmpProfilePath,_tmpUserId,_tmpPath,_tmpBodyText,_tmpTag,_tmpCreatedDate,_tmpTime);
            _result.add(_item);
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
