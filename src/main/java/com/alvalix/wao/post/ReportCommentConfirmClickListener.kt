/*
 * Reports a comment with the current user id, routing success to reportResult and failure to
 * errorResult. Its body matches ReportCommentClickListener.
 */
package com.alvalix.wao.post

import android.view.View
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.model.Comment
import com.alvalix.wao.network.reportComment

class ReportCommentConfirmClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val comment: Comment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        reportComment(
            RetrofitClient.getInstance(),
            comment.commentId,
            adapter.activity.mUserId!!,
            successResult = { result ->
                adapter.activity.reportResult(result)
            },
            errorResult = { failResult ->
                adapter.activity.errorResult(failResult)
            })
        // Closes the report confirmation dialog on every tap, whether or not the report succeeds.
        adapter.activity.mReportConfirmDialog?.dismiss()
    }
}
