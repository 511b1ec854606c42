/*
 * Describes a post as JSON: owner id, main and sub type, body text, tag and path. Each is a string
 * under a snake_case key set by SerializedName, and the fields are public.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class PostRecord {

	@SerializedName("user_id")
	public String mUserId;
	@SerializedName("main_type")
	public String mMainType;
	@SerializedName("sub_type")
	public String mSubType;
	@SerializedName("body_text")
	public String mBodyText;
	@SerializedName("tag")
	public String mTag;
	@SerializedName("path")
	public String mPath;

	/**
	 * Arguments follow the field order; all six are strings, so swapping two of them still
	 * compiles and puts their values under the wrong JSON keys.
	 */
	public PostRecord(final String userId, final String mainType, final String subType, final String bodyText, final String tag, final String path) {
		mUserId = userId;
		mMainType = mainType;
		mSubType = subType;
		mBodyText = bodyText;
		mTag = tag;
		mPath =path;
	}

	public String getBodyText() {
		return mBodyText;
	}

	public String getMainType() {
		return mMainType;
	}

	public String getPath() {
		return mPath;
	}

	public String getSubType() {
		return mSubType;
	}

	public String getTag() {
		return mTag;
	}

	public String getUserId() {
		return mUserId;
	}
}
