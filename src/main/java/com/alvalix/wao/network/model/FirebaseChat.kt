/*
 * Chat record for Firebase Realtime Database; defaults on every property give the no-argument
 * constructor Firebase needs to deserialize.
 */
package com.alvalix.wao.network.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class FirebaseChat(
    var chatId: String = "",
    var title:String = "",
    var exist: Boolean = true,
    var profilePath: String = "",
    var count: Int = 0,
    var lastMessage: String = "",
    var lastKey: String = "",
    var time: String = ""
)
