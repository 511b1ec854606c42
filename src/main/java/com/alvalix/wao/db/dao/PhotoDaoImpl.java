/*
 * Implements PhotoDao in Room's style. insert writes a list through one INSERT OR IGNORE adapter
 * in a single transaction. photoByType binds its type once and hands out LimitOffsetDataSource
 * instances that page through the matching rows, oldest first, and are invalidated when the photo
 * table changes. The three delete methods reuse shared statements run through
 * SqlStatements.execute, which binds their string argument and runs each in its own transaction.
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

import com.alvalix.wao.network.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the photo table, the photo wall paged by main type.
 */
public final class PhotoDaoImpl implements PhotoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Photo> __insertionAdapterOfPhoto;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  public PhotoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE keeps the row already cached for a post id.
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `photo`(`mPostId`,`mUserId`,`mMainType`,`mSubType`,`mTitle`,`mPath`,`mThumbnail`,`mCreateTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        // Bind order here must match the placeholders in createQuery: post id first, create time
        // eighth.
        SqlStatements.bind(stmt, 1, value.getMPostId());
        SqlStatements.bind(stmt, 2, value.getMUserId());
        SqlStatements.bind(stmt, 3, value.getMMainType());
        SqlStatements.bind(stmt, 4, value.getMSubType());
        SqlStatements.bind(stmt, 5, value.getMTitle());
        SqlStatements.bind(stmt, 6, value.getMPath());
        SqlStatements.bind(stmt, 7, value.getMThumbnail());
        // Create time is bound as an integer; it drives the ASC ordering of photoByType.
        stmt.bindLong(8, value.getMCreateTime());
      }
    };
    this.__preparedStmtOfDelete = SqlStatements.statement(__db, "DELETE FROM photo");
    this.__preparedStmtOfDeleteByType = SqlStatements.statement(__db, "DELETE FROM photo WHERE mMainType LIKE ?");
    this.__preparedStmtOfDeleteOne = SqlStatements.statement(__db, "DELETE FROM photo WHERE mPostId LIKE ?");
  }

  @Override
  public void insert(final List<Photo> photos) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: a failure rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoto.insert(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, Photo> photoByType(final String type) {
    // The statement is bound here once and shared by every data source this factory creates after
    // an invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photo WHERE (mMainType LIKE ?) ORDER BY mCreateTime ASC", 1);
    // bindString rejects null, so a null type is bound as NULL, which LIKE never matches, giving
    // empty pages.
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    return new DataSource.Factory<Integer, Photo>() {
      @Override
      public LimitOffsetDataSource<Photo> create() {
        // LimitOffsetDataSource wraps the query with LIMIT and OFFSET per page and invalidates
        // itself when the photo table changes.
        return new LimitOffsetDataSource<Photo>(__db, _statement, false, "photo") {
          @Override
          protected List<Photo> convertRows(Cursor cursor) {
            // Column indexes are looked up once per page rather than once per row.
            final int _cursorIndexOfMPostId = CursorUtil.getColumnIndexOrThrow(cursor, "mPostId");
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(cursor, "mUserId");
            final int _cursorIndexOfMMainType = CursorUtil.getColumnIndexOrThrow(cursor, "mMainType");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(cursor, "mSubType");
            final int _cursorIndexOfMTitle = CursorUtil.getColumnIndexOrThrow(cursor, "mTitle");
            final int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(cursor, "mPath");
            final int _cursorIndexOfMThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "mThumbnail");
            final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "mCreateTime");
            // Each cursor holds one page, so its count sizes the list; an empty page gives an
            // empty list.
            final List<Photo> _result = new ArrayList<Photo>(cursor.getCount());
            while (cursor.moveToNext()) {
              // Arguments follow the Photo constructor order, which matches the column order of
              // the insert.
              _result.add(new Photo(cursor.getString(_cursorIndexOfMPostId), cursor.getString(_cursorIndexOfMUserId),
                  cursor.getString(_cursorIndexOfMMainType), cursor.getString(_cursorIndexOfMSubType),
                  cursor.getString(_cursorIndexOfMTitle), cursor.getString(_cursorIndexOfMPath),
                  cursor.getString(_cursorIndexOfMThumbnail), cursor.getLong(_cursorIndexOfMCreateTime)));
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public void delete() {
    SqlStatements.execute(__db, __preparedStmtOfDelete);
  }

  @Override
  public void deleteByType(final String type) {
    // type is bound as text; a null type becomes NULL and deletes nothing.
    SqlStatements.execute(__db, __preparedStmtOfDeleteByType, type);
  }

  @Override
  public void deleteOne(final String postId) {
    SqlStatements.execute(__db, __preparedStmtOfDeleteOne, postId);
  }
}
