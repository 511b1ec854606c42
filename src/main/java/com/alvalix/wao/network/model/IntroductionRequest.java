/*
 * Sends a user id together with a free-text introduction, named "user_id" and "introduction" in
 * JSON.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class IntroductionRequest {

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "introduction")
    private String introduction;

    public final String getUserId() {
        return userId;
    }

    public final String getIntroduction() {
        return introduction;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Both values may be null, since nothing here checks them; by default Gson leaves null fields
     * out of the JSON it writes.
     */
    public IntroductionRequest(String userId, String introduction) {
        super();
        this.userId = userId;
        this.introduction = introduction;
    }
}
