/*
 * Closes the activity's delete confirmation dialog, if one exists, without deleting anything.
 */
package com.alvalix.wao.post

import android.view.View

class DismissDeleteDialogClickListener(
    private val adapter: CommentActivity.CommentAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.mDeleteConfirmDialog?.dismiss()
    }
}
