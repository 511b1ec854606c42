/*
 * Pairs a comment id with a user id under the JSON keys comment_id and user_id; the fields are
 * public, so they can also be read or changed directly.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class CommentUserInfo
{	
	public CommentUserInfo(String commentId, String userId)
	{
		mCommentId = commentId;
		mUserId = userId;
	}

	@SerializedName("comment_id")

	public String mCommentId;
	@SerializedName("user_id")
	
	public String mUserId;

	/**
	 * Returns the comment_id value held in mCommentId.
	 */
	public String getPostId()
	{
		return mCommentId;
	}

	public String getUserId()
	{
		return mUserId;
	}
	
}
