/*
 * Pairs an email with an access token under the JSON keys email and access_token; both fields are
 * public, so they can be changed even though there are no setters.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class EmailAccessToken
{	
	public EmailAccessToken(String email, String accessToken)
	{
		mEmail = email;
		mAccessToken = accessToken;
	}

	@SerializedName("email")

	public String mEmail;
	@SerializedName("access_token")
	
	public String mAccessToken;

	public String getAccessToken()
	{
		return mAccessToken;
	}

	public String getEmail()
	{
		return mEmail;
	}
	
}
