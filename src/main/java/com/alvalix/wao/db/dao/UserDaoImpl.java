/*
 * Stores the signed-in user's row and keeps it current. insertUser writes every column through one
 * INSERT OR REPLACE, and selectUser turns the table into LiveData that reads the first row again
 * whenever Room reports a change to user. Each update method rewrites one group of columns for the
 * row whose user_id matches. COLUMNS fixes one column order that the insert statement, the bind
 * loop and the read in selectUser all share, so the three must change together. Every statement is
 * compiled once in the constructor and reused by each call.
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

import com.alvalix.wao.db.entity.UserEntity2;

import java.util.concurrent.Callable;

/**
 * Room DAO for the user table, which holds the signed-in user. The columns are those of the
 * schema in AppDatabase_Impl; Booleans are stored as 1/0. Every update matches user_id with LIKE.
 */
public final class UserDaoImpl implements UserDao {
  /**
   * Position i here is parameter i + 1 of the insert, entry i of the values array in bind, and
   * index c[i] read in selectUser. With 19 names, the insert needs exactly 19 placeholders.
   */
  private static final String[] COLUMNS = {"user_id", "email", "name", "introduction", "path", "level",
      "activity_point", "wao_cash", "age", "sex", "provider", "auth_token", "suspension", "notification_follow",
      "notification_comment", "notification_message", "notification_certification", "notification_app",
      "notification_tutorial"};

  private final RoomDatabase __db;

  /**
   * Writes a whole UserEntity2. With OR REPLACE, a row that clashes on a unique key is replaced
   * rather than duplicated.
   */
  private final EntityInsertionAdapter<UserEntity2> __insertionAdapterOfUserEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIntroduction;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNameAgeSex;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationCertification;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationComment;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationFollow;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationTutorial;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationApp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLevelAndPoint;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePath;

  /**
   * Prepares every statement up front. A SharedSQLiteStatement lets Room reuse one compiled
   * statement across calls instead of compiling it for each update.
   */
  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity2>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user`(`" + String.join("`,`", COLUMNS) + "`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity2 value) {
        // The getter order mirrors COLUMNS. A getter out of place would store its value under the
        // wrong column, because every value goes through the same positional bind.
        final Object[] values = {value.getUserId(), value.getEmail(), value.getName(), value.getIntroduction(),
            value.getPath(), value.getLevel(), value.getActivityPoint(), value.getWaoCash(), value.getAge(),
            value.getSex(), value.getProvider(), value.getAuthToken(), value.getSuspension(),
            value.getNotificationFollow(), value.getNotificationComment(), value.getNotificationMessage(),
            value.getNotificationCertification(), value.getNotificationApp(), value.getNotificationTutorial()};
        for (int i = 0; i < values.length; i++) {
          // SQLite parameters count from 1, hence i + 1: values[0], the user id, fills the first
          // ?.
          SqlStatements.bind(stmt, i + 1, values[i]);
        }
      }
    };
    // Empties the table. After it runs, the LiveData from selectUser queries again and emits null.
    this.__preparedStmtOfDeleteAll = SqlStatements.statement(__db, "DELETE FROM user");
    this.__preparedStmtOfUpdateIntroduction = update("introduction = ?");
    // Becomes UPDATE user SET name = ?, age = ?, sex = ? WHERE user_id LIKE ?, so the uid is the
    // fourth and last parameter.
    this.__preparedStmtOfUpdateNameAgeSex = update("name = ?, age = ?, sex = ?");
    this.__preparedStmtOfUpdateNotificationCertification = update("notification_certification = ?");
    this.__preparedStmtOfUpdateNotificationComment = update("notification_comment = ?");
    this.__preparedStmtOfUpdateNotificationFollow = update("notification_follow = ?");
    this.__preparedStmtOfUpdateNotificationMessage = update("notification_message = ?");
    this.__preparedStmtOfUpdateNotificationTutorial = update("notification_tutorial = ?");
    this.__preparedStmtOfUpdateNotificationApp = update("notification_app = ?");
    this.__preparedStmtOfUpdateLevelAndPoint = update("level = ?, activity_point = ?");
    this.__preparedStmtOfUpdatePath = update("path = ?");
  }

  /**
   * Puts the WHERE clause after the caller's assignments. This is why every update method passes
   * uid after its new values.
   */
  private SharedSQLiteStatement update(final String assignments) {
    return SqlStatements.statement(__db, "UPDATE user SET " + assignments + " WHERE user_id LIKE ?");
  }

  @Override
  public void insertUser(final UserEntity2 user) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. If
    // the insert throws, the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<UserEntity2> selectUser() {
    // Acquired once and kept by the LiveData, because the same query runs again on every change.
    // It goes back to Room's pool only in finalize, once the Callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user", 0);
    // Watches the user table. The false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<UserEntity2>() {
      @Override
      public UserEntity2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Only the first row is read; with nobody signed in the table is empty and this is null.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          // Indexes are looked up by name rather than assumed from SELECT *. getColumnIndexOrThrow
          // fails if a column is missing.
          final int[] c = new int[COLUMNS.length];
          for (int i = 0; i < c.length; i++) {
            c[i] = CursorUtil.getColumnIndexOrThrow(_cursor, COLUMNS[i]);
          }
          // The constructor arguments follow COLUMNS. Entries 0–4 and 10–11 are strings and 5–9
          // are ints. Entries 12–18 are booleans read as any nonzero int, so a stored 1, or even
          // 2, gives true and 0 gives false.
          return new UserEntity2(_cursor.getString(c[0]), _cursor.getString(c[1]), _cursor.getString(c[2]),
              _cursor.getString(c[3]), _cursor.getString(c[4]), _cursor.getInt(c[5]), _cursor.getInt(c[6]),
              _cursor.getInt(c[7]), _cursor.getInt(c[8]), _cursor.getInt(c[9]), _cursor.getString(c[10]),
              _cursor.getString(c[11]), _cursor.getInt(c[12]) != 0, _cursor.getInt(c[13]) != 0,
              _cursor.getInt(c[14]) != 0, _cursor.getInt(c[15]) != 0, _cursor.getInt(c[16]) != 0,
              _cursor.getInt(c[17]) != 0, _cursor.getInt(c[18]) != 0);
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

  @Override
  public void deleteAll() {
    SqlStatements.execute(__db, __preparedStmtOfDeleteAll);
  }

  @Override
  public int getUserActivityPoint(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Selects one column, so the value is at cursor index 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT activity_point FROM user WHERE user_id LIKE ?", 1);
    // A null uid binds SQL NULL. user_id LIKE NULL is never true, so no row matches and the method
    // returns 0.
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // No match also gives 0, so a missing user and a user with 0 points look the same to the
      // caller.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // Unlike in selectUser, this query is used once, so it is released here together with the
      // cursor.
      _statement.release();
    }
  }

  @Override
  public void updateIntroduction(final String uid, final String introduction) {
    // introduction fills the SET placeholder and uid fills the WHERE placeholder.
    SqlStatements.execute(__db, __preparedStmtOfUpdateIntroduction, introduction, uid);
  }

  @Override
  public void updateNameAgeSex(final String uid, final String name, final int age, final int sex) {
    SqlStatements.execute(__db, __preparedStmtOfUpdateNameAgeSex, name, age, sex, uid);
  }

  @Override
  public void updateNotificationCertification(final String uid, final Boolean certification) {
    SqlStatements.execute(__db, __preparedStmtOfUpdateNotificationCertification, certification, uid);
  }

  @Override
  public void updateNotificationComment(final String uid, final Boolean comment) {
    SqlStatements.execute(__db, __preparedStmtOfUpdateNotificationComment, comment, uid);
  }

  @Override
  public void updateNotificationFollow(final String uid, final Boolean follow) {
    SqlStatements.execute(__db, __preparedStmtOfUpdateNotificationFollow, follow, uid);
  }

  @Override
  public void updateNotificationMessage(final String uid, final Boolean message) {
    SqlStatements.execute(__db, __preparedStmtOfUpdateNotificationMessage, message, uid);
  }

  @Override
  public void updateNotificationTutorial(final String uid, final Boolean tutorial) {
    SqlStatements.execute(__db, __preparedStmtOfUpdateNotificationTutorial, tutorial, uid);
  }

  @Override
  public void updateNotificationApp(final String uid, final Boolean app) {
    SqlStatements.execute(__db, __preparedStmtOfUpdateNotificationApp, app, uid);
  }

  @Override
  public void updateLevelAndPoint(final String uid, final int level, final int point) {
    // level, point and uid fill the three placeholders in that order. Swapping level and point
    // would store each in the other's column.
    SqlStatements.execute(__db, __preparedStmtOfUpdateLevelAndPoint, level, point, uid);
  }

  @Override
  public void updatePath(final String uid, final String path) {
    SqlStatements.execute(__db, __preparedStmtOfUpdatePath, path, uid);
  }
}
