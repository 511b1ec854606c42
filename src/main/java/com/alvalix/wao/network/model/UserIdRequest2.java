/*
 * Holds only a user id that Gson maps to "user_id"; the setter can replace it later.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class UserIdRequest2 {

	@SerializedName("user_id")
	private String userId;

	public UserIdRequest2(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
