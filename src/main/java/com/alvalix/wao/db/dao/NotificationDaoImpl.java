/*
 * Caches notification rows in the notification table through Room and reads them back as paged
 * lists. insert writes a whole batch with INSERT OR REPLACE. Three delete paths remove all rows,
 * the rows of one type, or a single row by id. select and selectByType hand out DataSource.Factory
 * objects whose data sources load pages ordered by time, descending. Every write is one
 * transaction around a reusable statement that is acquired first and released in finally, and
 * writes to the table invalidate the data sources so paged lists reload.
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

import com.alvalix.wao.network.model.Notification;

import java.util.ArrayList;
import java.util.List;

public final class NotificationDaoImpl implements NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the nine columns in the order of the INSERT text. Each nullable string binds SQL NULL
    // when absent, while type and confirm are primitives bound as integers. A row that clashes on
    // a unique key is replaced rather than causing a failure.
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notification`(`notificationId`,`userId`,`targetId`,`type`,`text`,`profilePath`,`postPath`,`confirm`,`time`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetId());
        }
        stmt.bindLong(4, value.getType());
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getProfilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfilePath());
        }
        if (value.getPostPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostPath());
        }
        stmt.bindLong(8, value.getConfirm());
        if (value.getTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTime());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // type is stored as an integer but LIKE compares text forms, so deleteByType("2") removes
        // the rows with type 2. A % or _ in the argument widens the match, and null matches
        // nothing.
        final String _query = "DELETE FROM notification WHERE type LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the id with LIKE, so the same wildcard and case rules apply as for type, and a
        // null id deletes nothing.
        final String _query = "DELETE FROM notification WHERE notificationId LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Notification> notifications) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row throws, endTransaction rolls back without
    // setTransactionSuccessful and none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try but released in finally, so the shared statement is returned even
    // if execution throws and can serve the next delete.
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
  public void deleteByType(final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void deleteOne(final String id) {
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

  @Override
  public DataSource.Factory<Integer, Notification> select() {
    // time is bound as text, so DESC orders by string comparison; for example a value '9' sorts
    // above '10' because '9' > '1'. The list is newest first only while the time strings sort
    // lexically in time order.
    final String _sql = "SELECT * FROM notification ORDER BY time DESC";
    // This single query object, which has no arguments, is shared by every data source this
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Notification>() {
      @Override
      public LimitOffsetDataSource<Notification> create() {
        // Each create() returns a new LimitOffsetDataSource that wraps the query in LIMIT/OFFSET
        // pages and observes the notification table. After a write that source is invalidated, and
        // the paging library asks the factory for a fresh one.
        return new LimitOffsetDataSource<Notification>(__db, _statement, false, "notification") {
          @Override
          protected List<Notification> convertRows(Cursor cursor) {
            // Column positions are looked up by name on each page, so a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(cursor, "notificationId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(cursor, "targetId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(cursor, "profilePath");
            final int _cursorIndexOfPostPath = CursorUtil.getColumnIndexOrThrow(cursor, "postPath");
            final int _cursorIndexOfConfirm = CursorUtil.getColumnIndexOrThrow(cursor, "confirm");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            // The list is sized to the page's row count, and moveToNext from the fresh cursor
            // visits each row of the page once.
            final List<Notification> _result = new ArrayList<Notification>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Notification _item;
              final String _tmpNotificationId;
              _tmpNotificationId = cursor.getString(_cursorIndexOfNotificationId);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final String _tmpTargetId;
              _tmpTargetId = cursor.getString(_cursorIndexOfTargetId);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              final String _tmpText;
              _tmpText = cursor.getString(_cursorIndexOfText);
              final String _tmpProfilePath;
              _tmpProfilePath = cursor.getString(_cursorIndexOfProfilePath);
              final String _tmpPostPath;
              _tmpPostPath = cursor.getString(_cursorIndexOfPostPath);
              final int _tmpConfirm;
              _tmpConfirm = cursor.getInt(_cursorIndexOfConfirm);
              final String _tmpTime;
              _tmpTime = cursor.getString(_cursorIndexOfTime);
              // Arguments are passed by position in column order, so they must stay in step with
              // the Notification constructor's parameter order.
              _item = new Notification(_tmpNotificationId,_tmpUserId,_tmpTargetId,_tmpType,_tmpText,_tmpProfilePath,_tmpPostPath,_tmpConfirm,_tmpTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Notification> selectByType(final String type) {
    final String _sql = "SELECT * FROM notification WHERE (type LIKE ?) ORDER BY time DESC";
    // The type is bound once, when the factory is built, so every data source it creates filters
    // by that value. A different type needs a new selectByType call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      // Null binds SQL NULL, and LIKE NULL is never true, so the pages come back empty.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return new DataSource.Factory<Integer, Notification>() {
      @Override
      public LimitOffsetDataSource<Notification> create() {
        // Same paging and invalidation as select, applied to the filtered and ordered query.
        return new LimitOffsetDataSource<Notification>(__db, _statement, false, "notification") {
          @Override
          protected List<Notification> convertRows(Cursor cursor) {
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(cursor, "notificationId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(cursor, "targetId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(cursor, "profilePath");
            final int _cursorIndexOfPostPath = CursorUtil.getColumnIndexOrThrow(cursor, "postPath");
            final int _cursorIndexOfConfirm = CursorUtil.getColumnIndexOrThrow(cursor, "confirm");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final List<Notification> _result = new ArrayList<Notification>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Notification _item;
              final String _tmpNotificationId;
              _tmpNotificationId = cursor.getString(_cursorIndexOfNotificationId);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final String _tmpTargetId;
              _tmpTargetId = cursor.getString(_cursorIndexOfTargetId);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              final String _tmpText;
              _tmpText = cursor.getString(_cursorIndexOfText);
              final String _tmpProfilePath;
              _tmpProfilePath = cursor.getString(_cursorIndexOfProfilePath);
              final String _tmpPostPath;
              _tmpPostPath = cursor.getString(_cursorIndexOfPostPath);
              final int _tmpConfirm;
              _tmpConfirm = cursor.getInt(_cursorIndexOfConfirm);
              final String _tmpTime;
              _tmpTime = cursor.getString(_cursorIndexOfTime);
              _item = new Notification(_tmpNotificationId,_tmpUserId,_tmpTargetId,_tmpType,_tmpText,_tmpProfilePath,_tmpPostPath,_tmpConfirm,_tmpTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
