/*
 * Names a comment by its post id, its own comment id and its parent id, which Gson writes under
 * post_id, comment_id and parent_id; every field has a getter and a setter.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PostCommentParentRequest
{
	public PostCommentParentRequest(String postId, String commentId, String parentId)
	{
		this.postId = postId;
		this.commentId = commentId;
		this.parentId = parentId;
	}

	@SerializedName("post_id")

	private String postId;
	@SerializedName("comment_id")

	private String commentId;
	/**
	 * With Gson's default settings, a null parentId is left out of the JSON instead of being sent
	 * as null.
	 */
	@SerializedName("parent_id")

	private String parentId;

	public final String getCommentId()
	{
		return this.commentId;
	}

	public final String getParentId()
	{
		return this.parentId;
	}

	public final String getPostId()
	{
		return this.postId;
	}

	public final void setCommentId(String commentId)
	{
		this.commentId = commentId;
	}

	public final void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public final void setPostId(String postId)
	{
		this.postId = postId;
	}
}
