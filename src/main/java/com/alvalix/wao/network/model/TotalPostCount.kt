/*
 * Holds one count field, typed as a string rather than a number.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class TotalPostCount (
    @SerializedName("count")
    var count : String
)
