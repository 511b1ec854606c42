/*
 * Gson-mapped holder for one search keyword, read from the "keyword" JSON field.
 */
package com.alvalix.wao.db.entity

import com.google.gson.annotations.SerializedName

data class SearchKeywordEntity(
        @SerializedName("keyword") var mKeyword : String
)
