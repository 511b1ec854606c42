/*
 * Holds a chat identifier and a key, which Gson writes to and reads from JSON under the names
 * "chat_id" and "key"; both fields can be replaced through setters after construction.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class ChatKeyRequest {

    @SerializedName(value = "chat_id")
    private String chatId;

    @SerializedName(value = "key")
    private String key;

    public final String getChatId() {
        return chatId;
    }

    public final String getKey() {
        return key;
    }

    public final void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public ChatKeyRequest(String chatId, String key) {
        super();
        this.chatId = chatId;
        this.key = key;
    }
}
