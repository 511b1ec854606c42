/*
 * Stores FollowPost rows in the follow_post table through Room: a bulk insert that replaces rows
 * on key conflict, a full wipe, three targeted updates, and two paged queries. Each write takes a
 * reusable compiled statement, binds its arguments, runs it inside a database transaction, and
 * releases the statement in a finally block. Each query returns a DataSource.Factory whose
 * LimitOffsetDataSource loads pages and maps cursor rows to FollowPost. These sources watch
 * follow_post, so writes through this class invalidate them and paging reloads. The constructor
 * builds the adapter and statements that every method uses.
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

import com.alvalix.wao.network.model.FollowPost;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FollowPostDao implements FeedPostDao {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Builds the insert SQL and binds the thirteen FollowPost values for each row passed to insert.
   */
  private final EntityInsertionAdapter<FollowPost> __insertionAdapterOfFollowPost;

  /**
   * Each SharedSQLiteStatement keeps one compiled statement for reuse, handed out by acquire and
   * returned by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCommentCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePostLikeFill;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePostFollow;

  public FollowPostDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowPost = new EntityInsertionAdapter<FollowPost>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose unique key matches an existing row replaces that row
        // instead of failing. The column order here fixes the bind slots 1 to 13 used below.
        return "INSERT OR REPLACE INTO `follow_post`(`mPostId`,`mUserId`,`mProfilePath`,`mMainType`,`mSubType`,`mBodyText`,`mTag`,`mPath`,`mLikeFill`,`mLikeCount`,`mCommentCount`,`mFollower`,`mTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowPost value) {
        // Each nullable string binds SQL NULL when absent and text otherwise; slot numbers must
        // follow the column list in createQuery.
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
        // These four getters return primitives, so they are bound directly as longs with no null
        // check.
        stmt.bindLong(9, value.getMLikeFill());
        stmt.bindLong(10, value.getMLikeCount());
        stmt.bindLong(11, value.getMCommentCount());
        stmt.bindLong(12, value.getMFollower());
        if (value.getMTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMTime());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every cached follow post.
        final String _query = "DELETE FROM follow_post";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCommentCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds the argument to the stored count instead of overwriting it, so callers pass a
        // change, not a total. For example, a stored 4 with commentCount 1 becomes 5, and -1
        // brings it to 3. An unknown post id changes no rows and raises no error.
        final String _query = "UPDATE follow_post SET mCommentCount = mCommentCount + ? WHERE mPostId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostLikeFill = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the comment count, both like values are set as given, not added.
        final String _query = "UPDATE follow_post SET mLikeFill = ?, mLikeCount = ? WHERE mPostId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostFollow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on mUserId, so every post by that user takes the new follower value at once.
        final String _query = "UPDATE follow_post SET mFollower = ? WHERE mUserId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<FollowPost> followPost) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction: either the whole list is committed, or nothing is if an
      // exception escapes before setTransactionSuccessful.
      __insertionAdapterOfFollowPost.insert(followPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the pool even when execution throws.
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
  public void updateCommentCount(String postId, int commentCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCommentCount.acquire();
    int _argIndex = 1;
    // Slot 1 is the increment and slot 2 the post id, matching the order of the placeholders in
    // the query.
    _stmt.bindLong(_argIndex, commentCount);
    _argIndex = 2;
    // A null id binds NULL, and mPostId = NULL is never true in SQL, so no row changes.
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
  public void updatePostLikeFill(String postId, int likeFill, int likeCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostLikeFill.acquire();
    int _argIndex = 1;
    // Slots follow the query order: like flag, like count, then post id.
    _stmt.bindLong(_argIndex, likeFill);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, likeCount);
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

  @Override
  public void updatePostFollow(String userId, int followerStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostFollow.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, followerStatus);
    _argIndex = 2;
    // A null userId binds NULL, which matches no row.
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
  public DataSource.Factory<Integer, FollowPost> selectFollowPost() {
    // Pages are ordered by mPostId, highest first.
    final String _sql = "SELECT * FROM follow_post ORDER BY mPostId DESC";
    // Acquired once with no arguments and shared by every DataSource this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, FollowPost>() {
      @Override
      public LimitOffsetDataSource<FollowPost> create() {
        // false means page loads are not wrapped in a transaction. The table name is what the
        // source watches so that it invalidates itself when follow_post changes.
        return new LimitOffsetDataSource<FollowPost>(__db, _statement, false, "follow_post") {
          @Override
          protected List<FollowPost> convertRows(Cursor cursor) {
            // Column positions are resolved by name once per page, and an exception is thrown if a
            // column is missing from the result.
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
            // Presized to the page's row count, since each cursor row yields exactly one item.
            final List<FollowPost> _result = new ArrayList<FollowPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowPost _item;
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
              // Arguments must stay in the order FollowPost's constructor declares them, which is
              // also the insert's column order.
              _item = new FollowPost(_tmpMPostId,_tmpMUserId,_tmpMProfilePath,_tmpMMainType,_tmpMSubType,_tmpMBodyText,_tmpMTag,_tmpMPath,_tmpMLikeFill,_tmpMLikeCount,_tmpMCommentCount,_tmpMFollower,_tmpMTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, FollowPost> postByType(String mainType) {
    // The pattern has no wildcards unless the caller supplies % or _, so this works as an equality
    // match that ignores ASCII case. For example, "photo" matches "Photo". A null mainType yields
    // LIKE NULL, which selects no rows.
    final String _sql = "SELECT * FROM follow_post WHERE (mMainType LIKE ?) ORDER BY mPostId DESC";
    // The argument is bound here, once, so every source from this factory filters by the same
    // mainType; a different type needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mainType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mainType);
    }
    return new DataSource.Factory<Integer, FollowPost>() {
      @Override
      public LimitOffsetDataSource<FollowPost> create() {
        return new LimitOffsetDataSource<FollowPost>(__db, _statement, false, "follow_post") {
          @Override
          protected List<FollowPost> convertRows(Cursor cursor) {
            // The row mapping is the same as in selectFollowPost.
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
            final List<FollowPost> _result = new ArrayList<FollowPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowPost _item;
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
              _item = new FollowPost(_tmpMPostId,_tmpMUserId,_tmpMProfilePath,_tmpMMainType,_tmpMSubType,_tmpMBodyText,_tmpMTag,_tmpMPath,_tmpMLikeFill,_tmpMLikeCount,_tmpMCommentCount,_tmpMFollower,_tmpMTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
