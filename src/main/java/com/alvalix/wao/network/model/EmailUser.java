/*
 * Pairs an email with a user id under the JSON keys email and user_id; the constructor sets both,
 * but the fields stay public and writable.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class EmailUser
{	
	public EmailUser(String email, String userId)
	{
		mEmail = email;
		mUserId = userId;
	}

	@SerializedName("email")

	public String mEmail;
	@SerializedName("user_id")
	
	public String mUserId;

	public String getEmail()
	{
		return mEmail;
	}

	public String getUserId()
	{
		return mUserId;
	}
	
}
