/*
 * Gson maps a user's profile JSON into this record. The name, introduction and path may be null.
 * The four count fields default to 0 only when the object is built directly in Kotlin, not when
 * Gson fills it.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class UserProfileInfo(
    @SerializedName("user_id") var userId: String,
    @SerializedName("name") var name: String?,
    @SerializedName("introduction") var introduction: String?,
    @SerializedName("path") var profilePath: String?,
    @SerializedName("level") var level: Int,
    @SerializedName("activity_point") var activityPoint: Int,
    @SerializedName("post_count") var postCount: Int = 0,
    @SerializedName("follower_count") var followerCount: Int = 0,
    @SerializedName("following_count") var followingCount: Int = 0,
    @SerializedName("follower") var follower: Int = 0
)
