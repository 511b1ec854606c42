/*
 * Gson body pairing a user id with a path string under the keys "user_id" and "path".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class UserPathRequest {

	@SerializedName("user_id")
	private String userId;
	@SerializedName("path")
	private String path;

	/**
	 * Both strings are stored unchecked; the setters can replace either one later.
	 */
	public UserPathRequest(String userId, String path) {
		this.userId = userId;
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
