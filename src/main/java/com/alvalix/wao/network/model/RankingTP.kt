/*
 * Holds one ranking row read from JSON by Gson keys. time defaults to the current epoch
 * milliseconds when an instance is built in code without it.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class RankingTP(
    @SerializedName("ranking_index") var rankingIndex:Int,
    @SerializedName("ranking") var ranking: Int,
    @SerializedName("path") var path:String,
    @SerializedName("user_id") var userId: String,
    @SerializedName("value") var value:Int,
    @SerializedName("time") var time:Long = System.currentTimeMillis()
)
