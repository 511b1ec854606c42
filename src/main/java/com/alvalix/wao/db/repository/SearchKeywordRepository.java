/*
 * Holds a stored search keyword in Room. select returns a LiveData fetched once in the
 * constructor, and insert and delete run their DAO calls in AsyncTask background work. Each insert
 * clears the table before writing, so after an insert the new keyword is the only row.
 */
package com.alvalix.wao.db.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.dao.SearchKeywordDao;
import com.alvalix.wao.db.entity.SearchKeywordEntity;

public class SearchKeywordRepository {
    private SearchKeywordDao mSearchKeywordDao;
    private LiveData<SearchKeywordEntity> mKeyword;

    public SearchKeywordRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        mSearchKeywordDao = db.searchKeywordDao();

        // Fetched once, so all callers share the same LiveData.
        mKeyword = mSearchKeywordDao.select();
    }

    public LiveData<SearchKeywordEntity> select() {
        return mKeyword;
    }

    public void insert(SearchKeywordEntity keyword) {
        // The entity arrives in doInBackground as keyword[0]; with AsyncTask's default serial
        // executor, inserts and deletes run in the order they were called.
        new InsertTask(mSearchKeywordDao).execute(keyword);
    }

    public void delete() {
        new DeleteTask(mSearchKeywordDao).execute();
    }

    private static class InsertTask extends AsyncTask<SearchKeywordEntity, Void, Void> {
        private SearchKeywordDao mSearchKeywordDao;

        InsertTask(SearchKeywordDao searchKeywordDao) {
            mSearchKeywordDao = searchKeywordDao;
        }

        // Keeps only the latest keyword.
        @Override
        protected Void doInBackground(SearchKeywordEntity... keyword) {
            // Clearing first means repeated inserts do not pile up rows.
            mSearchKeywordDao.delete();
            mSearchKeywordDao.insert(keyword[0]);


            return null;
        }
    }

    private static class DeleteTask extends AsyncTask<Void, Void, Void> {
        private SearchKeywordDao mSearchKeywordDao;

        DeleteTask(SearchKeywordDao searchKeywordDao) {
            mSearchKeywordDao = searchKeywordDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread, as the insert task does.
            mSearchKeywordDao.delete();
            return null;
        }
    }
}
