/*
 * Chooses which options dialog a comment opens: its author gets the more dialog carrying the
 * delete listener, and anyone else gets the report dialog carrying the report-confirm listener.
 */
package com.alvalix.wao.post

import android.view.View
import com.alvalix.wao.network.model.Comment

class OwnerActionClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val comment: Comment,
    private val deleteListener: View.OnClickListener,
    private val reportConfirmListener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (comment.userId == adapter.activity.mUserId) {
            adapter.activity.moreDialog(deleteListener)
        } else {
            adapter.activity.reportDialog(reportConfirmListener)
        }
    }
}
