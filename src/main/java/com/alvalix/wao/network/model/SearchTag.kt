/*
 * Gson model for a tag search hit, mapping the JSON keys "_id", "count" and "create_time"; when
 * built from Kotlin without a time, mCreateTime takes the current epoch milliseconds.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class SearchTag(
    @SerializedName("_id") var mTag: String,
    @SerializedName("count") var mCount: String,
    @SerializedName("create_time") var mCreateTime: Long = System.currentTimeMillis()
)
