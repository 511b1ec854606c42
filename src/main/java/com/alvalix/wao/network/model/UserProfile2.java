/*
 * Gathers a user's id, email, a path, age, sex, provider and auth token into one Gson-mapped
 * object whose public fields use JSON keys such as "auth_token" and "user_id".
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile2 {

    public int getAge() {
        return this.mAge;
    }

    public String getAuthToken() {
        return this.mAuthToken;
    }

    public String getEmail() {
        return this.mEmail;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getProvider() {
        return this.mProvider;
    }

    public int getSex() {
        return this.mSex;
    }

    public String getUserId() {
        return this.mUserId;
    }

    /**
     * Every field is also public, so a getter returns whatever was last written directly; age and
     * sex are ints stored without range checks.
     */
    public UserProfile2(String userId, String email, String path, int age, int sex, String provider, String authToken) {
        this.mUserId = userId;
        this.mEmail = email;
        this.mPath = path;
        this.mAge = age;
        this.mSex = sex;
        this.mProvider = provider;
        this.mAuthToken = authToken;
    }

    @SerializedName("age")
    public int mAge;
    /**
     * By default Gson writes this token like any other field whenever the object is serialized.
     */
    @SerializedName("auth_token")
    public String mAuthToken;
    @SerializedName("email")
    public String mEmail;
    @SerializedName("path")
    public String mPath;
    @SerializedName("provider")
    public String mProvider;
    @SerializedName("sex")
    public int mSex;
    @SerializedName("user_id")
    public String mUserId;
}
