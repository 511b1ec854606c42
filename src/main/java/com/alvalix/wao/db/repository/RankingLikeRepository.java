/*
 * Room-backed store for RankingLike rows. Reads come from one LiveData obtained at construction,
 * and writes run in AsyncTask background work so the DAO is not called on the main thread. insert
 * replaces the whole table with the new list and delete empties it; observers of select() see each
 * result as the DAO's LiveData updates.
 */
package com.alvalix.wao.db.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.dao.RankingLikeDao;
import com.alvalix.wao.network.model.RankingLike;

import java.util.List;

public final class RankingLikeRepository {
    private final RankingLikeDao mRankingLikeDao;
    private final LiveData<List<RankingLike>> mData;

    public RankingLikeRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        RankingLikeDao rankingLikeDao = db.rankingLikeDao();
        this.mRankingLikeDao = rankingLikeDao;
        // Queried once, so every select() caller gets the same LiveData instance.
        this.mData = this.mRankingLikeDao.select();
    }

    public final LiveData<List<RankingLike>> select() {
        return this.mData;
    }

    /**
     * The list is wrapped in an array because AsyncTask.execute takes varargs; doInBackground
     * reads it back as params[0].
     */
    public final void insert(List<RankingLike> rankingLike) {
        (new RankingLikeRepository.InsertTask(this.mRankingLikeDao)).execute(new List[]{rankingLike});
    }

    public final void delete() {
        (new RankingLikeRepository.DeleteTask(this.mRankingLikeDao)).execute(new Void[0]);
    }

    private static final class DeleteTask extends AsyncTask<Void, Void, Void> {
        private final RankingLikeDao mRankingLikeDao;

        @Override
        protected Void doInBackground(Void... params) {
            this.mRankingLikeDao.delete();
            return null;
        }

        public DeleteTask(RankingLikeDao mRankingLikeDao) {
            super();
            this.mRankingLikeDao = mRankingLikeDao;
        }
    }

    // Replaces all stored entries with the given list.
    private static final class InsertTask extends AsyncTask<List<? extends RankingLike>, Void, Void> {
        private final RankingLikeDao mRankingLikeDao;

        protected Void doInBackground(List... params) {
            // Clearing runs before the insert in the same background call, so an empty list leaves
            // the table empty.
            this.mRankingLikeDao.delete();
            this.mRankingLikeDao.insert(params[0]);
            return null;
        }

        public InsertTask(RankingLikeDao mRankingLikeDao) {
            super();
            this.mRankingLikeDao = mRankingLikeDao;
        }
    }
}
