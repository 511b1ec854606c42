/*
 * Gson object with one private user id field, written and read under the "user_id" key.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class UserIdQuery {

	@SerializedName("user_id")
	private String userId;

	public UserIdQuery(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
