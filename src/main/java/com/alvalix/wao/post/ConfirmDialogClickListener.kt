/*
 * Opens the activity's confirm dialog with the given confirm and cancel listeners, then dismisses
 * mMoreDialog if one is set.
 */
package com.alvalix.wao.post

import android.view.View

class ConfirmDialogClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val confirmListener: View.OnClickListener,
    private val cancelListener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.confirmDialog(confirmListener, cancelListener)
        adapter.activity.mMoreDialog?.dismiss()
    }
}
