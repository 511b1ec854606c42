/*
 * Holds one post as decoded from JSON by Gson, with each property bound to the JSON key in its
 * SerializedName annotation; only the body text and tag may be null.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

/**
 * When a caller omits them, the four counters default to 0 and mCreateTime defaults to the epoch
 * milliseconds at the moment of construction.
 */
data class Post(
    @SerializedName("_id") var mPostId: String,
    @SerializedName("user_id") var mUserId: String,
    @SerializedName("profile_path") var mProfilePath: String,
    @SerializedName("main_type") var mMainType: String,
    @SerializedName("sub_type") var mSubType: String,
    @SerializedName("body_text") var mBodyText: String?,
    @SerializedName("tag") var mTag: String?,
    @SerializedName("path") var mPath: String,
    @SerializedName("like_fill") var mLikeFill: Int = 0,
    @SerializedName("like_count") var mLikeCount: Int = 0,
    @SerializedName("comment_count") var mCommentCount: Int = 0,
    @SerializedName("follower") var mFollower: Int = 0,
    @SerializedName("time") var mTime: String,
    @SerializedName("create_time") var mCreateTime: Long = System.currentTimeMillis()
)
