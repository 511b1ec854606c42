/*
 * Hands each loaded comment list to the observer's activity via addComments, acting as a
 * (List<Comment>) -> Unit.
 */
package com.alvalix.wao.post

import com.alvalix.wao.network.model.Comment

class CommentLoadSuccessCallback(
    private val observer: CommentActivity.UserObserver
) : (List<Comment>) -> Unit {
    override fun invoke(comments: List<Comment>) {
        observer.activity.addComments(comments)
    }
}
