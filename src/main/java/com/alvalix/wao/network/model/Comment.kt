/*
 * Holds one comment record mapped from JSON by Gson. Each property is bound to the snake_case key
 * in its SerializedName annotation, so renaming a property leaves the wire format unchanged.
 */
package com.alvalix.wao.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so callers can change counts in place.
 */
data class Comment (
    @SerializedName("_id")
    var commentId:String,
    @SerializedName("post_id")
    var postId:String,
    @SerializedName("parent_id")
    var parentId:String,
    @SerializedName("child_count")
    var mChildCount:Int,
    @SerializedName("user_id")
    var userId:String,
    @SerializedName("profile_path")
    var profilePath:String,
    @SerializedName("comment")
    var comment:String,
    @SerializedName("like_fill")
    var likeFill:Int,
    @SerializedName("like_count")
    var likeCount:Int,
    @SerializedName("created_date")
    var time:String,
    @SerializedName("index")
    var mIndex:Int,
    @SerializedName("showed_count")
    var mShowedCount:Int
)
