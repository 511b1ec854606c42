/*
 * Holds one chat message whose properties map to JSON keys such as chat_id and image_path; every
 * property has a default, so Kotlin also generates a no-argument constructor, and an empty
 * instance has confirm 1 and all strings empty.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("id")
    var id:String = "",
    @SerializedName("chat_id")
    var chatId:String = "",
    @SerializedName("user_id")
    var userId:String = "",
    @SerializedName("target_id")
    var targetId:String = "",
    @SerializedName("text")
    var text:String = "",
    @SerializedName("profile_path")
    var profilePath:String = "",
    @SerializedName("image_path")
    var imagePath:String = "",
    @SerializedName("confirm")
    var confirm:Int = 1,
    @SerializedName("time")
    var time:String = "",
) {
    /**
     * Two messages are equal only when all nine properties match, so the same id with different
     * text or confirm counts as a different message.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Message

        if (id != other.id) return false
        if (chatId != other.chatId) return false
        if (userId != other.userId) return false
        if (targetId != other.targetId) return false
        if (text != other.text) return false
        if (profilePath != other.profilePath) return false
        if (imagePath != other.imagePath) return false
        if (confirm != other.confirm) return false
        if (time != other.time) return false

        return true
    }

    /**
     * Hashes the same nine properties in the same order as equals, folding with 31; confirm is
     * added as its raw Int value.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + chatId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + targetId.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + profilePath.hashCode()
        result = 31 * result + imagePath.hashCode()
        result = 31 * result + confirm
        result = 31 * result + time.hashCode()
        return result
    }
}
