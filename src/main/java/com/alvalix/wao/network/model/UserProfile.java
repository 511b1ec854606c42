/*
 * Maps a user's profile, account values and notification settings to and from JSON keys such as
 * user_id, wao_cash and notification_app. The class has only getters; most fields are public and
 * writable, while name, introduction and path can be set only through the constructor or Gson. The
 * int fields can never be null, but the Boolean ones can.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile
{	
	// 생성자
	public UserProfile(String userId, String email, String name, String introduction, String path, int level, int activityPoint, 
					   int waoCash, int age, int sex, String provider, String authToken, Boolean suspension, 
					   Boolean notificationFollow, Boolean notificationComment, Boolean notificationMessage,
					   Boolean notificationCertification, Boolean notificationApp, Boolean notificationTutorial)
	{
		// Each of the nineteen arguments is stored in parameter order without checks, so null
		// strings or null Booleans are kept as given.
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
		
	@SerializedName("user_id")
	
	public String mUserId;
	@SerializedName("email")
	
	public String mEmail;
	/**
	 * Unlike most fields, mName, mIntroduction and mPath are private, so outside code can read
	 * them only through getName, getIntroduction and getPath and cannot change them.
	 */
	@SerializedName("name")
	
	private String mName;
	@SerializedName("introduction")
	
	private String mIntroduction;
	@SerializedName("path")
	
	private String mPath;
	/**
	 * The int fields level, activity_point, wao_cash, age and sex are primitives, so their getters
	 * never return null.
	 */
	@SerializedName("level")
	
	public int mLevel;
	@SerializedName("activity_point")
	
	public int mActivityPoint;
	@SerializedName("wao_cash")
	
	public int mWaoCash;
	@SerializedName("age")
	
	public int mAge;
	@SerializedName("sex")
	
	public int mSex;
	
	@SerializedName("provider")
	
	public String mProvider;
	@SerializedName("auth_token")
	
	public String mAuthToken;
	/**
	 * Boxed Boolean, so it can be null; assigning getSuspension() to a boolean then throws
	 * NullPointerException, and the same holds for each notification flag.
	 */
	@SerializedName("suspension")
	
	public Boolean mSuspension;
	
	//세팅 정보
	
	@SerializedName("notification_follow")
	
	public Boolean mNotificationFollow;
	@SerializedName("notification_comment")
	
	public Boolean mNotificationComment;
	@SerializedName("notification_message")
	
	public Boolean mNotificationMessage;
	@SerializedName("notification_certification")
	
	public Boolean mNotificationCertification;
	@SerializedName("notification_app")
	
	public Boolean mNotificationApp;
	@SerializedName("notification_tutorial")
	
	public Boolean mNotificationTutorial;
	
	public int getActivityPoint()
	{
		return mActivityPoint;
	}
	
	public int getAge()
	{
		return mAge;
	}
	
	public String getAuthToken()
	{
		return mAuthToken;
	}
	
	public String getEmail()
	{
		return mEmail;
	}
	
	public String getIntroduction()
	{
		return mIntroduction;
	}
	
	public int getLevel()
	{
		return mLevel;
	}
	
	public String getName()
	{
		return mName;
	}
	
	/**
	 * Like the other notification getters, this returns the boxed field as is, so callers must
	 * handle null before unboxing.
	 */
	public Boolean getNotificationApp()
	{
		return mNotificationApp;
	}
	
	public Boolean getNotificationCertification()
	{
		return mNotificationCertification;
	}
	
	public Boolean getNotificationComment()
	{
		return mNotificationComment;
	}
	
	public Boolean getNotificationFollow()
	{
		return mNotificationFollow;
	}
	
	public Boolean getNotificationMessage()
	{
		return mNotificationMessage;
	}
	
	public Boolean getNotificationTutorial()
	{
		return mNotificationTutorial;
	}
	
	public String getPath()
	{
		return mPath;
	}
	
	public String getProvider()
	{
		return mProvider;
	}
	
	public int getSex()
	{
		return mSex;
	}
	
	/**
	 * Returns the boxed flag unchanged, so the result may be null as well as true or false.
	 */
	public Boolean getSuspension()
	{
		return mSuspension;
	}
	
	public String getUserId()
	{
		return mUserId;
	}
	
	public int getWaoCash()
	{
		return mWaoCash;
	}
	
}
