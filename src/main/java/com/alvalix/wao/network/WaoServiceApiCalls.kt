/*
 * Sets the JVM class name of these top-level functions, so Java calls them as
 * WaoServiceApiCalls.addLike(...) and so on. A call that has both an extension form and a plain
 * form would compile twice to the same static signature, because an extension's receiver becomes
 * its first parameter. The plain form of each such pair therefore carries a @JvmName ending in By
 * and forwards to the extension, which calls WaoServiceApiKt. Kotlin callers still use the plain
 * names. Java sees each callback as a Function1 returning Unit.
 */
@file:JvmName("WaoServiceApiCalls")

package com.alvalix.wao.network

import com.alvalix.wao.network.model.Comment
import com.alvalix.wao.network.model.CommentLikeResponse
import com.alvalix.wao.network.model.LikeResponse
import com.alvalix.wao.network.model.Message
import com.alvalix.wao.network.model.Post
import com.alvalix.wao.network.model.PostCommentResponse
import com.alvalix.wao.network.model.RankingLike

/*
 * The WaoServiceApiKt calls as Kotlin top-level functions of this package, so that Kotlin screens
 * import them by name and call them as `f(client, ...)`, as `client.f(...)` or with named
 * callbacks. Each one hands its arguments on unchanged to the static of the same name.
 */

fun RetrofitClient.addLike(postId: String?, mainType: String?, userId: String?, addLikeResult: (LikeResponse) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.addLike(this, postId, mainType, userId, addLikeResult, errorResult)

/**
 * Without this name it would clash with the extension addLike above, as both would be
 * addLike(RetrofitClient, String, String, String, Function1, Function1) on the JVM.
 */
@JvmName("addLikeBy")
fun addLike(service: RetrofitClient, postId: String?, mainType: String?, userId: String?, addLikeResult: (LikeResponse) -> Unit, errorResult: (String) -> Unit) =
    service.addLike(postId, mainType, userId, addLikeResult, errorResult)

fun RetrofitClient.cancelLike(postId: String?, mainType: String?, userId: String?, cancelLikeResult: (LikeResponse) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.cancelLike(this, postId, mainType, userId, cancelLikeResult, errorResult)

/**
 * Renamed for the same clash with the extension cancelLike. From Java, this form is cancelLikeBy.
 */
@JvmName("cancelLikeBy")
fun cancelLike(service: RetrofitClient, postId: String?, mainType: String?, userId: String?, cancelLikeResult: (LikeResponse) -> Unit, errorResult: (String) -> Unit) =
    service.cancelLike(postId, mainType, userId, cancelLikeResult, errorResult)

/**
 * Comment likes have only the plain form, so no rename is needed.
 */
fun addCommentLike(service: RetrofitClient, commentId: String?, userId: String?, addLikeResult: (CommentLikeResponse) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.addCommentLike(service, commentId, userId, addLikeResult, errorResult)

fun cancelCommentLike(service: RetrofitClient, commentId: String?, userId: String?, cancelLikeResult: (CommentLikeResponse) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.cancelCommentLike(service, commentId, userId, cancelLikeResult, errorResult)

fun deleteComment(service: RetrofitClient, postId: String?, commentId: String?, parentId: String?, deleteResult: (PostCommentResponse) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.deleteComment(service, postId, commentId, parentId, deleteResult, errorResult)

/**
 * Extension only: deletePost has no plain twin, so Kotlin callers need a RetrofitClient receiver.
 */
fun RetrofitClient.deletePost(postId: String?, userId: String?, deleteResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.deletePost(this, postId, userId, deleteResult, errorResult)

fun RetrofitClient.followByLanguage(targetId: String?, userId: String?, language: String?, followResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.followByLanguage(this, targetId, userId, language, followResult, errorResult)

/**
 * From Java this is followByLanguageBy. It differs from the extension only in taking the client as
 * a parameter.
 */
@JvmName("followByLanguageBy")
fun followByLanguage(service: RetrofitClient, targetId: String?, userId: String?, language: String?, followResult: (String) -> Unit, errorResult: (String) -> Unit) =
    service.followByLanguage(targetId, userId, language, followResult, errorResult)

fun RetrofitClient.unfollow(targetId: String?, userId: String?, unfollowResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.unfollow(this, targetId, userId, unfollowResult, errorResult)

/**
 * Renamed to unfollowBy to avoid the JVM clash with the extension unfollow.
 */
@JvmName("unfollowBy")
fun unfollow(service: RetrofitClient, targetId: String?, userId: String?, unfollowResult: (String) -> Unit, errorResult: (String) -> Unit) =
    service.unfollow(targetId, userId, unfollowResult, errorResult)

/**
 * Takes only callbacks, because this ranking call has no request arguments.
 */
fun RetrofitClient.getLikeRanking(dataResult: (List<RankingLike>) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.getLikeRanking(this, dataResult, errorResult)

/**
 * The three callbacks are passed on in their own positions. Which one fires is up to
 * WaoServiceApiKt.postCommentByLanguage.
 */
fun postCommentByLanguage(service: RetrofitClient, postId: String?, parentId: String?, userId: String?, comment: String?, language: String?, successResult: (Comment) -> Unit, failResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.postCommentByLanguage(service, postId, parentId, userId, comment, language, successResult, failResult, errorResult)

fun reportComment(service: RetrofitClient, commentId: String?, userId: String?, successResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.reportComment(service, commentId, userId, successResult, errorResult)

fun RetrofitClient.reportPost(postId: String?, userId: String?, successResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.reportPost(this, postId, userId, successResult, errorResult)

/**
 * Appears as reportPostBy on the JVM, for the same clash with the extension reportPost.
 */
@JvmName("reportPostBy")
fun reportPost(service: RetrofitClient, postId: String?, userId: String?, successResult: (String) -> Unit, errorResult: (String) -> Unit) =
    service.reportPost(postId, userId, successResult, errorResult)

/**
 * parentIndex, page and itemPerPage are passed on as plain Ints, and no range is checked here.
 */
fun searchComment(service: RetrofitClient, postId: String?, userId: String?, parentId: String?, parentIndex: Int, page: Int, itemPerPage: Int, successResult: (List<Comment>) -> Unit, failResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.searchComment(service, postId, userId, parentId, parentIndex, page, itemPerPage, successResult, failResult, errorResult)

fun RetrofitClient.searchSinglePost(userId: String?, postId: String?, successResult: (Post) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.searchSinglePost(this, userId, postId, successResult, errorResult)

/**
 * Appears as searchSinglePostBy on the JVM. It takes userId before postId, unlike deletePost and
 * reportPost, which take postId first.
 */
@JvmName("searchSinglePostBy")
fun searchSinglePost(service: RetrofitClient, userId: String?, postId: String?, successResult: (Post) -> Unit, errorResult: (String) -> Unit) =
    service.searchSinglePost(userId, postId, successResult, errorResult)

/**
 * Takes a whole Message, which is non-null, unlike the nullable String parameters.
 */
fun sendNotificationMessageByLanguage(service: RetrofitClient, message: Message, language: String?, successResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.sendNotificationMessageByLanguage(service, message, language, successResult, errorResult)

fun setNotificationConfirm(service: RetrofitClient, userId: String?, confirmResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.setNotificationConfirm(service, userId, confirmResult, errorResult)

/**
 * Extension only. From Java it is WaoServiceApiCalls.updateIntroduction(client, userId,
 * introduction, updateResult, errorResult).
 */
fun RetrofitClient.updateIntroduction(userId: String?, introduction: String?, updateResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.updateIntroduction(this, userId, introduction, updateResult, errorResult)

/**
 * Plain form only. bodyText and tag are nullable and are forwarded even when null.
 */
fun updatePost(service: RetrofitClient, postId: String?, userId: String?, bodyText: String?, tag: String?, updateResult: (String) -> Unit, errorResult: (String) -> Unit) =
    WaoServiceApiKt.updatePost(service, postId, userId, bodyText, tag, updateResult, errorResult)
