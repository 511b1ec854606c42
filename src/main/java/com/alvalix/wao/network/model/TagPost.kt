/*
 * Holds a post record that Gson fills from six non-null string fields; mTime is read from the
 * created_date key. Hand-written equals and hashCode cover all six fields in the same order.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class TagPost (
    @SerializedName("_id")
    var mPostId : String,

    @SerializedName("user_id")
    var mUserId : String,

    @SerializedName("main_type")
    var mMainType : String,

    @SerializedName("sub_type")
    var mSubType : String,

    @SerializedName("path")
    var mPath : String,

    @SerializedName("created_date")
    var mTime : String
) {
    /**
     * Returns false for null or another class, then at the first differing field; every field is
     * non-null, so each comparison is direct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TagPost

        if (mPostId != other.mPostId) return false
        if (mUserId != other.mUserId) return false
        if (mMainType != other.mMainType) return false
        if (mSubType != other.mSubType) return false
        if (mPath != other.mPath) return false
        if (mTime != other.mTime) return false

        return true
    }

    /**
     * Starts from the post id hash, then for each later field multiplies by 31 and adds its hash,
     * wrapping on overflow.
     */
    override fun hashCode(): Int {
        var result = mPostId.hashCode()
        result = 31 * result + mUserId.hashCode()
        result = 31 * result + mMainType.hashCode()
        result = 31 * result + mSubType.hashCode()
        result = 31 * result + mPath.hashCode()
        result = 31 * result + mTime.hashCode()
        return result
    }
}
