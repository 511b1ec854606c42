/*
 * Groups a main type, a sub type and a user id under the JSON keys main_type, sub_type and
 * user_id. The constructor sets the public fields, and the class has getters but no setters.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class MainSubUser
{	
	public MainSubUser(String mainType, String subType, String userId)
	{
		mMainType = mainType;
		mSubType = subType;
		mUserId = userId;
	}
	
	@SerializedName("main_type")
	
	public String mMainType;
	@SerializedName("sub_type")
	
	public String mSubType;
	@SerializedName("user_id")

	public String mUserId;

	public String getMainType()
	{
		return mMainType;
	}
	
	public String getSubType()
	{
		return mSubType;
	}

	public String getUserId()
	{
		return mUserId;
	}
	
}
