/*
 * Gson body for the text content of a post: post id, user id, body text and tag, each a string
 * under a snake_case key. Every field can be replaced through its setter before the object is
 * sent.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class WritePostRequest {

	@SerializedName("post_id")
	private String postId;
	@SerializedName("user_id")
	private String userId;
	@SerializedName("body_text")
	private String bodyText;
	@SerializedName("tag")
	private String tag;

	/**
	 * Four strings in a row, post id first and user id second; mixing up the order still compiles
	 * and sends the values under the wrong keys.
	 */
	public WritePostRequest(String postId, String userId, String bodyText, String tag) {
		this.postId = postId;
		this.userId = userId;
		this.bodyText = bodyText;
		this.tag = tag;
	}

	public final String getBodyText() {
		return this.bodyText;
	}

	public final String getPostId() {
		return this.postId;
	}

	public final String getTag() {
		return this.tag;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public final void setPostId(String postId) {
		this.postId = postId;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
