/*
 * Carries one user's notification count and a result string, as Gson reads them from JSON.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class NotificationCount
    (
    @SerializedName("user_id")
    var userId : String,
    @SerializedName("count")
    var count : Int,
    @SerializedName("result")
    var result : String
)
