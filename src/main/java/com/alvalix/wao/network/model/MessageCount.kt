/*
 * Gson maps the JSON fields "_id" and "count" into a chat id and a count.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class MessageCount(
    @SerializedName("_id") var chatId: String,
    @SerializedName("count") var count: Int
)
