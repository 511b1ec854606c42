/*
 * Holds one notification record that Gson fills from a JSON object. Each property is bound to the
 * key named in its annotation, so renaming a property leaves the JSON format unchanged. The
 * explicit equals and hashCode replace the data-class defaults, and both walk all nine fields in
 * declaration order.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class Notification
    (
    @SerializedName("_id")
    var notificationId : String,
    @SerializedName("user_id")
    var userId : String,
    @SerializedName("target_id")
    var targetId : String,
    @SerializedName("type")
    var type : Int,
    @SerializedName("text")
    var text : String,
    @SerializedName("profile_path")
    var profilePath : String,
    @SerializedName("post_path")
    var postPath : String,
    @SerializedName("confirm")
    var confirm : Int,
    @SerializedName("created_date")
    var time : String
) {
    // Equal only to instances of exactly this class, not subclasses
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check above has already returned for null or any other class, so this cast
        // cannot fail.
        other as Notification

        if (notificationId != other.notificationId) return false
        if (userId != other.userId) return false
        if (targetId != other.targetId) return false
        if (type != other.type) return false
        if (text != other.text) return false
        if (profilePath != other.profilePath) return false
        if (postPath != other.postPath) return false
        if (confirm != other.confirm) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes every field compared in equals using the multiplier 31, so equal notifications get
        // equal hashes, and Int overflow simply wraps. type and confirm are already Int and are
        // added as their own values, so a type of 2 adds 2.
        var result = notificationId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + targetId.hashCode()
        result = 31 * result + type
        result = 31 * result + text.hashCode()
        result = 31 * result + profilePath.hashCode()
        result = 31 * result + postPath.hashCode()
        result = 31 * result + confirm
        result = 31 * result + time.hashCode()
        return result
    }
}
