/*
 * Implements RankingWpDao over Room for the ranking_wp table. insert writes the whole list in one
 * transaction with replace-on-conflict, delete runs a shared DELETE statement inside a
 * transaction, and select returns a paging factory whose data sources read the table ordered by
 * rankingIndex. Each data source pages the query with LIMIT and OFFSET and is tied to ranking_wp,
 * so a change to that table invalidates it. convertRows maps cursor columns into RankingWP objects
 * in constructor order.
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

import com.alvalix.wao.network.model.RankingWP;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RankingWPDaoImpl implements RankingWpDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RankingWP> __insertionAdapterOfRankingWP;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RankingWPDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRankingWP = new EntityInsertionAdapter<RankingWP>(__db) {
      @Override
      public String createQuery() {
        // Column order here must match the bind indexes below: rankingIndex is 1, ranking 2, path
        // 3, userId 4, value 5 and time 6.
        return "INSERT OR REPLACE INTO `ranking_wp`(`rankingIndex`,`ranking`,`path`,`userId`,`value`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RankingWP value) {
        stmt.bindLong(1, value.getRankingIndex());
        stmt.bindLong(2, value.getRanking());
        // path and userId may be null and are stored as SQL NULL; the numeric fields are always
        // bound as longs, with time passed as a long and the others widened from int.
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        stmt.bindLong(5, value.getValue());
        stmt.bindLong(6, value.getTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ranking_wp";
        return _query;
      }
    };
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in finally after
    // it ends, so it is returned whether or not the delete succeeds.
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
  public void insert(List<RankingWP> posts) {
    // All rows go through one transaction: if any insert in the list throws, endTransaction runs
    // without setTransactionSuccessful and none of them is kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRankingWP.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, RankingWP> select() {
    final String _sql = "SELECT * FROM ranking_wp ORDER BY rankingIndex";
    // One query object is acquired here and shared by every data source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, RankingWP>() {
      @Override
      public LimitOffsetDataSource<RankingWP> create() {
        // The table name lets the data source invalidate itself when ranking_wp changes, so paging
        // restarts with fresh rows.
        return new LimitOffsetDataSource<RankingWP>(__db, _statement, false, "ranking_wp") {
          @Override
          protected List<RankingWP> convertRows(Cursor cursor) {
            // Indexes are looked up once per batch by name, so the SELECT * column order does not
            // matter; a missing column throws.
            final int _cursorIndexOfRankingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rankingIndex");
            final int _cursorIndexOfRanking = CursorUtil.getColumnIndexOrThrow(cursor, "ranking");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            // The list is sized from the cursor's row count, so a page of 20 rows allocates room
            // for exactly 20 items.
            final List<RankingWP> _result = new ArrayList<RankingWP>(cursor.getCount());
            while(cursor.moveToNext()) {
              final RankingWP _item;
              final int _tmpRankingIndex;
              _tmpRankingIndex = cursor.getInt(_cursorIndexOfRankingIndex);
              final int _tmpRanking;
              _tmpRanking = cursor.getInt(_cursorIndexOfRanking);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final int _tmpValue;
              _tmpValue = cursor.getInt(_cursorIndexOfValue);
              final long _tmpTime;
              // time is read as a long while value, ranking and rankingIndex are read as ints,
              // matching the constructor's parameter types.
              _tmpTime = cursor.getLong(_cursorIndexOfTime);
              _item = new RankingWP(_tmpRankingIndex,_tmpRanking,_tmpPath,_tmpUserId,_tmpValue,_tmpTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
