/*
 * Carries a new comment's post id, parent id, author user id, text and language, which Gson writes
 * under post_id, parent_id, user_id, comment and language.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PostCommentLanguageRequest
{
	public PostCommentLanguageRequest(String postId, String parentId, String userId, String comment, String language)
	{
		this.postId = postId;
		this.parentId = parentId;
		this.userId = userId;
		this.comment = comment;
		this.language = language;
	}

	@SerializedName("post_id")

	private String postId;
	/**
	 * The class puts no rule on parentId, and with Gson's default settings a null value is left
	 * out of the JSON entirely instead of being sent as null.
	 */
	@SerializedName("parent_id")

	private String parentId;
	@SerializedName("user_id")

	private String userId;
	@SerializedName("comment")

	private String comment;
	@SerializedName("language")

	private String language;

	public final String getComment()
	{
		return this.comment;
	}

	public final String getLanguage()
	{
		return this.language;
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

	/**
	 * Each setter replaces one field in place, so the next serialization of this instance sends
	 * the new value; the values are not validated here.
	 */
	public final void setLanguage(String language)
	{
		this.language = language;
	}

	public final void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public final void setPostId(String postId)
	{
		this.postId = postId;
	}

	public final void setUserId(String userId)
	{
		this.userId = userId;
	}
}
