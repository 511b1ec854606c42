/*
 * Gson body naming two users: one under "user_id" and another under "target_id".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class TargetUserRequest {

	@SerializedName("target_id")
	private String targetId;
	@SerializedName("user_id")
	private String userId;

	/**
	 * Target id comes first, then user id; both are strings, so swapping them still compiles.
	 */
	public TargetUserRequest(String targetId, String userId) {
		this.targetId = targetId;
		this.userId = userId;
	}

	public final String getTargetId() {
		return this.targetId;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
