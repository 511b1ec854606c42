/*
 * Carries one post record that Gson fills from JSON keys that differ from the Kotlin property
 * names. Hand-written equals and hashCode cover all thirteen properties in declaration order, so
 * two posts are equal only when every field matches. The properties are mutable, so changing a
 * field after a post is put in a hash-based collection changes its hash.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class FollowPost (
    @SerializedName("_id")
    var mPostId : String,

    @SerializedName("user_id")
    var mUserId : String,

    @SerializedName("profile_path")
    var mProfilePath : String,

    @SerializedName("main_type")
    var mMainType : String,

    @SerializedName("sub_type")
    var mSubType : String,

    @SerializedName("body_text")
    var mBodyText : String?,

    @SerializedName("tag")
    var mTag : String?,

    @SerializedName("path")
    var mPath : String?,

    @SerializedName("like_fill")
    var mLikeFill : Int = 0,

    @SerializedName("like_count")
    var mLikeCount : Int = 0,

    @SerializedName("comment_count")
    var mCommentCount : Int = 0,

    @SerializedName("follower")
    var mFollower : Int = 0,

    @SerializedName("time")
    var mTime : String
) {
    /**
     * Returns false for null or any other class, then checks each field in order and stops at the
     * first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check above means this cast cannot fail.
        other as FollowPost

        if (mPostId != other.mPostId) return false
        if (mUserId != other.mUserId) return false
        if (mProfilePath != other.mProfilePath) return false
        if (mMainType != other.mMainType) return false
        if (mSubType != other.mSubType) return false
        // The three nullable fields compare with ==, so two nulls count as equal.
        if (mBodyText != other.mBodyText) return false
        if (mTag != other.mTag) return false
        if (mPath != other.mPath) return false
        if (mLikeFill != other.mLikeFill) return false
        if (mLikeCount != other.mLikeCount) return false
        if (mCommentCount != other.mCommentCount) return false
        if (mFollower != other.mFollower) return false
        if (mTime != other.mTime) return false

        return true
    }

    /**
     * Multiplies the running result by 31 and adds each field's hash, in the same order equals
     * checks them, so equal posts get equal hashes; Int arithmetic wraps on overflow.
     */
    override fun hashCode(): Int {
        var result = mPostId.hashCode()
        result = 31 * result + mUserId.hashCode()
        result = 31 * result + mProfilePath.hashCode()
        result = 31 * result + mMainType.hashCode()
        result = 31 * result + mSubType.hashCode()
        // A null field adds 0, which fits equals treating two nulls as equal.
        result = 31 * result + (mBodyText?.hashCode() ?: 0)
        result = 31 * result + (mTag?.hashCode() ?: 0)
        result = 31 * result + (mPath?.hashCode() ?: 0)
        // Int fields are added as their raw value.
        result = 31 * result + mLikeFill
        result = 31 * result + mLikeCount
        result = 31 * result + mCommentCount
        result = 31 * result + mFollower
        result = 31 * result + mTime.hashCode()
        return result
    }
}
