/*
 * Carries a comment id and user id that Gson writes under comment_id and user_id. Gson reads the
 * fields directly, so a setter call changes what the next serialization of the same instance
 * sends.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class CommentUserRequest
{
	public CommentUserRequest(String commentId, String userId)
	{
		this.commentId = commentId;
		this.userId = userId;
	}
	
	@SerializedName("comment_id")
	
	private String commentId;
	@SerializedName("user_id")
	
	private String userId;
	
	public final String getCommentId()
	{
		return this.commentId;
	}
	
	public final String getUserId()
	{
		return this.userId;
	}
	
	public final void setCommentId(String commentId)
	{
		this.commentId = commentId;
	}
	
	public final void setUserId(String userId)
	{
		this.userId = userId;
	}
}
