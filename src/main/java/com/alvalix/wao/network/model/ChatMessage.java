/*
 * Models one chat message as a mutable Gson-mapped object whose ten fields use snake_case JSON
 * names such as "chat_id" and "image_path". The full constructor assigns every field as given. The
 * mask constructor swaps chosen arguments for fixed defaults and then delegates to the full
 * constructor. The no-argument constructor passes a mask with all bits set, so every field starts
 * at its default.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatMessage {

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "chat_id")
    private String chatId;

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "target_id")
    private String targetId;

    @SerializedName(value = "text")
    private String text;

    @SerializedName(value = "profile_path")
    private String profilePath;

    @SerializedName(value = "image_path")
    private String imagePath;

    /**
     * confirm is the one int field, so its default is 1 rather than an empty string.
     */
    @SerializedName(value = "confirm")
    private int confirm;

    @SerializedName(value = "time")
    private String time;

    /**
     * language is the one string field whose default is "en" instead of "".
     */
    @SerializedName(value = "language")
    private String language;

    public final String getId() {
        return id;
    }

    public final String getChatId() {
        return chatId;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getTargetId() {
        return targetId;
    }

    public final String getText() {
        return text;
    }

    public final String getProfilePath() {
        return profilePath;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final int getConfirm() {
        return confirm;
    }

    public final String getTime() {
        return time;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public ChatMessage(String id, String chatId, String userId, String targetId, String text, String profilePath, String imagePath, int confirm, String time, String language) {
        super();
        this.id = id;
        this.chatId = chatId;
        this.userId = userId;
        this.targetId = targetId;
        this.text = text;
        this.profilePath = profilePath;
        this.imagePath = imagePath;
        this.confirm = confirm;
        this.time = time;
        this.language = language;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public ChatMessage(String id, String chatId, String userId, String targetId, String text, String profilePath, String imagePath, int confirm, String time, String language, int mask, DefaultConstructorMarker marker) {
        // The defaults are "" for the eight other strings, 1 for confirm and "en" for language;
        // the marker argument is never read. For example, mask 640 (128 + 512) keeps id through
        // imagePath and time as passed, but forces confirm to 1 and language to "en".
        this((mask & 1) != 0 ? "" : id,
                (mask & 2) != 0 ? "" : chatId,
                (mask & 4) != 0 ? "" : userId,
                (mask & 8) != 0 ? "" : targetId,
                (mask & 16) != 0 ? "" : text,
                (mask & 32) != 0 ? "" : profilePath,
                (mask & 64) != 0 ? "" : imagePath,
                (mask & 128) != 0 ? 1 : confirm,
                (mask & 256) != 0 ? "" : time,
                (mask & 512) != 0 ? "en" : language);
    }

    public ChatMessage() {
        // 1023 is bits 1 through 512 all set, so every null or 0 passed here is discarded: the new
        // message has "" in each string field, confirm 1 and language "en". No field starts null,
        // so a fresh message needs no null checks until a setter stores a null.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, (String) null, 1023, (DefaultConstructorMarker) null);
    }
}
