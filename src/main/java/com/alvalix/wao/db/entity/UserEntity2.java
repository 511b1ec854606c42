/*
 * Holds one user's account, profile, point and notification-setting values as a plain object that
 * is filled once by the constructor and read back through getters. The twelve private fields have
 * no setters, so they keep their constructor values for the object's lifetime. The seven Boolean
 * flags are public, so any caller can reassign them, and the matching getters then return the new
 * values.
 */
package com.alvalix.wao.db.entity;

public class UserEntity2 {

    private String mUserId;
    private String mEmail;
    private String mName;
    private String mIntroduction;
    private String mPath;
    private int mLevel;
    private int mActivityPoint;
    private int mWaoCash;
    private int mAge;
    private int mSex;
    private String mProvider;
    private String mAuthToken;
    /**
     * These flags are boxed Boolean rather than boolean, so each one holds null when null was
     * passed in; unboxing such a getter result into a boolean, or using it in an if, throws
     * NullPointerException.
     */
    public Boolean mSuspension, mNotificationFollow, mNotificationComment, mNotificationMessage, mNotificationCertification, mNotificationApp, mNotificationTutorial;

    /**
     * All nineteen arguments are positional, and many share a type (seven Strings, five ints,
     * seven Booleans), so swapping two of them, such as age and sex, still compiles and stores
     * each value in the wrong field; nothing is checked or defaulted.
     */
    public UserEntity2(String userId, String email, String name, String introduction, String path, int level, int activityPoint, int waoCash, int age, int sex, String provider, String authToken, Boolean suspension, Boolean notificationFollow, Boolean notificationComment, Boolean notificationMessage, Boolean notificationCertification, Boolean notificationApp, Boolean notificationTutorial) {
        mUserId = userId;
        mEmail = email;
        mName = name;
        mIntroduction = introduction;
        mPath = path;
        mLevel = level;
        mActivityPoint = activityPoint;
        mWaoCash = waoCash;
        mAge = age;
        mSex = sex;
        mProvider = provider;
        mAuthToken = authToken;
        mSuspension = suspension;
        mNotificationFollow = notificationFollow;
        mNotificationComment = notificationComment;
        mNotificationMessage = notificationMessage;
        mNotificationCertification = notificationCertification;
        mNotificationApp = notificationApp;
        mNotificationTutorial = notificationTutorial;
    }

    public String getUserId() {
        return mUserId;
    }


    public String getEmail() {
        return mEmail;
    }

    public String getName() {
        return mName;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public String getPath() {
        return mPath;
    }


    public int getLevel() {
        return mLevel;
    }

    public int getActivityPoint() {
        return mActivityPoint;
    }

    public int getWaoCash() {
        return mWaoCash;
    }

    public int getAge() {
        return mAge;
    }

    public int getSex() {
        return mSex;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    /**
     * This returns the public field directly, so a value assigned to mSuspension after
     * construction is what this getter reports.
     */
    public Boolean getSuspension() {
        return mSuspension;
    }

    public Boolean getNotificationFollow() {
        return mNotificationFollow;
    }

    public Boolean getNotificationComment() {
        return mNotificationComment;
    }

    public Boolean getNotificationMessage() {
        return mNotificationMessage;
    }

    public Boolean getNotificationCertification() {
        return mNotificationCertification;
    }

    public Boolean getNotificationApp() {
        return mNotificationApp;
    }

    public Boolean getNotificationTutorial() {
        return mNotificationTutorial;
    }
}
