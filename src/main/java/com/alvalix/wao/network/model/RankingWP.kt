/*
 * Holds one ranking row mapped from JSON by Gson, with the same fields and keys as RankingTP. time
 * defaults to the current epoch milliseconds when omitted in code.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class RankingWP(
    @SerializedName("ranking_index") var rankingIndex:Int,
    @SerializedName("ranking") var ranking: Int,
    @SerializedName("path") var path:String,
    @SerializedName("user_id") var userId: String,
    @SerializedName("value") var value:Int,
    @SerializedName("time") var time:Long = System.currentTimeMillis()
)
