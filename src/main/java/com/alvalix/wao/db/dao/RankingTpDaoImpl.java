/*
 * Implements RankingTpDao against the ranking_tp table through Room. Inserts and the table-wide
 * delete each run in their own transaction, using an adapter and a reusable statement built in the
 * constructor. select returns a paging factory whose limit-offset sources read rows in
 * rankingIndex order and are invalidated when ranking_tp changes.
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

import com.alvalix.wao.network.model.RankingTP;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RankingTpDaoImpl implements RankingTpDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that conflicts with an existing one overwrites it completely
   * instead of failing or being skipped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRankingTP;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RankingTpDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRankingTP = new EntityInsertionAdapter<RankingTP>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ranking_tp`(`rankingIndex`,`ranking`,`path`,`userId`,`value`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RankingTP value) {
        stmt.bindLong(1, value.getRankingIndex());
        stmt.bindLong(2, value.getRanking());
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
        final String _query = "DELETE FROM ranking_tp";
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
  public void insert(List<RankingTP> tpList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRankingTP.insert(tpList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, RankingTP> select() {
    final String _sql = "SELECT * FROM ranking_tp ORDER BY rankingIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, RankingTP>() {
      @Override
      public LimitOffsetDataSource<RankingTP> create() {
        return new LimitOffsetDataSource<RankingTP>(__db, _statement, false, "ranking_tp") {
          @Override
          protected List<RankingTP> convertRows(Cursor cursor) {
            final int _cursorIndexOfRankingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rankingIndex");
            final int _cursorIndexOfRanking = CursorUtil.getColumnIndexOrThrow(cursor, "ranking");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final List<RankingTP> _result = new ArrayList<RankingTP>(cursor.getCount());
            while(cursor.moveToNext()) {
              final RankingTP _item;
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
              _tmpTime = cursor.getLong(_cursorIndexOfTime);
              // Argument order must match the RankingTP constructor. rankingIndex, ranking and
              // value are all int, so a swap would compile and mis-assign them.
              _item = new RankingTP(_tmpRankingIndex,_tmpRanking,_tmpPath,_tmpUserId,_tmpValue,_tmpTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
