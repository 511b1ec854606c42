/*
 * Holds the result text, comment id and like count read from a JSON reply with the keys result,
 * comment_id and like_count; every field has a getter and a setter.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class CommentLikeResponse
{
	/**
	 * Private, so code outside the class cannot construct one; Gson fills the fields by reflection
	 * from the matching JSON keys.
	 */
	private CommentLikeResponse(String result, String commentId, int likeCount)
	{
		this.result = result;
		this.commentId = commentId;
		this.likeCount = likeCount;
	}

	@SerializedName("result")

	private String result;
	@SerializedName("comment_id")

	private String commentId;
	/**
	 * A primitive int, so getLikeCount can never return null.
	 */
	@SerializedName("like_count")

	private int likeCount;

	public final String getCommentId()
	{
		return this.commentId;
	}

	public final int getLikeCount()
	{
		return this.likeCount;
	}

	public final String getResult()
	{
		return this.result;
	}

	public final void setCommentId(String commentId)
	{
		this.commentId = commentId;
	}

	public final void setLikeCount(int likeCount)
	{
		this.likeCount = likeCount;
	}

	public final void setResult(String result)
	{
		this.result = result;
	}
}
