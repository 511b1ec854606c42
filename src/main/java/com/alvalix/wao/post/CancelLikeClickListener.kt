/*
 * Handles a tap that withdraws the user's like on one comment: after a one-second throttle it
 * sends the cancel request with this comment's id and the activity's user id, and hands the
 * response or error back to the comment activity. The throttle timestamp mLikeButtonTime lives on
 * the activity, and LikeClickListener reads and writes the same field, so a like tap and a cancel
 * tap within one second of each other are throttled together. A signed-out user gets a snackbar
 * with a sign-in action instead.
 */
package com.alvalix.wao.post

import android.os.SystemClock
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.alvalix.wao.R
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.cancelCommentLike
import com.alvalix.wao.network.model.Comment
import com.alvalix.wao.ui.SnackBarUtil2

class CancelLikeClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val comment: Comment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - adapter.activity.mLikeButtonTime
            > 1000
        ) {
            // The timestamp is set before the sign-in check, so even a signed-out tap restarts the
            // one-second window.
            adapter.activity.mLikeButtonTime = SystemClock.elapsedRealtime()
            if (adapter.activity.mAuth!!.currentUser != null) {
                // An empty user id sends nothing and shows nothing.
                if (adapter.activity.mUserId!!.isNotEmpty()) {
                    cancelCommentLike(
                        RetrofitClient.getInstance(),
                        comment.commentId,
                        adapter.activity.mUserId!!,
                        cancelLikeResult = { likeResponse ->
                            adapter.activity.cancelLikeResult(likeResponse)
                        },
                        errorResult = { failResult ->
                            adapter.activity.errorResult(failResult)
                        })
                }
            } else {
                SnackBarUtil2.setSnackBarLoginButton(
                    adapter.activity.mMainView,
                    R.string.sign_in_require,
                    Snackbar.LENGTH_LONG,
                    ResourcesCompat.getColor(
                        adapter.activity.resources,
                        R.color.snack_bar_background,
                        null
                    ),
                    R.string.move,
                    adapter.activity
                )
            }
        }
    }
}
