/*
 * Prepares a reply to a comment: after a one-second throttle on mCommentViewButtonTime it opens
 * the keyboard, prefills the input with an @ mention of the author, and records on the activity
 * the parent id and the list position for the new reply.
 */
package com.alvalix.wao.post

import android.os.SystemClock
import android.view.View
import com.alvalix.wao.network.model.Comment

class ReplyClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val comment: Comment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SystemClock.elapsedRealtime() - adapter.activity.mCommentViewButtonTime
            > 1000
        ) {
            adapter.activity.mCommentViewButtonTime = SystemClock.elapsedRealtime()
            adapter.activity.showKeyboard()
            adapter.activity.mCommentEditText!!.setText("@" + comment.userId + " ")
            // Moves the cursor past the prefilled mention so typing continues after it.
            adapter.activity.mCommentEditText!!.setSelection(
                adapter.activity.mCommentEditText!!.text!!.length
            )
            // a reply goes below the top-level comment and the replies already shown
            if (comment.parentId.isEmpty()) {
                adapter.activity.mParentId = comment.commentId
                // For example, a top-level comment at index 3 with 2 replies shown gives insert
                // index 6.
                adapter.activity.mInsertIndex = comment.mIndex + comment.mShowedCount + 1
            } else {
                // A reply to a reply is filed under the same top-level parent.
                adapter.activity.mParentId = comment.parentId
                adapter.activity.mInsertIndex = comment.mIndex +
                        adapter.getParentShowedCount(adapter.activity.mParentId) + 1
            }
        }
    }
}
