/*
 * Single-field Gson body: the user id goes out under "user_id", and a setter allows reuse.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class UserIdParam {

	@SerializedName("user_id")
	private String userId;

	public UserIdParam(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
