/*
 * Wraps MessageCountDao from AppDatabase so that reads are handed out as LiveData and each write
 * runs off the main thread in its own AsyncTask. Each public write method builds a small static
 * task that holds only the DAO, passes its arguments through execute, and returns at once with no
 * result or error report. Both insert paths call the DAO's delete before inserting, so an insert
 * replaces the stored counts instead of adding to them.
 */
package com.alvalix.wao.db.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.dao.MessageCountDao;
import com.alvalix.wao.network.model.MessageCount;

import java.util.List;

public final class MessageCountRepository {

    private final MessageCountDao mMessageCountDao;
    /**
     * This LiveData is fetched once in the constructor, and every select call returns this same
     * object, so all observers share it.
     */
    private final LiveData<MessageCount> mKeyword;

    public MessageCountRepository(Application application) {
        MessageCountDao db = AppDatabase.getInstance(application).messageCountDao();
        mMessageCountDao = db;
        mKeyword = mMessageCountDao.select();
    }

    public LiveData<MessageCount> select() {
        return mKeyword;
    }

    public LiveData<Integer> selectChatsCount() {
        // Unlike select, this asks the DAO for a new LiveData on every call.
        return mMessageCountDao.selectChatsCount();
    }

    public void insertMessageCount(MessageCount messageCount) {
        // The default AsyncTask executor runs tasks one at a time in the order they were started.
        // A later addCount or delete therefore runs after this insert.
        new InsertMessageCountTask(mMessageCountDao).execute(messageCount);
    }

    public void insert(List<MessageCount> messageCount) {
        new InsertMessageCountsTask(mMessageCountDao).execute(messageCount);
    }

    /**
     * count arrives as a String because the task takes String varargs. It is parsed only on the
     * background thread, so a bad value fails there and not in this caller.
     */
    public void addCount(String userId, String count) {
        new AddMessageCountTask(mMessageCountDao).execute(userId, count);
    }

    public void updateCount(String userId, String count) {
        new UpdateMessageCountTask(mMessageCountDao).execute(userId, count);
    }

    public void delete() {
        new DeleteAllMessageCountsTask(mMessageCountDao).execute();
    }

    public void deleteByChatId(String chatId) {
        new DeleteMessageCountByChatIdTask(mMessageCountDao).execute(chatId);
    }

    /**
     * Handles a single count. Only params[0] is read, and any extra arguments to execute are
     * ignored.
     */
    private static final class InsertMessageCountTask extends AsyncTask<MessageCount, Void, Void> {

        private final MessageCountDao mMessageCountDao;

        public InsertMessageCountTask(MessageCountDao mMessageCountDao) {
            this.mMessageCountDao = mMessageCountDao;
        }

        @Override
        protected Void doInBackground(MessageCount... params) {
            // delete runs before the insert inside the same task, so the new count replaces
            // whatever delete removes. No other task on the serial executor can run between the
            // two steps.
            mMessageCountDao.delete();
            mMessageCountDao.insertMessageCount(params[0]);
            return null;
        }
    }

    private static final class InsertMessageCountsTask extends AsyncTask<List<MessageCount>, Void, Void> {

        private final MessageCountDao mMessageCountDao;

        public InsertMessageCountsTask(MessageCountDao mMessageCountDao) {
            this.mMessageCountDao = mMessageCountDao;
        }

        @Override
        protected Void doInBackground(List<MessageCount>... params) {
            mMessageCountDao.delete();
            // This uses the same clear-then-insert order as the single-count task, with the whole
            // list written in one DAO call.
            mMessageCountDao.insert(params[0]);
            return null;
        }
    }

    private static final class AddMessageCountTask extends AsyncTask<String, Void, Void> {

        private final MessageCountDao mMessageCountDao;

        public AddMessageCountTask(MessageCountDao mMessageCountDao) {
            this.mMessageCountDao = mMessageCountDao;
        }

        @Override
        protected Void doInBackground(String... params) {
            // params[1] must be a decimal integer. For example, "3" becomes 3, while "3.0", "" or
            // null throws NumberFormatException before addCount runs.
            mMessageCountDao.addCount(params[0], Integer.parseInt(params[1]));
            return null;
        }
    }

    private static final class UpdateMessageCountTask extends AsyncTask<String, Void, Void> {

        private final MessageCountDao mMessageCountDao;

        public UpdateMessageCountTask(MessageCountDao mMessageCountDao) {
            this.mMessageCountDao = mMessageCountDao;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The parsing is the same as in AddMessageCountTask. Adding and updating differ only
            // in which DAO method receives the parsed number.
            mMessageCountDao.updateCount(params[0], Integer.parseInt(params[1]));
            return null;
        }
    }

    private static final class DeleteAllMessageCountsTask extends AsyncTask<Void, Void, Void> {

        private final MessageCountDao mMessageCountDao;

        public DeleteAllMessageCountsTask(MessageCountDao mMessageCountDao) {
            this.mMessageCountDao = mMessageCountDao;
        }

        @Override
        protected Void doInBackground(Void... params) {
            mMessageCountDao.delete();
            return null;
        }
    }

    private static final class DeleteMessageCountByChatIdTask extends AsyncTask<String, Void, Void> {

        private final MessageCountDao mMessageCountDao;

        public DeleteMessageCountByChatIdTask(MessageCountDao mMessageCountDao) {
            this.mMessageCountDao = mMessageCountDao;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Only params[0] is used as the chat id.
            mMessageCountDao.deleteByChatId(params[0]);
            return null;
        }
    }

}
