/*
 * Holds one following record whose properties map to JSON keys like list_id and user_id; equality
 * and hashing cover every property, so the two stay consistent.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class FollowingList(
    @SerializedName("list_id")
    var listId: String,
    @SerializedName("target_id")
    var targetId: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("path")
    var path: String,
    @SerializedName("follow")
    var follow: Int,
    @SerializedName("time")
    var time: Long = System.currentTimeMillis()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FollowingList

        if (listId != other.listId) return false
        if (targetId != other.targetId) return false
        if (userId != other.userId) return false
        if (path != other.path) return false
        if (follow != other.follow) return false
        return time == other.time
    }

    /**
     * Folds each field in with multiplier 31, wrapping silently on Int overflow; the Long time
     * hashes as its two 32-bit halves XORed, so time 5 gives 5. Because every property is a var,
     * changing one while the object is a hash key makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = listId.hashCode()
        result = 31 * result + targetId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + follow
        result = 31 * result + time.hashCode()
        return result
    }
}
