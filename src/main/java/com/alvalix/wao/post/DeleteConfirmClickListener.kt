/*
 * Deletes a comment once the user confirms it, sending its post, comment and parent ids, and
 * routes the response to the activity's deleteResult or errorResult.
 */
package com.alvalix.wao.post

import android.view.View
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.deleteComment
import com.alvalix.wao.network.model.Comment

class DeleteConfirmClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val comment: Comment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the comment's author may delete. For anyone else no request is sent, yet the dialog
        // below still closes.
        if (adapter.activity.mUserId == comment.userId) {
            deleteComment(
                RetrofitClient.getInstance(),
                comment.postId,
                comment.commentId,
                comment.parentId,
                deleteResult = { deleteResponse ->
                    adapter.activity.deleteResult(deleteResponse)
                },
                errorResult = { failResult ->
                    adapter.activity.errorResult(failResult)
                })
        }
        adapter.activity.mDeleteConfirmDialog?.dismiss()
    }
}
