/*
 * Carries a user id, a follower id and a language as JSON "user_id", "follower_id" and "language";
 * the constructor sets all three, and setters can replace them.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class FollowLanguageRequest {

    @SerializedName(value = "user_id")
    private String mUserId;

    @SerializedName(value = "follower_id")
    private String mFollowerId;

    @SerializedName(value = "language")
    private String language;

    /**
     * The getter and setter names keep the field's "m" prefix, so callers use getMUserId and
     * setMUserId rather than getUserId.
     */
    public final String getMUserId() {
        return mUserId;
    }

    public final String getMFollowerId() {
        return mFollowerId;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setMUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public final void setMFollowerId(String mFollowerId) {
        this.mFollowerId = mFollowerId;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public FollowLanguageRequest(String mUserId, String mFollowerId, String language) {
        super();
        this.mUserId = mUserId;
        this.mFollowerId = mFollowerId;
        this.language = language;
    }
}
