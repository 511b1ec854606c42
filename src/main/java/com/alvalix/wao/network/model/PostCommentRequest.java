/*
 * Carries a new comment's post id, parent id, author user id and text, which Gson writes under
 * post_id, parent_id, user_id and comment; it has the same fields as the language variant minus
 * language.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PostCommentRequest
{
	public PostCommentRequest(String postId, String parentId, String userId, String comment)
	{
		this.postId = postId;
		this.parentId = parentId;
		this.userId = userId;
		this.comment = comment;
	}

	@SerializedName("post_id")

	private String postId;
	/**
	 * The class puts no rule on parentId, and with Gson's default settings a null value is left
	 * out of the JSON instead of being sent as null.
	 */
	@SerializedName("parent_id")

	private String parentId;
	@SerializedName("user_id")

	private String userId;
	@SerializedName("comment")

	private String comment;

	public final String getComment()
	{
		return this.comment;
	}

	public final String getParentId()
	{
		return this.parentId;
	}

	public final String getPostId()
	{
		return this.postId;
	}

	public final String getUserId()
	{
		return this.userId;
	}

	public final void setComment(String comment)
	{
		this.comment = comment;
	}

	public final void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public final void setPostId(String postId)
	{
		this.postId = postId;
	}

	/**
	 * The setters change fields in place without checks, so the next serialization of this
	 * instance sends the new value.
	 */
	public final void setUserId(String userId)
	{
		this.userId = userId;
	}
}
