/*
 * Holds one media record of five strings that Gson maps to and from JSON keys such as "_id" and
 * "main_type" through the SerializedName annotations.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class MediaItem {

	@SerializedName("_id")
	public String mPostId;
	@SerializedName("user_id")
	public String mUserId;
	@SerializedName("main_type")
	public String mMainType;
	@SerializedName("sub_type")
	public String mSubType;
	@SerializedName("path")
	public String mPath;

	/**
	 * Stores each argument as given, nulls included; the fields stay public, so callers can still
	 * change them afterwards.
	 */
	public MediaItem(final String postId, final String userId, final String mainType, final String subType, final String path) {
		mPostId = postId;
		mUserId = userId;
		mMainType = mainType;
		mSubType =subType;
		mPath = path;
	}

	public String getMainType() {
		return mMainType;
	}

	public String getPath() {
		return mPath;
	}

	public String getPostId() {
		return mPostId;
	}

	public String getSubType() {
		return mSubType;
	}

	public String getUserId() {
		return mUserId;
	}
}
