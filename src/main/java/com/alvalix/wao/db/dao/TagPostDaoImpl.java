/*
 * Stores tagged posts in the tag_post table and serves them as paged lists, either for one user or
 * for all users. Both reads are sorted by mTime, newest text first. Inserts skip posts that
 * conflict with stored rows. Deletes either clear the table or remove the posts whose id matches
 * by LIKE. Each write runs in its own transaction and releases its prepared statement in finally.
 * Each read returns a factory whose data sources page through the query with LIMIT and OFFSET and
 * are invalidated when tag_post changes.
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

import com.alvalix.wao.network.model.TagPost;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TagPostDaoImpl implements PostDao {
  /**
   * Database behind every write, every paged query and the invalidation of the data sources.
   */
  private final RoomDatabase __db;

  /**
   * Writes TagPost rows with columns in the order of its INSERT.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTagPost;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Prepared statement reused by deleteOne and released after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  public TagPostDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagPost = new EntityInsertionAdapter<TagPost>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps the first stored copy of a post; a later insert with a conflicting key
        // changes nothing.
        return "INSERT OR IGNORE INTO `tag_post`(`mPostId`,`mUserId`,`mMainType`,`mSubType`,`mPath`,`mTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagPost value) {
        // Each null field binds SQL NULL at its own position, so columns 1 to 6 always get a
        // value.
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
        final String _query = "DELETE FROM tag_post";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE without wildcards is case-insensitive for ASCII, and % or _ inside the id widen the
        // match.
        final String _query = "DELETE FROM tag_post WHERE mPostId LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Clears every row of tag_post in one transaction.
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

  /**
   * Binds the id before opening the transaction. A null id matches no row because LIKE NULL is
   * never true.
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
   * One transaction covers the whole list, so a failing row undoes the earlier rows of the same
   * call.
   */
  @Override
  public void insert(List<TagPost> post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTagPost.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The userId is bound once, and all data sources from this factory reuse that same bound query.
   */
  @Override
  public DataSource.Factory<Integer, TagPost> postByType(String userId) {
    // mTime is text, so DESC order is by characters: "b" comes before "a" and "9" before "10".
    final String _sql = "SELECT * FROM tag_post WHERE (mUserId LIKE ?) ORDER BY mTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, TagPost>() {
      @Override
      public LimitOffsetDataSource<TagPost> create() {
        // Naming tag_post makes the data source invalidate itself when that table changes, so a
        // paged list built on it reloads.
        return new LimitOffsetDataSource<TagPost>(__db, _statement, false, "tag_post") {
          @Override
          protected List<TagPost> convertRows(Cursor cursor) {
            final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMMainType = CursorUtil.getColumnIndexOrThrow(cursor, "mMainType");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(cursor, "mSubType");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMTime = CursorUtil.getColumnIndexOrThrow(cursor, "mTime");
            // The list is sized to the rows in this page. Columns are found by name, so the SELECT
            // * column order does not matter.
            final List<TagPost> _result = new ArrayList<TagPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final TagPost _item;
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
              _item = new TagPost(_tmpMPostId,_tmpMUserId,_tmpMMainType,_tmpMSubType,_tmpMPath,_tmpMTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Unlike postByType, there is no filter here, so every stored tag post is paged, newest mTime
   * text first.
   */
  @Override
  public DataSource.Factory<Integer, TagPost> select() {
    final String _sql = "SELECT * FROM tag_post ORDER BY mTime DESC";
    // Zero arguments: nothing is bound, and every data source from the factory runs the same
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, TagPost>() {
      @Override
      public LimitOffsetDataSource<TagPost> create() {
        return new LimitOffsetDataSource<TagPost>(__db, _statement, false, "tag_post") {
          @Override
          protected List<TagPost> convertRows(Cursor cursor) {
            final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMMainType = CursorUtil.getColumnIndexOrThrow(cursor, "mMainType");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(cursor, "mSubType");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMTime = CursorUtil.getColumnIndexOrThrow(cursor, "mTime");
            final List<TagPost> _result = new ArrayList<TagPost>(cursor.getCount());
            // Builds one TagPost per row, passing the six column values in constructor order; NULL
            // columns come back as null strings.
            while(cursor.moveToNext()) {
              final TagPost _item;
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
              _item = new TagPost(_tmpMPostId,_tmpMUserId,_tmpMMainType,_tmpMSubType,_tmpMPath,_tmpMTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
