/*
 * Moves from the report dialog to the report confirmation dialog, passing in the two reason
 * listeners, and then dismisses mReportDialog if it is set.
 */
package com.alvalix.wao.post

import android.view.View

class ReportDialogClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val reportReason1Listener: View.OnClickListener,
    private val reportReason2Listener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.reportConfirmDialog(reportReason1Listener, reportReason2Listener)
        adapter.activity.mReportDialog?.dismiss()
    }
}
