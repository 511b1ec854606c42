/*
 * Declares the app's SQLite schema of twenty-three tables for Room, creates or drops those tables,
 * checks their shape after a migration, and hands out twenty-three lazily built DAO objects.
 * createOpenHelper wraps a RoomOpenHelper delegate: createAllTables runs on a fresh file,
 * validateMigration runs after an upgrade, and onOpen records the opened connection and starts the
 * InvalidationTracker built by createInvalidationTracker over the same table names. The table list
 * appears in five places: clearAllTables, createInvalidationTracker, createAllTables,
 * dropAllTables and validateMigration. Adding, renaming or reshaping a table means editing all
 * five together. Each DAO accessor caches its instance in a volatile field, and all of them lock
 * on this object.
 */
package com.alvalix.wao.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alvalix.wao.db.dao.FollowCountDao;
import com.alvalix.wao.db.dao.FollowCountDaoImpl;
import com.alvalix.wao.db.dao.FeedPostDao;
import com.alvalix.wao.db.dao.FollowPostDao;
import com.alvalix.wao.db.dao.FollowTargetDao;
import com.alvalix.wao.db.dao.FollowerDaoImpl;
import com.alvalix.wao.db.dao.FollowingDao;
import com.alvalix.wao.db.dao.FollowingDaoImpl;
import com.alvalix.wao.db.dao.MessageCountDao;
import com.alvalix.wao.db.dao.MessageCountDaoImpl;
import com.alvalix.wao.db.dao.MyPostDao;
import com.alvalix.wao.db.dao.MyPostDaoImpl;
import com.alvalix.wao.db.dao.StatDao;
import com.alvalix.wao.db.dao.MyProfileInfoDaoImpl;
import com.alvalix.wao.db.dao.CountDao;
import com.alvalix.wao.db.dao.NotificationCountDaoImpl;
import com.alvalix.wao.db.dao.NotificationDao;
import com.alvalix.wao.db.dao.NotificationDaoImpl;
import com.alvalix.wao.db.dao.PhotoDao;
import com.alvalix.wao.db.dao.PhotoDaoImpl;
import com.alvalix.wao.db.dao.PostDao2;
import com.alvalix.wao.db.dao.PostDaoImpl;
import com.alvalix.wao.db.dao.RankingLikeDao;
import com.alvalix.wao.db.dao.RankingLikeDaoImpl;
import com.alvalix.wao.db.dao.RankingTpDao;
import com.alvalix.wao.db.dao.RankingTpDaoImpl;
import com.alvalix.wao.db.dao.RankingWpDao;
import com.alvalix.wao.db.dao.RankingWPDaoImpl;
import com.alvalix.wao.db.dao.SearchIdDao;
import com.alvalix.wao.db.dao.SearchIdDao2;
import com.alvalix.wao.db.dao.SearchKeywordDao;
import com.alvalix.wao.db.dao.SearchKeywordDaoImpl;
import com.alvalix.wao.db.dao.SearchTagDao;
import com.alvalix.wao.db.dao.SearchTagDaoImpl;
import com.alvalix.wao.db.dao.PostDao;
import com.alvalix.wao.db.dao.TagPostDaoImpl;
import com.alvalix.wao.db.dao.TotalPostCountDao;
import com.alvalix.wao.db.dao.TotalPostCountDaoImpl;
import com.alvalix.wao.db.dao.UserDao;
import com.alvalix.wao.db.dao.UserDaoImpl;
import com.alvalix.wao.db.dao.UserPostDao;
import com.alvalix.wao.db.dao.UserPostDaoImpl;
import com.alvalix.wao.db.dao.FollowDao;
import com.alvalix.wao.db.dao.UserProfileInfoDaoImpl;
import com.alvalix.wao.db.dao.UserProfilePathDao;
import com.alvalix.wao.db.dao.UserProfilePathDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled once by its accessor below. Being volatile means a
   * thread that reads the field without taking the lock still sees a fully constructed object, and
   * the unlocked fast-path check in every accessor relies on that.
   */
  private volatile UserDao _userDao;

  private volatile PostDao2 _postDao;

  private volatile FeedPostDao _followPostDao;

  private volatile PhotoDao _photoDao;

  private volatile MyPostDao _myPostDao;

  private volatile UserPostDao _userPostDao;

  private volatile SearchIdDao _searchIdDao;

  private volatile SearchTagDao _searchTagDao;

  private volatile SearchKeywordDao _searchKeywordDao;

  private volatile PostDao _tagPostDao;

  private volatile NotificationDao _notificationDao;

  private volatile CountDao _notificationCountDao;

  private volatile FollowTargetDao _followerListDao;

  private volatile FollowingDao _followingListDao;

  private volatile FollowCountDao _followCountDao;

  private volatile RankingLikeDao _rankingLikeDao;

  private volatile RankingWpDao _rankingWPDao;

  private volatile RankingTpDao _rankingTPDao;

  private volatile MessageCountDao _messageCountDao;

  private volatile TotalPostCountDao _totalPostCountDao;

  private volatile StatDao _myProfileInfoDao;

  private volatile FollowDao _userProfileInfoDao;

  /**
   * Like the other twenty-two DAO fields, this one is written only inside a synchronized(this)
   * block in its accessor and is never reset afterwards.
   */
  private volatile UserProfilePathDao _userProfilePathDao;

  /**
   * Empties every table but keeps the schema. The deletes run in one transaction, so a failure
   * part way leaves all rows in place. Afterwards the log is checkpointed and the file vacuumed to
   * give space back. Room's assertNotMainThread throws here when called on the main thread, unless
   * the builder allowed main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The connection is fetched before the try, so if opening fails the exception leaves the
    // method before any transaction starts and the finally block never runs against a missing
    // connection.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through RoomDatabase rather than on _db directly, so Room's own
      // bookkeeping, including the invalidation tracker's triggers, is brought up to date before
      // rows are deleted and the changes are reported to observers.
      super.beginTransaction();
      // No table declares a foreign key (every _foreignKeys set in validateMigration is empty), so
      // these deletes can run in any order. Each DELETE has no WHERE clause and removes all rows
      // of its table.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `post`");
      _db.execSQL("DELETE FROM `follow_post`");
      _db.execSQL("DELETE FROM `photo`");
      _db.execSQL("DELETE FROM `my_post`");
      _db.execSQL("DELETE FROM `user_post`");
      _db.execSQL("DELETE FROM `search_id`");
      _db.execSQL("DELETE FROM `search_tag`");
      _db.execSQL("DELETE FROM `search_keyword`");
      _db.execSQL("DELETE FROM `tag_post`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `notification_count`");
      _db.execSQL("DELETE FROM `follower_list`");
      _db.execSQL("DELETE FROM `following_list`");
      _db.execSQL("DELETE FROM `follow_count`");
      _db.execSQL("DELETE FROM `ranking_like`");
      _db.execSQL("DELETE FROM `ranking_wp`");
      _db.execSQL("DELETE FROM `ranking_tp`");
      _db.execSQL("DELETE FROM `message_count`");
      _db.execSQL("DELETE FROM `total_post_count`");
      _db.execSQL("DELETE FROM `my_profile_info`");
      _db.execSQL("DELETE FROM `user_profile_info`");
      // A table added to the schema needs its own DELETE here too, otherwise its rows survive a
      // clear while every other table is emptied.
      _db.execSQL("DELETE FROM `user_profile_path`");
      // This line is reached only if all twenty-three deletes returned normally, and marking
      // success here is what makes endTransaction commit instead of roll back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete threw, so the transaction is never left open. Without the success
      // mark set above, it rolls every delete back.
      super.endTransaction();
      // If the database uses write-ahead logging, a FULL checkpoint copies the logged pages into
      // the main file before VACUUM. The returned cursor is closed at once because only the side
      // effect matters. This also runs after a rollback.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When the caller already held an outer
      // transaction, endTransaction above closed only the nested one, so this check skips the
      // VACUUM instead of letting it fail.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the change tracker over all twenty-three table names. Invalidation is reported only for
   * names in this list, so a table left out here would change without observers ever hearing about
   * it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty with zero capacity. No shadow-table mapping is needed because no FTS
    // table is declared, and no database views exist, so the tracker watches the plain tables
    // only.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "user","post","follow_post","photo","my_post","user_post","search_id","search_tag","search_keyword","tag_post","notification","notification_count","follower_list","following_list","follow_count","ranking_like","ranking_wp","ranking_tp","message_count","total_post_count","my_profile_info","user_profile_info","user_profile_path");
  }

  /**
   * Wraps the builder's configuration in a RoomOpenHelper callback and asks the configured factory
   * for the real SQLite helper. Room calls this while initializing the database. The delegate
   * methods below run later, when a connection is first opened, not during this call.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version to 1. On open, RoomOpenHelper compares the identity hash
    // stored in room_master_table with the first hash string passed after this delegate and
    // refuses a file whose stored hash matches neither that string nor the second, legacy one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates the twenty-three entity tables plus room_master_table on a new file. IF NOT EXISTS
      // turns each statement into a no-op for a table already present. Column types, NOT NULL
      // flags and primary keys here must match validateMigration exactly, because a migrated file
      // is compared against those descriptions.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nineteen columns keyed by user_id. Only name, introduction and path may hold null, which
        // matches the three false notNull flags for this table in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` TEXT NOT NULL, `email` TEXT NOT NULL, `name` TEXT, `introduction` TEXT, `path` TEXT, `level` INTEGER NOT NULL, `activity_point` INTEGER NOT NULL, `wao_cash` INTEGER NOT NULL, `age` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `provider` TEXT NOT NULL, `auth_token` TEXT NOT NULL, `suspension` INTEGER NOT NULL, `notification_follow` INTEGER NOT NULL, `notification_comment` INTEGER NOT NULL, `notification_message` INTEGER NOT NULL, `notification_certification` INTEGER NOT NULL, `notification_app` INTEGER NOT NULL, `notification_tutorial` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // The only post-shaped table that also has mCreateTime, fourteen columns in all. Here
        // mPath is NOT NULL, while follow_post below lets it be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post` (`mPostId` TEXT NOT NULL, `mUserId` TEXT NOT NULL, `mProfilePath` TEXT NOT NULL, `mMainType` TEXT NOT NULL, `mSubType` TEXT NOT NULL, `mBodyText` TEXT, `mTag` TEXT, `mPath` TEXT NOT NULL, `mLikeFill` INTEGER NOT NULL, `mLikeCount` INTEGER NOT NULL, `mCommentCount` INTEGER NOT NULL, `mFollower` INTEGER NOT NULL, `mTime` TEXT NOT NULL, `mCreateTime` INTEGER NOT NULL, PRIMARY KEY(`mPostId`))");
        // Thirteen columns: the same as post without mCreateTime, and with mPath nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow_post` (`mPostId` TEXT NOT NULL, `mUserId` TEXT NOT NULL, `mProfilePath` TEXT NOT NULL, `mMainType` TEXT NOT NULL, `mSubType` TEXT NOT NULL, `mBodyText` TEXT, `mTag` TEXT, `mPath` TEXT, `mLikeFill` INTEGER NOT NULL, `mLikeCount` INTEGER NOT NULL, `mCommentCount` INTEGER NOT NULL, `mFollower` INTEGER NOT NULL, `mTime` TEXT NOT NULL, PRIMARY KEY(`mPostId`))");
        // mTitle is the only nullable column. Both mPath and mThumbnail must be present for every
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `photo` (`mPostId` TEXT NOT NULL, `mUserId` TEXT NOT NULL, `mMainType` TEXT NOT NULL, `mSubType` TEXT NOT NULL, `mTitle` TEXT, `mPath` TEXT NOT NULL, `mThumbnail` TEXT NOT NULL, `mCreateTime` INTEGER NOT NULL, PRIMARY KEY(`mPostId`))");
        // my_post, user_post and tag_post share this six-column layout keyed by mPostId. They are
        // separate tables, so the same post id can sit in each of them independently.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_post` (`mPostId` TEXT NOT NULL, `mUserId` TEXT NOT NULL, `mMainType` TEXT NOT NULL, `mSubType` TEXT NOT NULL, `mPath` TEXT NOT NULL, `mTime` TEXT NOT NULL, PRIMARY KEY(`mPostId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_post` (`mPostId` TEXT NOT NULL, `mUserId` TEXT NOT NULL, `mMainType` TEXT NOT NULL, `mSubType` TEXT NOT NULL, `mPath` TEXT NOT NULL, `mTime` TEXT NOT NULL, PRIMARY KEY(`mPostId`))");
        // One row per mUserId. Name, path and mCreateTime are all required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_id` (`mUserId` TEXT NOT NULL, `mName` TEXT NOT NULL, `mPath` TEXT NOT NULL, `mCreateTime` INTEGER NOT NULL, PRIMARY KEY(`mUserId`))");
        // mCount is declared TEXT, not INTEGER, so values are stored with text affinity. The keyed
        // mTag allows one row per tag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_tag` (`mTag` TEXT NOT NULL, `mCount` TEXT NOT NULL, `mCreateTime` INTEGER NOT NULL, PRIMARY KEY(`mTag`))");
        // The keyword itself is the only column and the primary key, so storing the same keyword
        // twice hits the key constraint. How that conflict is resolved depends on the DAO's insert
        // strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_keyword` (`mKeyword` TEXT NOT NULL, PRIMARY KEY(`mKeyword`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag_post` (`mPostId` TEXT NOT NULL, `mUserId` TEXT NOT NULL, `mMainType` TEXT NOT NULL, `mSubType` TEXT NOT NULL, `mPath` TEXT NOT NULL, `mTime` TEXT NOT NULL, PRIMARY KEY(`mPostId`))");
        // Nine columns, none nullable, keyed by notificationId. time is TEXT here, while
        // follower_list and following_list keep time as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`notificationId` TEXT NOT NULL, `userId` TEXT NOT NULL, `targetId` TEXT NOT NULL, `type` INTEGER NOT NULL, `text` TEXT NOT NULL, `profilePath` TEXT NOT NULL, `postPath` TEXT NOT NULL, `confirm` INTEGER NOT NULL, `time` TEXT NOT NULL, PRIMARY KEY(`notificationId`))");
        // Keyed by userId, so this table holds at most one count row per user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_count` (`userId` TEXT NOT NULL, `count` INTEGER NOT NULL, `result` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // follower_list and following_list have identical six-column layouts keyed by listId, kept
        // in separate tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follower_list` (`listId` TEXT NOT NULL, `targetId` TEXT NOT NULL, `userId` TEXT NOT NULL, `path` TEXT NOT NULL, `follow` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`listId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `following_list` (`listId` TEXT NOT NULL, `targetId` TEXT NOT NULL, `userId` TEXT NOT NULL, `path` TEXT NOT NULL, `follow` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`listId`))");
        // The single column is also the primary key, so rows can differ only by that one integer
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow_count` (`changed` INTEGER NOT NULL, PRIMARY KEY(`changed`))");
        // Eleven columns, all NOT NULL, including bodyText and tag, which are nullable in post.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ranking_like` (`postId` TEXT NOT NULL, `ranking` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `mainType` TEXT NOT NULL, `profilePath` TEXT NOT NULL, `userId` TEXT NOT NULL, `path` TEXT NOT NULL, `bodyText` TEXT NOT NULL, `tag` TEXT NOT NULL, `createdDate` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
        // ranking_wp and ranking_tp share this layout. The INTEGER rankingIndex is the key, unlike
        // the TEXT keys of most other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ranking_wp` (`rankingIndex` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `path` TEXT NOT NULL, `userId` TEXT NOT NULL, `value` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`rankingIndex`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ranking_tp` (`rankingIndex` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `path` TEXT NOT NULL, `userId` TEXT NOT NULL, `value` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`rankingIndex`))");
        // Keyed by chatId, so each chat has at most one count row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_count` (`chatId` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // The only column, count, is TEXT and is the key, so each distinct value is its own row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `total_post_count` (`count` TEXT NOT NULL, PRIMARY KEY(`count`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_profile_info` (`userId` TEXT NOT NULL, `level` INTEGER NOT NULL, `activityPoint` INTEGER NOT NULL, `postCount` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Like my_profile_info above, plus nullable name, introduction and profilePath and a
        // required follower column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile_info` (`userId` TEXT NOT NULL, `name` TEXT, `introduction` TEXT, `profilePath` TEXT, `level` INTEGER NOT NULL, `activityPoint` INTEGER NOT NULL, `postCount` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, `follower` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile_path` (`userId` TEXT NOT NULL, `profilePath` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // Room's bookkeeping table is created with the entity tables. INSERT OR REPLACE on a fixed
        // id keeps it at a single row holding the schema hash that RoomOpenHelper reads on later
        // opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47439a1c4931414612ff78d2a726dd45')");
      }

      // Drops every entity table. RoomOpenHelper calls this when an upgrade or downgrade has no
      // migration path but destructive fallback is allowed, and then recreates the tables, so all
      // local rows are lost. IF EXISTS keeps a missing table from failing the step, and
      // room_master_table is left alone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `post`");
        _db.execSQL("DROP TABLE IF EXISTS `follow_post`");
        _db.execSQL("DROP TABLE IF EXISTS `photo`");
        _db.execSQL("DROP TABLE IF EXISTS `my_post`");
        _db.execSQL("DROP TABLE IF EXISTS `user_post`");
        _db.execSQL("DROP TABLE IF EXISTS `search_id`");
        _db.execSQL("DROP TABLE IF EXISTS `search_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `search_keyword`");
        _db.execSQL("DROP TABLE IF EXISTS `tag_post`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_count`");
        _db.execSQL("DROP TABLE IF EXISTS `follower_list`");
        _db.execSQL("DROP TABLE IF EXISTS `following_list`");
        _db.execSQL("DROP TABLE IF EXISTS `follow_count`");
        _db.execSQL("DROP TABLE IF EXISTS `ranking_like`");
        _db.execSQL("DROP TABLE IF EXISTS `ranking_wp`");
        _db.execSQL("DROP TABLE IF EXISTS `ranking_tp`");
        _db.execSQL("DROP TABLE IF EXISTS `message_count`");
        _db.execSQL("DROP TABLE IF EXISTS `total_post_count`");
        _db.execSQL("DROP TABLE IF EXISTS `my_profile_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_profile_info`");
        // A new table must be added here as well. Otherwise a destructive reset would keep its old
        // rows and old shape, and CREATE TABLE IF NOT EXISTS would not replace that shape.
        _db.execSQL("DROP TABLE IF EXISTS `user_profile_path`");
      }

      // Runs once, after the tables are first created. It forwards to each callback registered on
      // the database builder, in list order. mCallbacks can be null, so it is checked before the
      // loop.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or upgrade step. The connection is stored in
      // RoomDatabase's mDatabase, and the invalidation tracker sets up its bookkeeping on it
      // before user callbacks see the database, so writes made in a callback are already tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration SQL. DBUtil.dropFtsSyncTriggers removes Room's FTS content-sync
      // triggers so that table changes in a migration do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Has no work: no FTS table is declared here (the shadow-table map is empty), so no sync
      // triggers need rebuilding after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After a migration, builds the expected shape of each of the twenty-three tables and
      // compares it with what TableInfo.read finds in the file. It stops at the first mismatch
      // with an IllegalStateException that prints both shapes. Equality covers columns, foreign
      // keys and indices, and every expected set of foreign keys and indices here is empty, so an
      // index added by a migration also fails the check.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 19 is the user table's column count. Each Column takes name, type,
        // notNull and primary-key position, where 1 marks user_id as the first key column and 0
        // marks a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(19);
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        // false mirrors the nullable name column in CREATE TABLE. Flipping one flag without
        // changing the SQL makes every migrated file fail this check.
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0));
        _columnsUser.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsUser.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsUser.put("activity_point", new TableInfo.Column("activity_point", "INTEGER", true, 0));
        _columnsUser.put("wao_cash", new TableInfo.Column("wao_cash", "INTEGER", true, 0));
        _columnsUser.put("age", new TableInfo.Column("age", "INTEGER", true, 0));
        _columnsUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0));
        _columnsUser.put("provider", new TableInfo.Column("provider", "TEXT", true, 0));
        _columnsUser.put("auth_token", new TableInfo.Column("auth_token", "TEXT", true, 0));
        _columnsUser.put("suspension", new TableInfo.Column("suspension", "INTEGER", true, 0));
        _columnsUser.put("notification_follow", new TableInfo.Column("notification_follow", "INTEGER", true, 0));
        _columnsUser.put("notification_comment", new TableInfo.Column("notification_comment", "INTEGER", true, 0));
        _columnsUser.put("notification_message", new TableInfo.Column("notification_message", "INTEGER", true, 0));
        _columnsUser.put("notification_certification", new TableInfo.Column("notification_certification", "INTEGER", true, 0));
        _columnsUser.put("notification_app", new TableInfo.Column("notification_app", "INTEGER", true, 0));
        _columnsUser.put("notification_tutorial", new TableInfo.Column("notification_tutorial", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read inspects the table as it exists in the file. For a table that is absent,
        // the columns come back empty, so a migration that forgot to create a table fails the
        // comparison below.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // Any single difference, such as one column's type or nullability, throws here and
        // prevents the database from opening.
        if (!_infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.alvalix.wao.db.entity.UserEntity2).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Fourteen columns for post, with mCreateTime as the last one and mPath required.
        final HashMap<String, TableInfo.Column> _columnsPost = new HashMap<String, TableInfo.Column>(14);
        _columnsPost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", true, 1));
        _columnsPost.put("mUserId", new TableInfo.Column("mUserId", "TEXT", true, 0));
        _columnsPost.put("mProfilePath", new TableInfo.Column("mProfilePath", "TEXT", true, 0));
        _columnsPost.put("mMainType", new TableInfo.Column("mMainType", "TEXT", true, 0));
        _columnsPost.put("mSubType", new TableInfo.Column("mSubType", "TEXT", true, 0));
        _columnsPost.put("mBodyText", new TableInfo.Column("mBodyText", "TEXT", false, 0));
        _columnsPost.put("mTag", new TableInfo.Column("mTag", "TEXT", false, 0));
        _columnsPost.put("mPath", new TableInfo.Column("mPath", "TEXT", true, 0));
        _columnsPost.put("mLikeFill", new TableInfo.Column("mLikeFill", "INTEGER", true, 0));
        _columnsPost.put("mLikeCount", new TableInfo.Column("mLikeCount", "INTEGER", true, 0));
        _columnsPost.put("mCommentCount", new TableInfo.Column("mCommentCount", "INTEGER", true, 0));
        _columnsPost.put("mFollower", new TableInfo.Column("mFollower", "INTEGER", true, 0));
        _columnsPost.put("mTime", new TableInfo.Column("mTime", "TEXT", true, 0));
        _columnsPost.put("mCreateTime", new TableInfo.Column("mCreateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPost = new TableInfo("post", _columnsPost, _foreignKeysPost, _indicesPost);
        final TableInfo _existingPost = TableInfo.read(_db, "post");
        if (!_infoPost.equals(_existingPost)) {
          throw new IllegalStateException("Migration didn't properly handle post(com.alvalix.wao.network.model.Post).\n"
                  + " Expected:\n" + _infoPost + "\n"
                  + " Found:\n" + _existingPost);
        }
        // Thirteen entries for follow_post, matching its CREATE TABLE, which has no mCreateTime
        // column.
        final HashMap<String, TableInfo.Column> _columnsFollowPost = new HashMap<String, TableInfo.Column>(13);
        _columnsFollowPost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", true, 1));
        _columnsFollowPost.put("mUserId", new TableInfo.Column("mUserId", "TEXT", true, 0));
        _columnsFollowPost.put("mProfilePath", new TableInfo.Column("mProfilePath", "TEXT", true, 0));
        _columnsFollowPost.put("mMainType", new TableInfo.Column("mMainType", "TEXT", true, 0));
        _columnsFollowPost.put("mSubType", new TableInfo.Column("mSubType", "TEXT", true, 0));
        _columnsFollowPost.put("mBodyText", new TableInfo.Column("mBodyText", "TEXT", false, 0));
        _columnsFollowPost.put("mTag", new TableInfo.Column("mTag", "TEXT", false, 0));
        // notNull is false, making this the only mPath column in the whole schema that may hold
        // null.
        _columnsFollowPost.put("mPath", new TableInfo.Column("mPath", "TEXT", false, 0));
        _columnsFollowPost.put("mLikeFill", new TableInfo.Column("mLikeFill", "INTEGER", true, 0));
        _columnsFollowPost.put("mLikeCount", new TableInfo.Column("mLikeCount", "INTEGER", true, 0));
        _columnsFollowPost.put("mCommentCount", new TableInfo.Column("mCommentCount", "INTEGER", true, 0));
        _columnsFollowPost.put("mFollower", new TableInfo.Column("mFollower", "INTEGER", true, 0));
        _columnsFollowPost.put("mTime", new TableInfo.Column("mTime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowPost = new TableInfo("follow_post", _columnsFollowPost, _foreignKeysFollowPost, _indicesFollowPost);
        final TableInfo _existingFollowPost = TableInfo.read(_db, "follow_post");
        if (!_infoFollowPost.equals(_existingFollowPost)) {
          throw new IllegalStateException("Migration didn't properly handle follow_post(com.alvalix.wao.network.model.FollowPost).\n"
                  + " Expected:\n" + _infoFollowPost + "\n"
                  + " Found:\n" + _existingFollowPost);
        }
        // Eight columns for photo. Only mTitle carries a false notNull flag.
        final HashMap<String, TableInfo.Column> _columnsPhoto = new HashMap<String, TableInfo.Column>(8);
        _columnsPhoto.put("mPostId", new TableInfo.Column("mPostId", "TEXT", true, 1));
        _columnsPhoto.put("mUserId", new TableInfo.Column("mUserId", "TEXT", true, 0));
        _columnsPhoto.put("mMainType", new TableInfo.Column("mMainType", "TEXT", true, 0));
        _columnsPhoto.put("mSubType", new TableInfo.Column("mSubType", "TEXT", true, 0));
        _columnsPhoto.put("mTitle", new TableInfo.Column("mTitle", "TEXT", false, 0));
        _columnsPhoto.put("mPath", new TableInfo.Column("mPath", "TEXT", true, 0));
        _columnsPhoto.put("mThumbnail", new TableInfo.Column("mThumbnail", "TEXT", true, 0));
        _columnsPhoto.put("mCreateTime", new TableInfo.Column("mCreateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoto = new TableInfo("photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
        final TableInfo _existingPhoto = TableInfo.read(_db, "photo");
        if (!_infoPhoto.equals(_existingPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle photo(com.alvalix.wao.network.model.Photo).\n"
                  + " Expected:\n" + _infoPhoto + "\n"
                  + " Found:\n" + _existingPhoto);
        }
        // Six columns for my_post, checked on their own even though user_post and tag_post share
        // the same layout.
        final HashMap<String, TableInfo.Column> _columnsMyPost = new HashMap<String, TableInfo.Column>(6);
        _columnsMyPost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", true, 1));
        _columnsMyPost.put("mUserId", new TableInfo.Column("mUserId", "TEXT", true, 0));
        _columnsMyPost.put("mMainType", new TableInfo.Column("mMainType", "TEXT", true, 0));
        _columnsMyPost.put("mSubType", new TableInfo.Column("mSubType", "TEXT", true, 0));
        _columnsMyPost.put("mPath", new TableInfo.Column("mPath", "TEXT", true, 0));
        _columnsMyPost.put("mTime", new TableInfo.Column("mTime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyPost = new TableInfo("my_post", _columnsMyPost, _foreignKeysMyPost, _indicesMyPost);
        final TableInfo _existingMyPost = TableInfo.read(_db, "my_post");
        if (!_infoMyPost.equals(_existingMyPost)) {
          throw new IllegalStateException("Migration didn't properly handle my_post(com.alvalix.wao.network.model.MyPost).\n"
                  + " Expected:\n" + _infoMyPost + "\n"
                  + " Found:\n" + _existingMyPost);
        }
        // Same six entries as my_post, validated against the user_post table.
        final HashMap<String, TableInfo.Column> _columnsUserPost = new HashMap<String, TableInfo.Column>(6);
        _columnsUserPost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", true, 1));
        _columnsUserPost.put("mUserId", new TableInfo.Column("mUserId", "TEXT", true, 0));
        _columnsUserPost.put("mMainType", new TableInfo.Column("mMainType", "TEXT", true, 0));
        _columnsUserPost.put("mSubType", new TableInfo.Column("mSubType", "TEXT", true, 0));
        _columnsUserPost.put("mPath", new TableInfo.Column("mPath", "TEXT", true, 0));
        _columnsUserPost.put("mTime", new TableInfo.Column("mTime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPost = new TableInfo("user_post", _columnsUserPost, _foreignKeysUserPost, _indicesUserPost);
        final TableInfo _existingUserPost = TableInfo.read(_db, "user_post");
        if (!_infoUserPost.equals(_existingUserPost)) {
          throw new IllegalStateException("Migration didn't properly handle user_post(com.alvalix.wao.network.model.UserPost).\n"
                  + " Expected:\n" + _infoUserPost + "\n"
                  + " Found:\n" + _existingUserPost);
        }
        // search_id has four columns, keyed by mUserId rather than a post id.
        final HashMap<String, TableInfo.Column> _columnsSearchId = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchId.put("mUserId", new TableInfo.Column("mUserId", "TEXT", true, 1));
        _columnsSearchId.put("mName", new TableInfo.Column("mName", "TEXT", true, 0));
        _columnsSearchId.put("mPath", new TableInfo.Column("mPath", "TEXT", true, 0));
        _columnsSearchId.put("mCreateTime", new TableInfo.Column("mCreateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchId = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchId = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchId = new TableInfo("search_id", _columnsSearchId, _foreignKeysSearchId, _indicesSearchId);
        final TableInfo _existingSearchId = TableInfo.read(_db, "search_id");
        if (!_infoSearchId.equals(_existingSearchId)) {
          throw new IllegalStateException("Migration didn't properly handle search_id(com.alvalix.wao.network.model.SearchId).\n"
                  + " Expected:\n" + _infoSearchId + "\n"
                  + " Found:\n" + _existingSearchId);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchTag = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchTag.put("mTag", new TableInfo.Column("mTag", "TEXT", true, 1));
        // The expected type is TEXT, matching the CREATE TABLE above. Declaring INTEGER here alone
        // would fail every migrated file.
        _columnsSearchTag.put("mCount", new TableInfo.Column("mCount", "TEXT", true, 0));
        _columnsSearchTag.put("mCreateTime", new TableInfo.Column("mCreateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchTag = new TableInfo("search_tag", _columnsSearchTag, _foreignKeysSearchTag, _indicesSearchTag);
        final TableInfo _existingSearchTag = TableInfo.read(_db, "search_tag");
        if (!_infoSearchTag.equals(_existingSearchTag)) {
          throw new IllegalStateException("Migration didn't properly handle search_tag(com.alvalix.wao.network.model.SearchTag).\n"
                  + " Expected:\n" + _infoSearchTag + "\n"
                  + " Found:\n" + _existingSearchTag);
        }
        // The single column is the whole primary key, so its position argument is 1.
        final HashMap<String, TableInfo.Column> _columnsSearchKeyword = new HashMap<String, TableInfo.Column>(1);
        _columnsSearchKeyword.put("mKeyword", new TableInfo.Column("mKeyword", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchKeyword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchKeyword = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchKeyword = new TableInfo("search_keyword", _columnsSearchKeyword, _foreignKeysSearchKeyword, _indicesSearchKeyword);
        final TableInfo _existingSearchKeyword = TableInfo.read(_db, "search_keyword");
        if (!_infoSearchKeyword.equals(_existingSearchKeyword)) {
          throw new IllegalStateException("Migration didn't properly handle search_keyword(com.alvalix.wao.db.entity.SearchKeywordEntity).\n"
                  + " Expected:\n" + _infoSearchKeyword + "\n"
                  + " Found:\n" + _existingSearchKeyword);
        }
        // Same six-column layout again, checked against tag_post.
        final HashMap<String, TableInfo.Column> _columnsTagPost = new HashMap<String, TableInfo.Column>(6);
        _columnsTagPost.put("mPostId", new TableInfo.Column("mPostId", "TEXT", true, 1));
        _columnsTagPost.put("mUserId", new TableInfo.Column("mUserId", "TEXT", true, 0));
        _columnsTagPost.put("mMainType", new TableInfo.Column("mMainType", "TEXT", true, 0));
        _columnsTagPost.put("mSubType", new TableInfo.Column("mSubType", "TEXT", true, 0));
        _columnsTagPost.put("mPath", new TableInfo.Column("mPath", "TEXT", true, 0));
        _columnsTagPost.put("mTime", new TableInfo.Column("mTime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagPost = new TableInfo("tag_post", _columnsTagPost, _foreignKeysTagPost, _indicesTagPost);
        final TableInfo _existingTagPost = TableInfo.read(_db, "tag_post");
        if (!_infoTagPost.equals(_existingTagPost)) {
          throw new IllegalStateException("Migration didn't properly handle tag_post(com.alvalix.wao.network.model.TagPost).\n"
                  + " Expected:\n" + _infoTagPost + "\n"
                  + " Found:\n" + _existingTagPost);
        }
        // Nine notification columns, each with notNull true.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(9);
        _columnsNotification.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1));
        _columnsNotification.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsNotification.put("targetId", new TableInfo.Column("targetId", "TEXT", true, 0));
        _columnsNotification.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNotification.put("text", new TableInfo.Column("text", "TEXT", true, 0));
        _columnsNotification.put("profilePath", new TableInfo.Column("profilePath", "TEXT", true, 0));
        _columnsNotification.put("postPath", new TableInfo.Column("postPath", "TEXT", true, 0));
        _columnsNotification.put("confirm", new TableInfo.Column("confirm", "INTEGER", true, 0));
        _columnsNotification.put("time", new TableInfo.Column("time", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (!_infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle notification(com.alvalix.wao.network.model.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Three columns for notification_count, keyed by userId.
        final HashMap<String, TableInfo.Column> _columnsNotificationCount = new HashMap<String, TableInfo.Column>(3);
        _columnsNotificationCount.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsNotificationCount.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsNotificationCount.put("result", new TableInfo.Column("result", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationCount = new TableInfo("notification_count", _columnsNotificationCount, _foreignKeysNotificationCount, _indicesNotificationCount);
        final TableInfo _existingNotificationCount = TableInfo.read(_db, "notification_count");
        if (!_infoNotificationCount.equals(_existingNotificationCount)) {
          throw new IllegalStateException("Migration didn't properly handle notification_count(com.alvalix.wao.network.model.NotificationCount).\n"
                  + " Expected:\n" + _infoNotificationCount + "\n"
                  + " Found:\n" + _existingNotificationCount);
        }
        // Six columns for follower_list, keyed by listId.
        final HashMap<String, TableInfo.Column> _columnsFollowerList = new HashMap<String, TableInfo.Column>(6);
        _columnsFollowerList.put("listId", new TableInfo.Column("listId", "TEXT", true, 1));
        _columnsFollowerList.put("targetId", new TableInfo.Column("targetId", "TEXT", true, 0));
        _columnsFollowerList.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsFollowerList.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsFollowerList.put("follow", new TableInfo.Column("follow", "INTEGER", true, 0));
        _columnsFollowerList.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowerList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowerList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowerList = new TableInfo("follower_list", _columnsFollowerList, _foreignKeysFollowerList, _indicesFollowerList);
        final TableInfo _existingFollowerList = TableInfo.read(_db, "follower_list");
        if (!_infoFollowerList.equals(_existingFollowerList)) {
          throw new IllegalStateException("Migration didn't properly handle follower_list(com.alvalix.wao.network.model.FollowerList).\n"
                  + " Expected:\n" + _infoFollowerList + "\n"
                  + " Found:\n" + _existingFollowerList);
        }
        // Identical expectations to follower_list, but read from following_list.
        final HashMap<String, TableInfo.Column> _columnsFollowingList = new HashMap<String, TableInfo.Column>(6);
        _columnsFollowingList.put("listId", new TableInfo.Column("listId", "TEXT", true, 1));
        _columnsFollowingList.put("targetId", new TableInfo.Column("targetId", "TEXT", true, 0));
        _columnsFollowingList.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsFollowingList.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsFollowingList.put("follow", new TableInfo.Column("follow", "INTEGER", true, 0));
        _columnsFollowingList.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowingList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowingList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowingList = new TableInfo("following_list", _columnsFollowingList, _foreignKeysFollowingList, _indicesFollowingList);
        final TableInfo _existingFollowingList = TableInfo.read(_db, "following_list");
        if (!_infoFollowingList.equals(_existingFollowingList)) {
          throw new IllegalStateException("Migration didn't properly handle following_list(com.alvalix.wao.network.model.FollowingList).\n"
                  + " Expected:\n" + _infoFollowingList + "\n"
                  + " Found:\n" + _existingFollowingList);
        }
        // One INTEGER column that is also the key, at position 1.
        final HashMap<String, TableInfo.Column> _columnsFollowCount = new HashMap<String, TableInfo.Column>(1);
        _columnsFollowCount.put("changed", new TableInfo.Column("changed", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowCount = new TableInfo("follow_count", _columnsFollowCount, _foreignKeysFollowCount, _indicesFollowCount);
        final TableInfo _existingFollowCount = TableInfo.read(_db, "follow_count");
        if (!_infoFollowCount.equals(_existingFollowCount)) {
          throw new IllegalStateException("Migration didn't properly handle follow_count(com.alvalix.wao.db.entity.FollowCountEntity).\n"
                  + " Expected:\n" + _infoFollowCount + "\n"
                  + " Found:\n" + _existingFollowCount);
        }
        // Eleven ranking_like columns, with postId as the key and every column required.
        final HashMap<String, TableInfo.Column> _columnsRankingLike = new HashMap<String, TableInfo.Column>(11);
        _columnsRankingLike.put("postId", new TableInfo.Column("postId", "TEXT", true, 1));
        _columnsRankingLike.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0));
        _columnsRankingLike.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0));
        _columnsRankingLike.put("mainType", new TableInfo.Column("mainType", "TEXT", true, 0));
        _columnsRankingLike.put("profilePath", new TableInfo.Column("profilePath", "TEXT", true, 0));
        _columnsRankingLike.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsRankingLike.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsRankingLike.put("bodyText", new TableInfo.Column("bodyText", "TEXT", true, 0));
        _columnsRankingLike.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
        _columnsRankingLike.put("createdDate", new TableInfo.Column("createdDate", "TEXT", true, 0));
        _columnsRankingLike.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRankingLike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRankingLike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRankingLike = new TableInfo("ranking_like", _columnsRankingLike, _foreignKeysRankingLike, _indicesRankingLike);
        final TableInfo _existingRankingLike = TableInfo.read(_db, "ranking_like");
        if (!_infoRankingLike.equals(_existingRankingLike)) {
          throw new IllegalStateException("Migration didn't properly handle ranking_like(com.alvalix.wao.network.model.RankingLike).\n"
                  + " Expected:\n" + _infoRankingLike + "\n"
                  + " Found:\n" + _existingRankingLike);
        }
        // Six columns for ranking_wp, where rankingIndex is the INTEGER key.
        final HashMap<String, TableInfo.Column> _columnsRankingWp = new HashMap<String, TableInfo.Column>(6);
        _columnsRankingWp.put("rankingIndex", new TableInfo.Column("rankingIndex", "INTEGER", true, 1));
        _columnsRankingWp.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0));
        _columnsRankingWp.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsRankingWp.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsRankingWp.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        _columnsRankingWp.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRankingWp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRankingWp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRankingWp = new TableInfo("ranking_wp", _columnsRankingWp, _foreignKeysRankingWp, _indicesRankingWp);
        final TableInfo _existingRankingWp = TableInfo.read(_db, "ranking_wp");
        if (!_infoRankingWp.equals(_existingRankingWp)) {
          throw new IllegalStateException("Migration didn't properly handle ranking_wp(com.alvalix.wao.network.model.RankingWP).\n"
                  + " Expected:\n" + _infoRankingWp + "\n"
                  + " Found:\n" + _existingRankingWp);
        }
        // Same shape as ranking_wp, validated against ranking_tp.
        final HashMap<String, TableInfo.Column> _columnsRankingTp = new HashMap<String, TableInfo.Column>(6);
        _columnsRankingTp.put("rankingIndex", new TableInfo.Column("rankingIndex", "INTEGER", true, 1));
        _columnsRankingTp.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0));
        _columnsRankingTp.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsRankingTp.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsRankingTp.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        _columnsRankingTp.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRankingTp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRankingTp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRankingTp = new TableInfo("ranking_tp", _columnsRankingTp, _foreignKeysRankingTp, _indicesRankingTp);
        final TableInfo _existingRankingTp = TableInfo.read(_db, "ranking_tp");
        if (!_infoRankingTp.equals(_existingRankingTp)) {
          throw new IllegalStateException("Migration didn't properly handle ranking_tp(com.alvalix.wao.network.model.RankingTP).\n"
                  + " Expected:\n" + _infoRankingTp + "\n"
                  + " Found:\n" + _existingRankingTp);
        }
        // Two columns: chatId as the key and a required integer count.
        final HashMap<String, TableInfo.Column> _columnsMessageCount = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageCount.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1));
        _columnsMessageCount.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageCount = new TableInfo("message_count", _columnsMessageCount, _foreignKeysMessageCount, _indicesMessageCount);
        final TableInfo _existingMessageCount = TableInfo.read(_db, "message_count");
        if (!_infoMessageCount.equals(_existingMessageCount)) {
          throw new IllegalStateException("Migration didn't properly handle message_count(com.alvalix.wao.network.model.MessageCount).\n"
                  + " Expected:\n" + _infoMessageCount + "\n"
                  + " Found:\n" + _existingMessageCount);
        }
        // The key column count is expected as TEXT, matching its CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsTotalPostCount = new HashMap<String, TableInfo.Column>(1);
        _columnsTotalPostCount.put("count", new TableInfo.Column("count", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalPostCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTotalPostCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTotalPostCount = new TableInfo("total_post_count", _columnsTotalPostCount, _foreignKeysTotalPostCount, _indicesTotalPostCount);
        final TableInfo _existingTotalPostCount = TableInfo.read(_db, "total_post_count");
        if (!_infoTotalPostCount.equals(_existingTotalPostCount)) {
          throw new IllegalStateException("Migration didn't properly handle total_post_count(com.alvalix.wao.network.model.TotalPostCount).\n"
                  + " Expected:\n" + _infoTotalPostCount + "\n"
                  + " Found:\n" + _existingTotalPostCount);
        }
        // Six columns for my_profile_info, all required, keyed by userId.
        final HashMap<String, TableInfo.Column> _columnsMyProfileInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsMyProfileInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsMyProfileInfo.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsMyProfileInfo.put("activityPoint", new TableInfo.Column("activityPoint", "INTEGER", true, 0));
        _columnsMyProfileInfo.put("postCount", new TableInfo.Column("postCount", "INTEGER", true, 0));
        _columnsMyProfileInfo.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0));
        _columnsMyProfileInfo.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyProfileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyProfileInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyProfileInfo = new TableInfo("my_profile_info", _columnsMyProfileInfo, _foreignKeysMyProfileInfo, _indicesMyProfileInfo);
        final TableInfo _existingMyProfileInfo = TableInfo.read(_db, "my_profile_info");
        if (!_infoMyProfileInfo.equals(_existingMyProfileInfo)) {
          throw new IllegalStateException("Migration didn't properly handle my_profile_info(com.alvalix.wao.network.model.MyProfileInfo).\n"
                  + " Expected:\n" + _infoMyProfileInfo + "\n"
                  + " Found:\n" + _existingMyProfileInfo);
        }
        // Ten columns for user_profile_info. name, introduction and profilePath are the three
        // marked nullable.
        final HashMap<String, TableInfo.Column> _columnsUserProfileInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsUserProfileInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsUserProfileInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserProfileInfo.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0));
        _columnsUserProfileInfo.put("profilePath", new TableInfo.Column("profilePath", "TEXT", false, 0));
        _columnsUserProfileInfo.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsUserProfileInfo.put("activityPoint", new TableInfo.Column("activityPoint", "INTEGER", true, 0));
        _columnsUserProfileInfo.put("postCount", new TableInfo.Column("postCount", "INTEGER", true, 0));
        _columnsUserProfileInfo.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0));
        _columnsUserProfileInfo.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", true, 0));
        _columnsUserProfileInfo.put("follower", new TableInfo.Column("follower", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfileInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfileInfo = new TableInfo("user_profile_info", _columnsUserProfileInfo, _foreignKeysUserProfileInfo, _indicesUserProfileInfo);
        final TableInfo _existingUserProfileInfo = TableInfo.read(_db, "user_profile_info");
        if (!_infoUserProfileInfo.equals(_existingUserProfileInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_profile_info(com.alvalix.wao.network.model.UserProfileInfo).\n"
                  + " Expected:\n" + _infoUserProfileInfo + "\n"
                  + " Found:\n" + _existingUserProfileInfo);
        }
        // Two columns for user_profile_path, both required, keyed by userId. This is the last
        // table checked.
        final HashMap<String, TableInfo.Column> _columnsUserProfilePath = new HashMap<String, TableInfo.Column>(2);
        _columnsUserProfilePath.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsUserProfilePath.put("profilePath", new TableInfo.Column("profilePath", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfilePath = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfilePath = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfilePath = new TableInfo("user_profile_path", _columnsUserProfilePath, _foreignKeysUserProfilePath, _indicesUserProfilePath);
        final TableInfo _existingUserProfilePath = TableInfo.read(_db, "user_profile_path");
        if (!_infoUserProfilePath.equals(_existingUserProfilePath)) {
          throw new IllegalStateException("Migration didn't properly handle user_profile_path(com.alvalix.wao.network.model.UserProfilePath).\n"
                  + " Expected:\n" + _infoUserProfilePath + "\n"
                  + " Found:\n" + _existingUserProfilePath);
        }
      }
    }, "47439a1c4931414612ff78d2a726dd45", "e31b07df7c6df4cddd79c30197e89b1a");
    // The configuration passes the builder's context, the file name from the builder and the
    // RoomOpenHelper callback that connects the delegate above to SQLite's open sequence.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration (the framework-backed one unless another
    // was supplied). It returns a helper without opening the file, so this method does no database
    // I/O itself.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Double-checked lazy creation: once the UserDaoImpl exists, the unlocked read returns it
   * without locking. The second null check inside the lock stops two threads that both saw null
   * from building two instances.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same pattern, building a PostDaoImpl and returning it as PostDao2. Every accessor locks on
   * this one object, so first calls to different DAOs made at the same moment briefly wait on one
   * another.
   */
  @Override
  public PostDao2 postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDaoImpl(this);
        }
        return _postDao;
      }
    }
  }

  /**
   * The object created is a FollowPostDao, returned under the declared type FeedPostDao. That
   * assignment compiles only while FollowPostDao remains a FeedPostDao.
   */
  @Override
  public FeedPostDao followPostDao() {
    if (_followPostDao != null) {
      return _followPostDao;
    } else {
      synchronized(this) {
        if(_followPostDao == null) {
          _followPostDao = new FollowPostDao(this);
        }
        return _followPostDao;
      }
    }
  }

  /**
   * Each DAO is constructed with this database object and cached for the life of this instance, so
   * a second AppDatabase_Impl builds its own set.
   */
  @Override
  public PhotoDao photoDao() {
    if (_photoDao != null) {
      return _photoDao;
    } else {
      synchronized(this) {
        if(_photoDao == null) {
          _photoDao = new PhotoDaoImpl(this);
        }
        return _photoDao;
      }
    }
  }

  /**
   * The lock is taken only until the first instance exists. Every later call returns at the
   * volatile read before the synchronized block.
   */
  @Override
  public MyPostDao myPostDao() {
    if (_myPostDao != null) {
      return _myPostDao;
    } else {
      synchronized(this) {
        if(_myPostDao == null) {
          _myPostDao = new MyPostDaoImpl(this);
        }
        return _myPostDao;
      }
    }
  }

  /**
   * After the first call, every call returns the same object, so whatever state the DAO keeps is
   * shared by all its callers.
   */
  @Override
  public UserPostDao userPostDao() {
    if (_userPostDao != null) {
      return _userPostDao;
    } else {
      synchronized(this) {
        if(_userPostDao == null) {
          _userPostDao = new UserPostDaoImpl(this);
        }
        return _userPostDao;
      }
    }
  }

  /**
   * The instance created is SearchIdDao2, returned under the declared type SearchIdDao.
   */
  @Override
  public SearchIdDao searchIdDao() {
    if (_searchIdDao != null) {
      return _searchIdDao;
    } else {
      synchronized(this) {
        if(_searchIdDao == null) {
          _searchIdDao = new SearchIdDao2(this);
        }
        return _searchIdDao;
      }
    }
  }

  /**
   * The DAO is created on its first request rather than when the database opens, so a DAO that is
   * never asked for is never built.
   */
  @Override
  public SearchTagDao searchTagDao() {
    if (_searchTagDao != null) {
      return _searchTagDao;
    } else {
      synchronized(this) {
        if(_searchTagDao == null) {
          _searchTagDao = new SearchTagDaoImpl(this);
        }
        return _searchTagDao;
      }
    }
  }

  /**
   * The return inside the lock rereads the field, so a thread that lost the race gets the instance
   * the winning thread stored, not a second one.
   */
  @Override
  public SearchKeywordDao searchKeywordDao() {
    if (_searchKeywordDao != null) {
      return _searchKeywordDao;
    } else {
      synchronized(this) {
        if(_searchKeywordDao == null) {
          _searchKeywordDao = new SearchKeywordDaoImpl(this);
        }
        return _searchKeywordDao;
      }
    }
  }

  /**
   * Builds a TagPostDaoImpl and returns it under the declared type PostDao.
   */
  @Override
  public PostDao tagPostDao() {
    if (_tagPostDao != null) {
      return _tagPostDao;
    } else {
      synchronized(this) {
        if(_tagPostDao == null) {
          _tagPostDao = new TagPostDaoImpl(this);
        }
        return _tagPostDao;
      }
    }
  }

  /**
   * Locks on this database object, so any other code that synchronizes on the same instance would
   * also hold up the first call here.
   */
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDaoImpl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Builds a NotificationCountDaoImpl and returns it under the declared type CountDao.
   */
  @Override
  public CountDao notificationCountDao() {
    if (_notificationCountDao != null) {
      return _notificationCountDao;
    } else {
      synchronized(this) {
        if(_notificationCountDao == null) {
          _notificationCountDao = new NotificationCountDaoImpl(this);
        }
        return _notificationCountDao;
      }
    }
  }

  /**
   * Builds a FollowerDaoImpl and returns it under the declared type FollowTargetDao.
   */
  @Override
  public FollowTargetDao followerListDao() {
    if (_followerListDao != null) {
      return _followerListDao;
    } else {
      synchronized(this) {
        if(_followerListDao == null) {
          _followerListDao = new FollowerDaoImpl(this);
        }
        return _followerListDao;
      }
    }
  }

  /**
   * Without the inner null check, two threads arriving after the same null read would each build
   * and store a FollowingDaoImpl, and callers could end up holding different instances.
   */
  @Override
  public FollowingDao followingListDao() {
    if (_followingListDao != null) {
      return _followingListDao;
    } else {
      synchronized(this) {
        if(_followingListDao == null) {
          _followingListDao = new FollowingDaoImpl(this);
        }
        return _followingListDao;
      }
    }
  }

  /**
   * If the constructor throws, the field stays null and the next call tries again under the lock.
   */
  @Override
  public FollowCountDao followCountDao() {
    if (_followCountDao != null) {
      return _followCountDao;
    } else {
      synchronized(this) {
        if(_followCountDao == null) {
          _followCountDao = new FollowCountDaoImpl(this);
        }
        return _followCountDao;
      }
    }
  }

  /**
   * Writes the field only inside the lock and reads it outside, which stays correct only because
   * the field is volatile.
   */
  @Override
  public RankingLikeDao rankingLikeDao() {
    if (_rankingLikeDao != null) {
      return _rankingLikeDao;
    } else {
      synchronized(this) {
        if(_rankingLikeDao == null) {
          _rankingLikeDao = new RankingLikeDaoImpl(this);
        }
        return _rankingLikeDao;
      }
    }
  }

  /**
   * The accessor name and field use WP, the returned interface is RankingWpDao, and the
   * implementation built is RankingWPDaoImpl.
   */
  @Override
  public RankingWpDao rankingWPDao() {
    if (_rankingWPDao != null) {
      return _rankingWPDao;
    } else {
      synchronized(this) {
        if(_rankingWPDao == null) {
          _rankingWPDao = new RankingWPDaoImpl(this);
        }
        return _rankingWPDao;
      }
    }
  }

  /**
   * The accessor name uses TP, while the interface and implementation use Tp: RankingTpDao and
   * RankingTpDaoImpl.
   */
  @Override
  public RankingTpDao rankingTPDao() {
    if (_rankingTPDao != null) {
      return _rankingTPDao;
    } else {
      synchronized(this) {
        if(_rankingTPDao == null) {
          _rankingTPDao = new RankingTpDaoImpl(this);
        }
        return _rankingTPDao;
      }
    }
  }

  /**
   * Builds a MessageCountDaoImpl at most once and returns that same object on every later call.
   */
  @Override
  public MessageCountDao messageCountDao() {
    if (_messageCountDao != null) {
      return _messageCountDao;
    } else {
      synchronized(this) {
        if(_messageCountDao == null) {
          _messageCountDao = new MessageCountDaoImpl(this);
        }
        return _messageCountDao;
      }
    }
  }

  /**
   * Follows the same lazy, locked pattern, building a TotalPostCountDaoImpl on the first call.
   */
  @Override
  public TotalPostCountDao totalPostCountDao() {
    if (_totalPostCountDao != null) {
      return _totalPostCountDao;
    } else {
      synchronized(this) {
        if(_totalPostCountDao == null) {
          _totalPostCountDao = new TotalPostCountDaoImpl(this);
        }
        return _totalPostCountDao;
      }
    }
  }

  /**
   * Builds a MyProfileInfoDaoImpl and returns it under the declared type StatDao.
   */
  @Override
  public StatDao myProfileInfoDao() {
    if (_myProfileInfoDao != null) {
      return _myProfileInfoDao;
    } else {
      synchronized(this) {
        if(_myProfileInfoDao == null) {
          _myProfileInfoDao = new MyProfileInfoDaoImpl(this);
        }
        return _myProfileInfoDao;
      }
    }
  }

  /**
   * Builds a UserProfileInfoDaoImpl and returns it under the declared type FollowDao.
   */
  @Override
  public FollowDao userProfileInfoDao() {
    if (_userProfileInfoDao != null) {
      return _userProfileInfoDao;
    } else {
      synchronized(this) {
        if(_userProfileInfoDao == null) {
          _userProfileInfoDao = new UserProfileInfoDaoImpl(this);
        }
        return _userProfileInfoDao;
      }
    }
  }

  /**
   * The last of the twenty-three accessors. A new DAO needs its own volatile field and an accessor
   * in this same locked pattern to stay correct when several threads ask for it at once.
   */
  @Override
  public UserProfilePathDao userProfilePathDao() {
    if (_userProfilePathDao != null) {
      return _userProfilePathDao;
    } else {
      synchronized(this) {
        if(_userProfilePathDao == null) {
          _userProfilePathDao = new UserProfilePathDaoImpl(this);
        }
        return _userProfilePathDao;
      }
    }
  }
}
