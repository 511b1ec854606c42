/*
 * Holds one follower record whose properties map to JSON keys such as list_id and target_id, with
 * value equality over all six properties, time included.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class FollowerList(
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
    /**
     * Data classes are final, so the class check only rejects null and other types; time is
     * compared too, so two records built with the default time at different milliseconds are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FollowerList

        if (listId != other.listId) return false
        if (targetId != other.targetId) return false
        if (userId != other.userId) return false
        if (path != other.path) return false
        if (follow != other.follow) return false
        return time == other.time
    }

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
