/*
 * Holds one user search entry mapped from JSON by Gson. mCreateTime defaults to the current epoch
 * milliseconds when built in code.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class SearchId (
    @SerializedName("user_id")
    var mUserId:String,
    @SerializedName("name")
    var mName:String,
    @SerializedName("path")
    var mPath:String,
    @SerializedName("create_time")
    var mCreateTime:Long = System.currentTimeMillis()
)
