package com.alvalix.wao.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Shared write statements for the DAO implementations that bind their arguments in SQL order.
 */
final class SqlStatements {
  private SqlStatements() {
  }

  /**
   * Compiled once and shared. acquire and release hand it out for each call.
   */
  static SharedSQLiteStatement statement(final RoomDatabase db, final String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  /**
   * Runs the statement in its own transaction. Arguments bind from index 1: null as NULL, a String
   * as text, a Boolean as 1/0 and any other number as an integer.
   */
  static void execute(final RoomDatabase db, final SharedSQLiteStatement statement, final Object... args) {
    db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction begins. The finally block returns the statement
    // even if the update throws.
    final SupportSQLiteStatement _stmt = statement.acquire();
    for (int i = 0; i < args.length; i++) {
      bind(_stmt, i + 1, args[i]);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      statement.release(_stmt);
    }
  }

  static void bind(final SupportSQLiteStatement stmt, final int index, final Object value) {
    if (value == null) {
      stmt.bindNull(index);
    } else if (value instanceof String) {
      stmt.bindString(index, (String) value);
    } else if (value instanceof Boolean) {
      stmt.bindLong(index, (Boolean) value ? 1 : 0);
    } else {
      // Any other value must be a Number, or the cast throws. longValue truncates: 2.7 binds as 2.
      stmt.bindLong(index, ((Number) value).longValue());
    }
  }
}
