/*
 * Message record for Firebase Realtime Database; defaults on every property give the no-argument
 * constructor Firebase needs, so a stored message without confirm reads back as 1.
 */
package com.alvalix.wao.network.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class FirebaseMessage(
    var id: String = "",
    var userId: String = "",
    var text: String = "",
    var profilePath: String = "",
    var imagePath: String = "",
    var confirm: Int = 1,
    var time: String = ""
)
