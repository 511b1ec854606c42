/*
 * Opens UserProfileActivity for the comment's author, passing the author id under the extra key
 * user_id. It builds the same intent as ProfileOpenListener, so either can be attached.
 */
package com.alvalix.wao.post

import android.content.Intent
import android.view.View
import com.alvalix.wao.network.model.Comment
import com.alvalix.wao.user.UserProfileActivity

class ProfileClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val comment: Comment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val profileIntent = Intent(adapter.activity, UserProfileActivity::class.java)
        profileIntent.putExtra("user_id", comment.userId)
        adapter.activity.startActivity(profileIntent)
    }
}
