/*
 * Carries a chat id and user id pair that Gson writes as a JSON object with the keys chat_id and
 * user_id; the setters let one instance be reused for another pair.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class ChatUserRequest {
	// 생성자
	public ChatUserRequest(String chatId, String userId) {
		this.chatId = chatId;
		this.userId = userId;
	}

	@SerializedName("chat_id")

	private String chatId;
	@SerializedName("user_id")

	private String userId;

	public final String getChatId() {
		return chatId;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setChatId(String chatId) {
		this.chatId = chatId;

	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

}
