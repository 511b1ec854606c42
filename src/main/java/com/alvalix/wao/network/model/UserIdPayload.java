/*
 * Carries just a user id, serialized by Gson as one "user_id" key, with a getter and setter.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class UserIdPayload {

	@SerializedName("user_id")
	private String userId;

	public UserIdPayload(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
