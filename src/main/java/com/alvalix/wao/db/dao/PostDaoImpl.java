/*
 * Stores and reads post rows in the SQLite table post through Room, implementing PostDao2. The
 * constructor builds one insertion adapter and four reusable statements over the given database.
 * Each write method acquires its statement, binds arguments, runs it inside a transaction and
 * releases it afterwards. Inserts go through the adapter, which skips conflicting rows. Reads are
 * paged: postByType returns a factory of limit-offset data sources over a single bound query, and
 * each source reloads when the post table changes.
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

import com.alvalix.wao.network.model.Post;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PostDaoImpl implements PostDao2 {
  private final RoomDatabase __db;

  /**
   * Writes Post objects with INSERT OR IGNORE, so a post whose row would break a uniqueness
   * constraint is dropped silently and the stored row keeps its old values.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPost;

  /**
   * Reused statement that clears the whole post table; it is acquired and released around each
   * delete call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Adds a signed delta to the stored comment count rather than setting it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCommentCount;

  /**
   * Sets mLikeFill and mLikeCount together for one post id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePostLikeFill;

  /**
   * Matches on mUserId, so one call changes mFollower on every post by that user.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePostFollow;

  public PostDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPost = new EntityInsertionAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `post`(`mPostId`,`mUserId`,`mProfilePath`,`mMainType`,`mSubType`,`mBodyText`,`mTag`,`mPath`,`mLikeFill`,`mLikeCount`,`mCommentCount`,`mFollower`,`mTime`,`mCreateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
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
        if (value.getMProfilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMProfilePath());
        }
        if (value.getMMainType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMMainType());
        }
        if (value.getMSubType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMSubType());
        }
        if (value.getMBodyText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMBodyText());
        }
        if (value.getMTag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMTag());
        }
        if (value.getMPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMPath());
        }
        // These getters return primitives, which cannot be null, so they are bound directly
        // without a null check.
        stmt.bindLong(9, value.getMLikeFill());
        stmt.bindLong(10, value.getMLikeCount());
        stmt.bindLong(11, value.getMCommentCount());
        stmt.bindLong(12, value.getMFollower());
        if (value.getMTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMTime());
        }
        stmt.bindLong(14, value.getMCreateTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM post";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCommentCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE post SET mCommentCount = mCommentCount + ? WHERE mPostId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostLikeFill = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE post SET mLikeFill = ?, mLikeCount = ? WHERE mPostId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostFollow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE post SET mFollower = ? WHERE mUserId = ?";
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
      // Reached only without an exception; endTransaction then commits, and otherwise the delete
      // is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void insert(List<Post> posts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPost.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOne(Post post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPost.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, Post> postByType(String mainType) {
    final String _sql = "SELECT * FROM post WHERE (mMainType LIKE ?) ORDER BY mCreateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mainType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mainType);
    }
    return new DataSource.Factory<Integer, Post>() {
      @Override
      public LimitOffsetDataSource<Post> create() {
        // Passing the post table makes the source invalidate when that table changes; false means
        // pages are not loaded inside a transaction.
        return new LimitOffsetDataSource<Post>(__db, _statement, false, "post") {
          @Override
          protected List<Post> convertRows(Cursor cursor) {
            final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMProfilePath = CursorUtil.getColumnIndexOrThrow(cursor, "mProfilePath");
            final int _cursorIndexOfMMainType = CursorUtil.getColumnIndexOrThrow(cursor, "mMainType");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(cursor, "mSubType");
            final int _cursorIndexOfMBodyText = CursorUtil.getColumnIndexOrThrow(cursor, "mBodyText");
            final int _cursorIndexOfMTag = CursorUtil.getColumnIndexOrThrow(cursor, "mTag");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMLikeFill = CursorUtil.getColumnIndexOrThrow(cursor, "mLikeFill");
            final int _cursorIndexOfMLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "mLikeCount");
            final int _cursorIndexOfMCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "mCommentCount");
            final int _cursorIndexOfMFollower = CursorUtil.getColumnIndexOrThrow(cursor, "mFollower");
            final int _cursorIndexOfMTime = CursorUtil.getColumnIndexOrThrow(cursor, "mTime");
            final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "mCreateTime");
            final List<Post> _result = new ArrayList<Post>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Post _item;
              final String _tmpMPostId;
              _tmpMPostId = cursor.getString(_cursorIndexOfMPostId);
              final String _tmpMUserId;
              _tmpMUserId = cursor.getString(_cursorIndexOfMUserId);
              final String _tmpMProfilePath;
              _tmpMProfilePath = cursor.getString(_cursorIndexOfMProfilePath);
              final String _tmpMMainType;
              _tmpMMainType = cursor.getString(_cursorIndexOfMMainType);
              final String _tmpMSubType;
              _tmpMSubType = cursor.getString(_cursorIndexOfMSubType);
              final String _tmpMBodyText;
              _tmpMBodyText = cursor.getString(_cursorIndexOfMBodyText);
              final String _tmpMTag;
              _tmpMTag = cursor.getString(_cursorIndexOfMTag);
              final String _tmpMPath;
              _tmpMPath = cursor.getString(_cursorIndexOfMPath);
              final int _tmpMLikeFill;
              _tmpMLikeFill = cursor.getInt(_cursorIndexOfMLikeFill);
              final int _tmpMLikeCount;
              _tmpMLikeCount = cursor.getInt(_cursorIndexOfMLikeCount);
              final int _tmpMCommentCount;
              _tmpMCommentCount = cursor.getInt(_cursorIndexOfMCommentCount);
              final int _tmpMFollower;
              _tmpMFollower = cursor.getInt(_cursorIndexOfMFollower);
              final String _tmpMTime;
              _tmpMTime = cursor.getString(_cursorIndexOfMTime);
              final long _tmpMCreateTime;
              _tmpMCreateTime = cursor.getLong(_cursorIndexOfMCreateTime);
              // Argument order must match the Post constructor. Swapping two same-typed neighbours
              // such as mLikeFill and mLikeCount would still compile but would mix up the values.
              _item = new Post(_tmpMPostId,_tmpMUserId,_tmpMProfilePath,_tmpMMainType,_tmpMSubType,_tmpMBodyText,_tmpMTag,_tmpMPath,_tmpMLikeFill,_tmpMLikeCount,_tmpMCommentCount,_tmpMFollower,_tmpMTime,_tmpMCreateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public void updateCommentCount(String postId, int commentCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCommentCount.acquire();
    int _argIndex = 1;
    // Binding order follows the placeholders: the delta first, the post id second.
    _stmt.bindLong(_argIndex, commentCount);
    _argIndex = 2;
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
      __preparedStmtOfUpdateCommentCount.release(_stmt);
    }
  }

  @Override
  public void updatePostFollow(String userId, int follow) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostFollow.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, follow);
    _argIndex = 2;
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
      __preparedStmtOfUpdatePostFollow.release(_stmt);
    }
  }

  @Override
  public void updatePostLikeFill(String postId, int like, int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostLikeFill.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, like);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 3;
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
      __preparedStmtOfUpdatePostLikeFill.release(_stmt);
    }
  }
}
