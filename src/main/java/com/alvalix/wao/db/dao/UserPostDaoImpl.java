/*
 * Caches posts in the user_post table through Room and pages them back per user id. insert adds a
 * batch with INSERT OR IGNORE, so rows already present stay as they were. delete, deleteOne and
 * deleteByUserId clear all rows, one post id, or one user's posts. postByType returns a
 * DataSource.Factory of that user's posts ordered by mTime, highest text value first. Each write
 * is a single transaction around a reusable statement that is acquired first and released in
 * finally, and writes to user_post invalidate live data sources.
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

import com.alvalix.wao.network.model.UserPost;

import java.util.ArrayList;
import java.util.List;

public final class UserPostDaoImpl implements UserPostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserPost> __insertionAdapterOfUserPost;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public UserPostDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the six string columns in INSERT order, each as SQL NULL when its getter returns null.
    // OR IGNORE skips any row that clashes on a unique key, so inserting a post again never
    // updates its stored path or time.
    this.__insertionAdapterOfUserPost = new EntityInsertionAdapter<UserPost>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `user_post`(`mPostId`,`mUserId`,`mMainType`,`mSubType`,`mPath`,`mTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPost value) {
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
        final String _query = "DELETE FROM user_post";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE matching: % and _ in the id are wildcards, ASCII case is ignored, and a null id
        // deletes nothing.
        final String _query = "DELETE FROM user_post WHERE mPostId LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_post WHERE mUserId LIKE ?";
        // Same LIKE rules on mUserId. With a user id such as a_b, the _ also matches any single
        // character, so the rows of axb are deleted too.
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<UserPost> userPosts) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: an exception rolls every row back, while ignored
    // duplicates do not count as failures.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPost.insert(userPosts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Pairing acquire with release in finally returns the shared statement even when the delete
    // throws.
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
  public void deleteOne(final String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
    int _argIndex = 1;
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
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

  @Override
  public void deleteByUserId(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, UserPost> postByType(final String userId) {
    // mTime is bound as text, so DESC is a string ordering; for example '9' ranks above '10'.
    final String _sql = "SELECT * FROM user_post WHERE (mUserId LIKE ?) ORDER BY mTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The user id is bound once, when the factory is built, so every data source it creates pages
    // the same user's posts. A null id matches nothing and yields empty pages.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, UserPost>() {
      @Override
      public LimitOffsetDataSource<UserPost> create() {
        // Each create() wraps the query in LIMIT/OFFSET pages and watches user_post. A write
        // invalidates the current source, and the paging library asks for a new one.
        return new LimitOffsetDataSource<UserPost>(__db, _statement, false, "user_post") {
          @Override
          protected List<UserPost> convertRows(Cursor cursor) {
            // Column indexes are resolved by name on each page, so a renamed column throws rather
            // than shifting fields.
            final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMMainType = CursorUtil.getColumnIndexOrThrow(cursor, "mMainType");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(cursor, "mSubType");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMTime = CursorUtil.getColumnIndexOrThrow(cursor, "mTime");
            final List<UserPost> _result = new ArrayList<UserPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserPost _item;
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
              // Arguments are passed by position in column order and must stay in step with the
              // UserPost constructor.
              _item = new UserPost(_tmpMPostId,_tmpMUserId,_tmpMMainType,_tmpMSubType,_tmpMPath,_tmpMTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
