/*
 * Pairs a user id with a main type string, sent by Gson as "user_id" and "main_type"; its fields
 * are public and it has no setters.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class UserTypeQuery {

	@SerializedName("user_id")
	public String mUserId;
	@SerializedName("main_type")
	public String mMainType;

	public UserTypeQuery(final String userId, final String mainType) {
		mUserId = userId;
		mMainType = mainType;
	}

	public String getMainType() {
		return mMainType;
	}

	public String getUserId() {
		return mUserId;
	}
}
