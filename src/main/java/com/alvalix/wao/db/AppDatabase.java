/*
 * A Room database singleton that hands out one DAO per data set, including posts, follows,
 * searches, rankings and counts. getInstance builds it lazily under double-checked locking, using
 * the application context. When a schema change has no migration, the stored tables are dropped
 * and recreated instead of being migrated. A callback registered at build time starts a background
 * AsyncTask every time the database is opened.
 */
package com.alvalix.wao.db;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alvalix.wao.db.dao.CountDao;
import com.alvalix.wao.db.dao.FeedPostDao;
import com.alvalix.wao.db.dao.FollowCountDao;
import com.alvalix.wao.db.dao.FollowDao;
import com.alvalix.wao.db.dao.FollowTargetDao;
import com.alvalix.wao.db.dao.FollowingDao;
import com.alvalix.wao.db.dao.MessageCountDao;
import com.alvalix.wao.db.dao.MyPostDao;
import com.alvalix.wao.db.dao.NotificationDao;
import com.alvalix.wao.db.dao.PhotoDao;
import com.alvalix.wao.db.dao.PostDao;
import com.alvalix.wao.db.dao.PostDao2;
import com.alvalix.wao.db.dao.RankingLikeDao;
import com.alvalix.wao.db.dao.RankingTpDao;
import com.alvalix.wao.db.dao.RankingWpDao;
import com.alvalix.wao.db.dao.SearchIdDao;
import com.alvalix.wao.db.dao.SearchKeywordDao;
import com.alvalix.wao.db.dao.SearchTagDao;
import com.alvalix.wao.db.dao.StatDao;
import com.alvalix.wao.db.dao.TotalPostCountDao;
import com.alvalix.wao.db.dao.UserDao;
import com.alvalix.wao.db.dao.UserPostDao;
import com.alvalix.wao.db.dao.UserProfilePathDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Room's generated subclass implements each abstract accessor. Several accessor names differ
     * from the DAO type they return, so search callers by the method name, not by the type.
     */
    public abstract StatDao myProfileInfoDao();

    public abstract PhotoDao photoDao();

    public abstract PostDao tagPostDao();

    public abstract FeedPostDao followPostDao();

    public abstract UserDao userDao();

    public abstract FollowDao userProfileInfoDao();

    public abstract FollowingDao followingListDao();

    public abstract FollowTargetDao followerListDao();

    public abstract FollowCountDao followCountDao();

    public abstract UserProfilePathDao userProfilePathDao();

    public abstract UserPostDao userPostDao();

    public abstract MyPostDao myPostDao();

    public abstract PostDao2 postDao();

    public abstract SearchKeywordDao searchKeywordDao();

    public abstract SearchTagDao searchTagDao();

    public abstract SearchIdDao searchIdDao();

    public abstract RankingLikeDao rankingLikeDao();

    public abstract RankingTpDao rankingTPDao();

    public abstract RankingWpDao rankingWPDao();

    public abstract TotalPostCountDao totalPostCountDao();

    public abstract NotificationDao notificationDao();

    public abstract CountDao notificationCountDao();

    public abstract MessageCountDao messageCountDao();


    /**
     * The file name passed to Room's builder, so every instance opens the same SQLite file.
     */
    public static final String DATABASE_NAME = "wao";

    /**
     * volatile makes a fully built instance visible to other threads once assigned, which the
     * unlocked first check in getInstance relies on.
     */
    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building a database.
                if (INSTANCE == null) {
                    // The application context is used so the singleton does not hold on to the
                    // Activity or Service that first asked for it.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .addCallback(appDatabaseCallback)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    private static RoomDatabase.Callback appDatabaseCallback =
            new RoomDatabase.Callback() {
                @Override
                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                    super.onOpen(db);
                    // The task reads its DAO from INSTANCE, so it depends on the field having been
                    // assigned before Room first opens the database.
                    new WarmUpTask(INSTANCE).execute();
                }
            };

    /**
     * Started each time the database is opened; its background work is empty.
     */
    private static class WarmUpTask extends AsyncTask<Void, Void, Void> {

        private final UserDao mUserDao;

        WarmUpTask(AppDatabase db) {
            mUserDao = db.userDao();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            return null;
        }

    }
}
