/*
 * Holds one posted photo as Gson maps it from JSON keys, and defines equality and hashing over all
 * eight fields. mCreateTime falls back to the current epoch milliseconds when a constructor call
 * leaves it out.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class Photo
    (
    @SerializedName("_id")
    var mPostId : String,
    @SerializedName("user_id")
    var mUserId : String,
    @SerializedName("main_type")
    var mMainType : String,
    @SerializedName("sub_type")
    var mSubType : String,
    @SerializedName("title")
    var mTitle : String?,
    @SerializedName("path")
    var mPath : String,
    @SerializedName("thumbnail_path")
    var mThumbnail : String,
    @SerializedName("create_time")
    var mCreateTime : Long = System.currentTimeMillis()
) {
    // Equal only to instances of exactly this class, not subclasses
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Photo

        if (mPostId != other.mPostId) return false
        if (mUserId != other.mUserId) return false
        if (mMainType != other.mMainType) return false
        if (mSubType != other.mSubType) return false
        // mTitle is the only nullable field, and != treats two null titles as equal.
        if (mTitle != other.mTitle) return false
        if (mPath != other.mPath) return false
        if (mThumbnail != other.mThumbnail) return false
        if (mCreateTime != other.mCreateTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mPostId.hashCode()
        result = 31 * result + mUserId.hashCode()
        result = 31 * result + mMainType.hashCode()
        result = 31 * result + mSubType.hashCode()
        // A null title adds 0, which keeps the hash consistent with equals when both titles are
        // null.
        result = 31 * result + (mTitle?.hashCode() ?: 0)
        result = 31 * result + mPath.hashCode()
        result = 31 * result + mThumbnail.hashCode()
        // Long.hashCode combines the high and low 32 bits with XOR, so two different timestamps
        // can share a hash.
        result = 31 * result + mCreateTime.hashCode()
        return result
    }
}
