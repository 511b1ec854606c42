/*
 * Holds one user post whose properties map to JSON keys such as _id, main_type and created_date,
 * with value equality and hashing over all six properties.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class UserPost(
    @SerializedName("_id")
    var mPostId: String,
    @SerializedName("user_id")
    var mUserId: String,
    @SerializedName("main_type")
    var mMainType: String,
    @SerializedName("sub_type")
    var mSubType: String,
    @SerializedName("path")
    var mPath: String,
    @SerializedName("created_date")
    var mTime: String,
) {
    /**
     * mTime is a String, so the same moment written in two text forms compares unequal; with no
     * defaults, every property must be supplied when constructing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserPost

        if (mPostId != other.mPostId) return false
        if (mUserId != other.mUserId) return false
        if (mMainType != other.mMainType) return false
        if (mSubType != other.mSubType) return false
        if (mPath != other.mPath) return false
        if (mTime != other.mTime) return false

        return true
    }

    /**
     * Uses the same six properties as equals, so equal posts always hash alike.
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
