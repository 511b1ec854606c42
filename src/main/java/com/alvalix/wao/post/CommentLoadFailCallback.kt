/*
 * Forwards a comment-load failure message to the observer's activity through failResult.
 */
package com.alvalix.wao.post

class CommentLoadFailCallback(
    private val observer: CommentActivity.UserObserver
) : (String) -> Unit {
    override fun invoke(fail: String) {
        observer.activity.failResult(fail)
    }
}
