/*
 * Keeps the locally stored user record behind one UserDao, hands it out as LiveData, and pushes
 * every change to a background AsyncTask. Each write method takes strings, starts one static task
 * that holds the DAO, and returns at once. That task converts the strings with Integer.parseInt or
 * Boolean.parseBoolean and then calls a single DAO method. insertUser runs deleteAll before
 * inserting, so it replaces the stored record instead of adding one. Because execute uses the
 * default AsyncTask executor, tasks run one at a time in the order they were started.
 */
package com.alvalix.wao.db.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.dao.UserDao;
import com.alvalix.wao.db.entity.UserEntity2;

public class UserRepository {

    /**
     * This DAO is shared with every task this class starts. Each task receives it through its
     * constructor, so none of them needs the repository itself.
     */
    private UserDao mUserDao;
    private LiveData<UserEntity2> mUser;

    public UserRepository(Application application) {
        //DB 초기화
        AppDatabase db = AppDatabase.getInstance(application);
        mUserDao = db.userDao();

        // The user is queried once here, and selectUser returns this same LiveData to every
        // caller.
        mUser = mUserDao.selectUser();
    }

    //유저정보 리턴
    public LiveData<UserEntity2> selectUser() {
        return mUser;
    }

    //모든 유저정보 삭제
    public void deleteAllUser() {
        // The call returns immediately, and the delete happens later on the background executor.
        new DeleteAllUsersTask(mUserDao).execute();
    }

    private static class DeleteAllUsersTask extends AsyncTask<Void, Void, Void> {
        private UserDao mUserDao;

        DeleteAllUsersTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Only the DAO call is made, and no result or completion signal reaches the caller.
            mUserDao.deleteAll();
            return null;
        }
    }

    //유저정보 삽입
    public void insertUser(UserEntity2 user) {
        new InsertUserTask(mUserDao).execute(user);
    }

    private static class InsertUserTask extends AsyncTask<UserEntity2, Void, Void> {

        private UserDao mUserDao;

        InsertUserTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final UserEntity2... params) {
            // deleteAll and insertUser run back to back in one task, so no other task from this
            // repository can run between them on the serial executor.
            mUserDao.deleteAll();
            mUserDao.insertUser(params[0]);
            return null;
        }
    }

    //level, point 업데이트
    public void updateLevelAndPoint(String userId, String level, String point) {
        new UpdateLevelAndPointTask(mUserDao).execute(userId, level, point);
    }

    private static class UpdateLevelAndPointTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateLevelAndPointTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // level and point must be decimal integer strings. For example, "12" and "350" become
            // 12 and 350, while "12.5", "" or null throws NumberFormatException before the DAO is
            // called.
            mUserDao.updateLevelAndPoint(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            return null;
        }
    }

    //성별, 나이, 이름 변경
    public void updateNameAgeSex(String userId, String name, String age, String sex) {
        new UpdateNameAgeSexTask(mUserDao).execute(userId, name, age, sex);
    }

    private static class UpdateNameAgeSexTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateNameAgeSexTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // name is passed through unchanged, but age and sex are both parsed as ints. sex must
            // therefore be a numeric string such as "1", and text such as "male" throws
            // NumberFormatException.
            mUserDao.updateNameAgeSex(params[0], params[1], Integer.parseInt(params[2]), Integer.parseInt(params[3]));
            return null;
        }
    }

    //path 변경
    public void updatePath(String userId, String path) {
        new UpdatePathTask(mUserDao).execute(userId, path);
    }

    private static class UpdatePathTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdatePathTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // path goes to the DAO exactly as given, with no parsing or checks.
            mUserDao.updatePath(params[0], params[1]);
            return null;
        }
    }

    //소개 변경
    public void updateIntroduction(String userId, String introduction) {
        new UpdateIntroductionTask(mUserDao).execute(userId, introduction);
    }

    private static class UpdateIntroductionTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateIntroductionTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // introduction is passed through unchanged, so an empty string is stored as it is.
            mUserDao.updateIntroduction(params[0], params[1]);
            return null;
        }
    }

    //앱공지사항 시청설정 변경
    public void updateNotificationApp(String userId, String notificationApp) {
        new UpdateNotificationAppTask(mUserDao).execute(userId, notificationApp);
    }

    private static class UpdateNotificationAppTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateNotificationAppTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // Boolean.parseBoolean returns true only for "true" in any letter case. "1", "yes", a
            // typo or null all store false instead of failing.
            mUserDao.updateNotificationApp(params[0], Boolean.parseBoolean(params[1]));
            return null;
        }
    }

    //팔로우 시청설정 변경
    public void updateNotificationFollow(String userId, String notificationFollow) {
        new UpdateNotificationFollowTask(mUserDao).execute(userId, notificationFollow);
    }

    private static class UpdateNotificationFollowTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateNotificationFollowTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // This uses the same true-only parsing as the app notification setting. Any value
            // other than "true", ignoring case, stores false.
            mUserDao.updateNotificationFollow(params[0], Boolean.parseBoolean(params[1]));
            return null;
        }
    }

    //댓글 시청설정 변경
    public void updateNotificationComment(String userId, String notificationComment) {
        new UpdateNotificationCommentTask(mUserDao).execute(userId, notificationComment);
    }

    private static class UpdateNotificationCommentTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateNotificationCommentTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // This uses the same true-only parsing, so "TRUE" stores true and "on" stores false.
            mUserDao.updateNotificationComment(params[0], Boolean.parseBoolean(params[1]));
            return null;
        }
    }

    //메시지 시청설정 변경
    public void updateNotificationMessage(String userId, String notificationMessage) {
        new UpdateNotificationMessageTask(mUserDao).execute(userId, notificationMessage);
    }

    private static class UpdateNotificationMessageTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateNotificationMessageTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // The message setting is parsed the same way, and any value other than "true" becomes
            // false.
            mUserDao.updateNotificationMessage(params[0], Boolean.parseBoolean(params[1]));
            return null;
        }
    }

    //인증발급 시청설정 변경
    public void updateNotificationCertification(String userId, String notificationCertification) {
        new UpdateNotificationCertificationTask(mUserDao).execute(userId, notificationCertification);
    }

    private static class UpdateNotificationCertificationTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateNotificationCertificationTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // The certification setting uses the same true-only parsing before the DAO call.
            mUserDao.updateNotificationCertification(params[0], Boolean.parseBoolean(params[1]));
            return null;
        }
    }
    //튜토리얼 시청설정 변경
    public void updateNotificationTutorial(String userId, String notificationTutorial) {
        new UpdateNotificationTutorialTask(mUserDao).execute(userId, notificationTutorial);
    }

    private static class UpdateNotificationTutorialTask extends AsyncTask<String, Void, Void> {
        private UserDao mUserDao;

        UpdateNotificationTutorialTask(UserDao userDao) {
            this.mUserDao = userDao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // The tutorial setting uses the same true-only parsing. Like every task here, it
            // ignores any arguments after params[1].
            mUserDao.updateNotificationTutorial(params[0], Boolean.parseBoolean(params[1]));
            return null;
        }
    }

}
