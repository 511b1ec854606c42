/*
 * Implements MyPostDao over the my_post table. Deletes use prepared statements and inserts use an
 * insertion adapter, each inside a transaction that is ended in finally. postByType binds the user
 * id once and returns a factory. Each data source that factory creates pages through the sorted
 * query and maps cursor rows to MyPost objects by column name. A data source built over my_post is
 * invalidated when that table changes, so a paged list built on it reloads.
 */
package com.alvalix.wao.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvalix.wao.network.model.MyPost;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MyPostDaoImpl implements MyPostDao {
  private final RoomDatabase __db;

  /**
   * Inserts MyPost rows with the six columns in the fixed order of its INSERT.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyPost;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  public MyPostDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyPost = new EntityInsertionAdapter<MyPost>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a post that conflicts with a stored row on a unique key is skipped, not
        // overwritten, so a post sent again keeps its first stored values.
        return "INSERT OR IGNORE INTO `my_post`(`mPostId`,`mUserId`,`mMainType`,`mSubType`,`mPath`,`mTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPost value) {
        // Each of the six fields binds SQL NULL when it is null, in the column order of the
        // INSERT.
        if (value.getMPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMPostId());
        }
        if (value.getMUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMUserId());
        }
        if (value.getMMainType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMMainType());
        }
        if (value.getMSubType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMSubType());
        }
        if (value.getMPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMPath());
        }
        if (value.getMTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMTime());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM my_post";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE matches ASCII case-insensitively, and a % or _ in the id works as a wildcard, so
        // one call can remove several posts.
        final String _query = "DELETE FROM my_post WHERE mPostId LIKE ?";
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

  /**
   * A null id binds NULL, which LIKE never matches, so nothing is deleted.
   */
  @Override
  public void deleteOne(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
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
      __preparedStmtOfDeleteOne.release(_stmt);
    }
  }

  /**
   * The whole list is inserted in one transaction; conflicting posts are skipped without failing
   * it.
   */
  @Override
  public void insert(List<MyPost> post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyPost.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The userId is bound once, here. Every data source the factory creates afterwards shares that
   * one bound query.
   */
  @Override
  public DataSource.Factory<Integer, MyPost> postByType(String userId) {
    // mTime is bound and read as text, so DESC sorts by characters: "9" comes before "10". A null
    // userId matches nothing and gives an empty list.
    final String _sql = "SELECT * FROM my_post WHERE (mUserId LIKE ?) ORDER BY mTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, MyPost>() {
      @Override
      public LimitOffsetDataSource<MyPost> create() {
        // The table name passed here decides which table's changes invalidate this data source.
        return new LimitOffsetDataSource<MyPost>(__db, _statement, false, "my_post") {
          @Override
          protected List<MyPost> convertRows(Cursor cursor) {
            final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMMainType = CursorUtil.getColumnIndexOrThrow(cursor, "mMainType");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(cursor, "mSubType");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMTime = CursorUtil.getColumnIndexOrThrow(cursor, "mTime");
            // The list is sized to the rows in this page. The cursor starts before its first row,
            // so moveToNext visits each row once.
            final List<MyPost> _result = new ArrayList<MyPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MyPost _item;
              final String _tmpMPostId;
              _tmpMPostId = cursor.getString(_cursorIndexOfMPostId);
              final String _tmpMUserId;
              _tmpMUserId = cursor.getString(_cursorIndexOfMUserId);
              final String _tmpMMainType;
              _tmpMMainType = cursor.getString(_cursorIndexOfMMainType);
              final String _tmpMSubType;
              _tmpMSubType = cursor.getString(_cursorIndexOfMSubType);
              final String _tmpMPath;
              _tmpMPath = cursor.getString(_cursorIndexOfMPath);
              final String _tmpMTime;
              _tmpMTime = cursor.getString(_cursorIndexOfMTime);
              _item = new MyPost(_tmpMPostId,_tmpMUserId,_tmpMMainType,_tmpMSubType,_tmpMPath,_tmpMTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
