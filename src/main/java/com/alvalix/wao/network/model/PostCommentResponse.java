/*
 * Holds the result text, post id and comment id read from a JSON reply with the keys result,
 * post_id and comment_id. The constructor is private, so instances come only from Gson or from
 * inside the class.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PostCommentResponse
{
	// 생성자 결과, 포스팅_아이디, 코멘트_아이디
	private PostCommentResponse(String result, String postId, String commentId)
	{
		this.result = result;
		this.postId = postId;
		this.commentId = commentId;
	}

	/**
	 * Kept as a plain String; this class does not interpret its value.
	 */
	@SerializedName("result")

	private String result;
	@SerializedName("post_id")

	private String postId;
	@SerializedName("comment_id")

	private String commentId;

	public final String getCommentId()
	{
		return this.commentId;
	}

	public final String getPostId()
	{
		return this.postId;
	}

	public final String getResult()
	{
		return this.result;
	}

	public final void setCommentId(String commentId)
	{
		this.commentId = commentId;
	}

	public final void setPostId(String postId)
	{
		this.postId = postId;
	}

	public final void setResult(String result)
	{
		this.result = result;
	}
}
