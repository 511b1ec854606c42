/*
 * Carries a user id, an int type and a boolean value, written by Gson as "user_id", "type" and
 * "value"; the boolean getter is named getValue rather than isValue.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class UserToggle {

	@SerializedName("user_id")
	private String userId;
	@SerializedName("type")
	private int type;
	@SerializedName("value")
	private boolean value;

	/**
	 * The type is not checked against any set of allowed numbers; any int is stored.
	 */
	public UserToggle(String userId, int type, boolean value) {
		this.userId = userId;
		this.type = type;
		this.value = value;
	}

	public final int getType() {
		return this.type;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final boolean getValue() {
		return this.value;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setValue(boolean value) {
		this.value = value;
	}
}
