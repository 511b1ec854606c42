/*
 * Gson maps a user id and its follower and following totals; both totals default to zero.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class FollowCount (
    @SerializedName("user_id")
    var userId : String,

    @SerializedName("follower_count")
    var followerCount : Int = 0,

    @SerializedName("following_count")
    var followingCount : Int = 0
)
