/*
 * Gson fills a post record from JSON, mapping "_id" and the snake_case fields onto six string
 * properties. Equality and hashing are written out by hand over all six of them.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class MyPost(
    @SerializedName("_id") var mPostId: String,
    @SerializedName("user_id") var mUserId: String,
    @SerializedName("main_type") var mMainType: String,
    @SerializedName("sub_type") var mSubType: String,
    @SerializedName("path") var mPath: String,
    @SerializedName("created_date") var mTime: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MyPost

        // Two posts are equal only when all six fields match, which is the same set of fields the
        // data class compares by default.
        if (mPostId != other.mPostId) return false
        if (mUserId != other.mUserId) return false
        if (mMainType != other.mMainType) return false
        if (mSubType != other.mSubType) return false
        if (mPath != other.mPath) return false
        if (mTime != other.mTime) return false

        return true
    }

    /**
     * Combines the six hashes in the same field order with a multiplier of 31, so posts that are
     * equal also get equal hashes, as hash-based sets and maps require.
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
