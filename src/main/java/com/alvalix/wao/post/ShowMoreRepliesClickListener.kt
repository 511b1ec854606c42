/*
 * Loads the next page of replies under a comment and adds them to the comment list. A one-second
 * throttle on mCommentTextButtonTime and the activity-wide mIsProcessing flag keep a second load
 * from starting while one may still be running.
 */
package com.alvalix.wao.post

import android.os.SystemClock
import android.view.View
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.model.Comment
import com.alvalix.wao.network.searchComment

class ShowMoreRepliesClickListener(
    private val adapter: CommentActivity.CommentAdapter,
    private val comment: Comment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SystemClock.elapsedRealtime() - adapter.activity.mCommentTextButtonTime
            > 1000
        ) {
            adapter.activity.mCommentTextButtonTime = SystemClock.elapsedRealtime()
            if (!adapter.activity.mIsProcessing) {
                // Nothing in this listener clears the flag, so later taps are ignored until it is
                // cleared.
                adapter.activity.mIsProcessing = true
                // replies are loaded five per page
                val page: Int = when (comment.mShowedCount > 0) {
                    // This uses integer division: with 7 replies shown it requests page 2, and
                    // with 10 shown it requests page 3.
                    true -> 1 + comment.mShowedCount / 5
                    false -> 1
                }
                searchComment(
                    RetrofitClient.getInstance(),
                    adapter.activity.mPostId!!,
                    adapter.activity.mUserId!!,
                    comment.commentId,
                    comment.mIndex,
                    page,
                    5,
                    successResult = { commentList ->
                        adapter.activity.addComments(commentList)
                    },
                    failResult = { failResult ->
                        adapter.activity.failResult(failResult)
                    },
                    errorResult = { failResult ->
                        adapter.activity.errorResultComment(failResult)
                    })
            }
        }
    }
}
