/*
 * Holds one ranking entry decoded from JSON by Gson, with each property bound to its
 * SerializedName key.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike Post, no field here is nullable or has a default, and time is a Long while created_date
 * stays a String.
 */
data class RankingLike(
    @SerializedName("post_id") var postId: String,
    @SerializedName("ranking") var ranking: Int,
    @SerializedName("like_count") var likeCount: Int,
    @SerializedName("main_type") var mainType: String,
    @SerializedName("profile_path") var profilePath: String,
    @SerializedName("user_id") var userId: String,
    @SerializedName("path") var path: String,
    @SerializedName("body_text") var bodyText: String,
    @SerializedName("tag") var tag: String,
    @SerializedName("created_date") var createdDate: String,
    @SerializedName("time") var time: Long
)
