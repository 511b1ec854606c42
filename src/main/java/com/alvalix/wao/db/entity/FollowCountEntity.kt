/*
 * Gson-mapped holder for a single "changed" flag from a JSON body.
 */
package com.alvalix.wao.db.entity

import com.google.gson.annotations.SerializedName

data class FollowCountEntity(
        @SerializedName("changed") var changed : Boolean)
