/*
 * Gives UI code one place to read the stored UserEntity2 and to change it through a
 * UserRepository: insert, delete all, and field-level updates of path, level and point,
 * notification settings, name, age, sex and introduction. The repository is created from the
 * Application instead of being passed in, and the user LiveData is taken from it once, in the
 * constructor.
 */
package com.alvalix.wao.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.db.repository.UserRepository;

public class UserViewModel extends AndroidViewModel {

    private UserRepository mRepository;

    private LiveData<UserEntity2> mUser;

    public UserViewModel(Application application) {
        super(application);

        // Constructed here with the Application, the only context this view model has; because
        // AndroidViewModel's constructor takes just the Application, no custom factory is needed.
        mRepository = new UserRepository(application);

        mUser = mRepository.selectUser();
    }

    /**
     * Returns the LiveData fetched in the constructor, the same object on every call.
     */
    public LiveData<UserEntity2> selectUser() {
        return mUser;
    }

    public void insertUser(UserEntity2 user) {
        mRepository.insertUser(user);
    }

    public void deleteAllUser() {
        mRepository.deleteAllUser();
    }

    public void updatePath(String uid, String path) { mRepository.updatePath(uid, path); }

    public void updateLevelAndPoint(String uid, String level, String point) { mRepository.updateLevelAndPoint(uid, level, point); }

    /**
     * Each notification setter forwards uid and check unchanged; unlike the other view models in
     * this package, no null checks are made here.
     */
    public void updateNotificationFollow(String uid, String check) { mRepository.updateNotificationFollow(uid, check); }
    public void updateNotificationComment(String uid, String check) { mRepository.updateNotificationComment(uid, check); }
    public void updateNotificationMessage(String uid, String check) {
        mRepository.updateNotificationMessage(uid, check);
    }
    public void updateNotificationCertification(String uid, String check) {
        mRepository.updateNotificationCertification(uid, check);
    }
    public void updateNotificationTutorial(String uid, String check) {
        mRepository.updateNotificationTutorial(uid, check);
    }
    public void updateNotificationApp(String uid, String check) {
        mRepository.updateNotificationApp(uid, check);
    }

    public void updateNameAgeSex(String uid, String name, String age, String sex) { mRepository.updateNameAgeSex(uid, name, age, sex); }

    public void updateIntroduction(String uid, String introduction) { mRepository.updateIntroduction(uid, introduction); }
}
