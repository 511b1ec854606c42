/*
 * Gson maps profile JSON into a user id, level, activity points and three counts. The counts
 * default to 0 only when the object is built directly in Kotlin.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class MyProfileInfo(
    @SerializedName("user_id") var userId: String,
    @SerializedName("level") var level: Int,
    @SerializedName("activity_point") var activityPoint: Int,
    @SerializedName("post_count") var postCount: Int = 0,
    @SerializedName("follower_count") var followerCount: Int = 0,
    @SerializedName("following_count") var followingCount: Int = 0
)
