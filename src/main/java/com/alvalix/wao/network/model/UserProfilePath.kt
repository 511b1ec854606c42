/*
 * Gson maps the JSON fields "user_id" and "path" into a user's profile path.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

data class UserProfilePath(
    @SerializedName("user_id") var userId: String,
    @SerializedName("path") var profilePath: String
)
