/*
 * Wraps each endpoint of the Retrofit service returned by RetrofitClient.getService() in a static
 * function. Each function null-checks its arguments, packs them into a request model, logs them,
 * enqueues the call, and later turns the reply into a call to a Kotlin function callback. Every
 * function returns before the reply arrives; only getNotificationCount hands back its Call. Inside
 * each anonymous Callback, a 2xx reply is checked in a way that varies by endpoint (non-empty
 * list, non-empty id field, non-null body, or no check at all) before onSuccess runs. A non-2xx
 * reply sends the error body text to onError, and a transport failure sends the throwable's
 * message there. postComment, postCommentByLanguage and searchComment add a third callback,
 * onFail, for a 2xx reply that fails its check; no state is shared between calls apart from two
 * string constants, so the functions can be called in any order.
 */
package com.alvalix.wao.network;

import android.util.Log;

import com.alvalix.wao.network.model.ChatUserRequest;
import com.alvalix.wao.network.model.ChatKeyRequest;
import com.alvalix.wao.network.model.ChatMessage;
import com.alvalix.wao.network.model.CommentLikeResponse;
import com.alvalix.wao.network.model.CommentUserInfo;
import com.alvalix.wao.network.model.CommentUserRequest;
import com.alvalix.wao.network.model.FollowCount;
import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.FollowPost;
import com.alvalix.wao.network.model.FollowRequest;
import com.alvalix.wao.network.model.FollowerList;
import com.alvalix.wao.network.model.FollowingList;
import com.alvalix.wao.network.model.IntroductionRequest;
import com.alvalix.wao.network.model.LikeResponse;
import com.alvalix.wao.network.model.MainTypeLanguagePageRequest;
import com.alvalix.wao.network.model.MainTypePageRequest;
import com.alvalix.wao.network.model.MainTypePagedRequest;
import com.alvalix.wao.network.model.Message;
import com.alvalix.wao.network.model.MessageCount;
import com.alvalix.wao.network.model.UserIdRequest2;
import com.alvalix.wao.network.model.MyPagedUserRequest;
import com.alvalix.wao.network.model.MyPost;
import com.alvalix.wao.network.model.MyProfileInfo;
import com.alvalix.wao.network.model.UserProfile3;
import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.network.model.NotificationCount;
import com.alvalix.wao.network.model.PagedUserRequest2;
import com.alvalix.wao.network.model.PageRequest;
import com.alvalix.wao.network.model.PagedUserRequest;
import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.network.model.PostCommentLanguageRequest;
import com.alvalix.wao.network.model.PostCommentParentRequest;
import com.alvalix.wao.network.model.PostCommentRequest;
import com.alvalix.wao.network.model.PostCommentResponse;
import com.alvalix.wao.network.model.PostMainTypeRequest;
import com.alvalix.wao.network.model.PostReplyPageRequest;
import com.alvalix.wao.network.model.PostUserPayload;
import com.alvalix.wao.network.model.PostUserRequest;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.RankingLike;
import com.alvalix.wao.network.model.RankingTP;
import com.alvalix.wao.network.model.RankingWP;
import com.alvalix.wao.network.model.ResultResponse;
import com.alvalix.wao.network.model.SearchId;
import com.alvalix.wao.network.model.SearchTag;
import com.alvalix.wao.network.model.TagPagedRequest;
import com.alvalix.wao.network.model.TagPageQuery;
import com.alvalix.wao.network.model.TagPost;
import com.alvalix.wao.network.model.TotalPostCount;
import com.alvalix.wao.network.model.UserIdBody;
import com.alvalix.wao.network.model.UserIdHolder;
import com.alvalix.wao.network.model.UserIdParam;
import com.alvalix.wao.network.model.UserIdPayload;
import com.alvalix.wao.network.model.UserIdQuery;
import com.alvalix.wao.network.model.UserIdRequest;
import com.alvalix.wao.network.model.UserPageQuery;
import com.alvalix.wao.network.model.UserPageRequest;
import com.alvalix.wao.network.model.UserPost;
import com.alvalix.wao.network.model.UserPostPayload;
import com.alvalix.wao.network.model.UserProfileInfo;
import com.alvalix.wao.network.model.UserProfilePath;
import com.alvalix.wao.network.model.UserToggle;
import com.alvalix.wao.network.model.WritePostRequest;
import com.alvalix.wao.network.model.TargetUserRequest;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.List;

/**
 * Acts as a plain namespace: it holds no fields other than two string constants. Every public
 * function takes the RetrofitClient to use as its first argument, so one class serves any number
 * of clients without setup or teardown.
 */
public final class WaoServiceApiKt {
    private static final String IN_QUALIFIER = "in:main_type";
    /**
     * Log tag for every Log.d call in the class. The anonymous callbacks reach it as
     * WaoServiceApiKt.TAG because they are inner classes declared inside static methods.
     */
    private static final String TAG = "WaoServiceAPI";

    // Rethrows a checked exception (e.g. from reading the error body) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased at runtime, so it performs no check, and the
        // original exception object is thrown unchanged. The method never returns normally. Its
        // RuntimeException return type exists only so that callers can write throw rethrow(e) and
        // satisfy the compiler's flow analysis without a dead return statement.
        throw (T) thrown;
    }

    /**
     * Fetches the like ranking with no request arguments. The service method takes no body or
     * parameters, so the result depends only on the server's state when the call runs.
     */
    public static final void getLikeRanking(RetrofitClient service, final Function1<? super List<RankingLike>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        // The three checks run before any request is built, so a null argument fails at once on
        // the caller's thread and no network call is made. The same pattern opens every public
        // function here.
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // enqueue runs the request asynchronously and returns at once. Later, exactly one of
        // onResponse or onFailure runs for this call, so each reply leads to at most one callback
        // invocation.
        service.getService().getLikeRanking().enqueue(new Callback<List<RankingLike>>() {
            @Override
            public void onResponse(Call<List<RankingLike>> call, Response<List<RankingLike>> response) {
                // The try covers errorBody().string(), the only call in this method that can throw
                // IOException. The catch turns that into an unchecked throw out of onResponse
                // instead of calling onError, so a failed read of the error text reaches neither
                // callback.
                try {
                    // callback and message are filled in by whichever branch fails, and a single
                    // invoke at the end delivers them. The success branch returns early, so it
                    // never reaches that final invoke.
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    // Logs the Response object before any branching. Each reply that reaches
                    // onResponse therefore leaves one log line whatever its status.
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    // isSuccessful is true only for HTTP status codes 200 through 299. Anything
                    // else, such as 404 or 500, goes to the error-body branch.
                    if (response.isSuccessful()) {
                        List<RankingLike> body = response.body();
                        // An empty list counts as failure here. A 200 reply with body [] sends
                        // 'data is null or empty list' to onError, and only a list with at least
                        // one item reaches onSuccess.
                        if (body == null || body.isEmpty()) {
                            callback = onError;
                            message = "data is null or empty list";
                        } else {
                            // The list is handed over as received. Nothing here copies, filters or
                            // sorts it, so the caller sees the server's order.
                            onSuccess.invoke(body);
                            return;
                        }
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        // The assignment inside the condition reads the whole error body as text.
                        // For a 500 reply whose body is 'server down', message becomes 'server
                        // down'. If there is no error body, the fallback text is used. Reading
                        // consumes the body stream, so it can't be read a second time.
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    // Single exit for both failure kinds. An empty list and an HTTP error both
                    // land here with onError and differ only in the message text.
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<RankingLike>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Sends query, myId, page and itemPerPage in one MyPagedUserRequest. The same four values are
     * logged first so that a request can be matched to its reply in the log.
     */
    public static final void searchFollowerList(RetrofitClient service, String query, String myId, int page, int itemPerPage, final Function1<? super List<FollowerList>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(myId, "myId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // This log line is written on the caller's thread before enqueue. It therefore always
        // precedes the 'got a response' line for the same call.
        Log.d(TAG, "query: " + query + ", myId: " + myId + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // MyPagedUserRequest takes query, myId, page, itemPerPage in the order of this method's
        // own parameters. Swapping page and itemPerPage would still compile because both are int,
        // so the order needs care when editing.
        service.getService().searchFollowerList(new MyPagedUserRequest(query, myId, page, itemPerPage)).enqueue(new Callback<List<FollowerList>>() {
            @Override
            public void onResponse(Call<List<FollowerList>> call, Response<List<FollowerList>> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<FollowerList> body = response.body();
                        // The size is logged before the null check. A null body therefore logs
                        // 'data size: null' and then fails on the next step.
                        Log.d(WaoServiceApiKt.TAG, "data size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // A 2xx reply with no body, such as an empty 204 reply, makes throwNpe
                        // throw a null-pointer exception out of onResponse, and onError is not
                        // called. An empty list is non-null and goes straight to onSuccess.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        // Here an empty list is a valid result: a 200 reply with [] calls
                        // onSuccess with an empty list. getLikeRanking handles the same case by
                        // sending it to onError.
                        onSuccess.invoke(body);
                        return;
                    }
                    // Reached only for non-2xx replies, because the success branch above either
                    // returns or throws.
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<FollowerList>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Mirrors searchFollowerList in arguments and callback rules. It calls the following-list
     * endpoint and decodes FollowingList items instead.
     */
    public static final void searchFollowingList(RetrofitClient service, String query, String myId, int page, int itemPerPage, final Function1<? super List<FollowingList>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(myId, "myId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", myId: " + myId + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // The MyPagedUserRequest is built exactly as in searchFollowerList. The two searches
        // differ only in which service method receives it and in the element type of the reply.
        service.getService().searchFollowingList(new MyPagedUserRequest(query, myId, page, itemPerPage)).enqueue(new Callback<List<FollowingList>>() {
            @Override
            public void onResponse(Call<List<FollowingList>> call, Response<List<FollowingList>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<FollowingList> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "data size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // As in searchFollowerList, a 2xx reply with no body throws here instead
                        // of reaching onError, while an empty list reaches onSuccess unchanged.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    // Example: a 401 reply whose body is 'token expired' delivers 'token expired'
                    // to onError. The same status with no error body delivers 'Unknown error'.
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<FollowingList>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Looks up one post by user and post id. user_id and post_id are not null-checked, so a null
     * value is placed into the request payload as given and logged as 'null'.
     */
    public static final void searchSinglePost(RetrofitClient service, String user_id, String post_id, final Function1<? super Post, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "user_id: " + user_id + ", post_id: " + post_id);
        // UserPostPayload takes user_id first and post_id second. The payload is built even when
        // either is null, because neither is checked above.
        service.getService().searchSinglePost(new UserPostPayload(user_id, post_id)).enqueue(new Callback<Post>() {
            @Override
            public void onResponse(Call<Post> call, Response<Post> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        Post body = response.body();
                        // Success is judged by the post id inside the body, not by the status
                        // alone. A 200 reply whose post has a null or empty id is treated as
                        // failure, and so is a 200 reply with no body, because bodyPostId is then
                        // null.
                        CharSequence bodyPostId = body != null ? body.getMPostId() : null;
                        if (!(bodyPostId == null || bodyPostId.length() == 0)) {
                            Log.d(WaoServiceApiKt.TAG, "received a post successfully");
                            // body is already known to be non-null here, because a non-empty
                            // bodyPostId could only have come from it. This throw is never
                            // reached.
                            if (body == null) {
                                Intrinsics.throwNpe();
                            }
                            onSuccess.invoke(body);
                            return;
                        }
                        // Example: a 200 reply carrying a Post whose id is '' sends the fixed text
                        // 'fail' to onError. That is the same callback used for HTTP errors, so
                        // the caller can tell the two apart only by the message.
                        callback = onError;
                        errorMessage = "fail";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        // For a non-2xx reply the server's error text is passed on, with 'Unknown
                        // error' when there is no error body.
                        if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                            errorMessage = "Unknown error";
                        }
                    }
                    callback.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<Post> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Reports a post and forwards the server's result string. deletePost sends the same
     * postId/userId pair wrapped in PostUserPayload rather than PostUserRequest, so each service
     * method takes its own request type.
     */
    public static final void reportPost(RetrofitClient service, String postId, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", userId: " + userId);
        service.getService().reportPost(new PostUserRequest(postId, userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        // The result is read twice, once for the log and once for the callback.
                        // Both reads handle a missing body the same way.
                        ResultResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // A 2xx reply with no body passes null to onSuccess rather than calling
                        // onError, so onSuccess must accept a null string. Example: an empty 200
                        // reply gives onSuccess(null).
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    // Only non-2xx replies reach this point, since every 2xx reply has already
                    // returned above.
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Reports a comment and forwards the server's result string, with the same null-body rule as
     * reportPost: an empty 2xx reply passes null to onSuccess.
     */
    public static final void reportComment(RetrofitClient service, String commentId, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "commentId: " + commentId + ", userId: " + userId);
        // CommentUserRequest is used here. addCommentLike and cancelCommentLike wrap the same
        // commentId/userId pair in CommentUserInfo instead.
        service.getService().reportComment(new CommentUserRequest(commentId, userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // Only the result field is forwarded. Whatever else the ResultResponse
                        // carries is read by nothing after the log line above.
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Takes no user id. The query string alone says what to search, and page and itemPerPage
     * select the slice of results.
     */
    public static final void searchMyPost(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<MyPost>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // PageRequest is shared with searchUserPost and searchFollowPost. Changing its fields or
        // their order affects all three endpoints at once.
        service.getService().searchMyPost(new PageRequest(query, page, itemPerPage)).enqueue(new Callback<List<MyPost>>() {
            @Override
            public void onResponse(Call<List<MyPost>> call, Response<List<MyPost>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<MyPost> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "posts size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // A 2xx reply with no body throws here, while [] reaches onSuccess. This
                        // is the same rule as the follower searches.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<MyPost>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Same request shape and callback rules as searchMyPost. It calls the user-post endpoint and
     * decodes UserPost items.
     */
    public static final void searchUserPost(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<UserPost>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // page and itemPerPage go out unchanged. Nothing here turns page into an offset, so
        // whether paging counts from 0 or 1 is decided by the server.
        service.getService().searchUserPost(new PageRequest(query, page, itemPerPage)).enqueue(new Callback<List<UserPost>>() {
            @Override
            public void onResponse(Call<List<UserPost>> call, Response<List<UserPost>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<UserPost> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "posts size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // A 2xx reply without a body throws instead of calling onError. An empty
                        // list is passed to onSuccess as a normal, possibly final, page.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<UserPost>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Searches posts by tag, paged like the other searches but with its own TagPageQuery request
     * type.
     */
    public static final void searchTagPost(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<TagPost>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // TagPageQuery is distinct from the TagPagedRequest that searchTag uses, although both are
        // built from the same query, page and itemPerPage values.
        service.getService().searchTagPost(new TagPageQuery(query, page, itemPerPage)).enqueue(new Callback<List<TagPost>>() {
            @Override
            public void onResponse(Call<List<TagPost>> call, Response<List<TagPost>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<TagPost> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "posts size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // Same body rule as the other list searches: no body throws, an empty list
                        // succeeds.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<TagPost>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Searches for ids matching the query. It uses PagedUserRequest, a request type not used by
     * any other function here.
     */
    public static final void searchId(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<SearchId>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // Example: query 'ab', page 2, itemPerPage 20 produce a PagedUserRequest holding exactly
        // those three values. Nothing here validates them, so a negative page or a zero page size
        // reaches the server as given.
        service.getService().searchId(new PagedUserRequest(query, page, itemPerPage)).enqueue(new Callback<List<SearchId>>() {
            @Override
            public void onResponse(Call<List<SearchId>> call, Response<List<SearchId>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<SearchId> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "data size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // As in the other list searches, a missing body throws and an empty list
                        // succeeds.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<SearchId>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Searches tags rather than posts. The reply items are SearchTag entries, not TagPost entries
     * as in searchTagPost.
     */
    public static final void searchTag(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<SearchTag>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // TagPagedRequest carries query, page and itemPerPage in that order, matching the log line
        // above.
        service.getService().searchTag(new TagPagedRequest(query, page, itemPerPage)).enqueue(new Callback<List<SearchTag>>() {
            @Override
            public void onResponse(Call<List<SearchTag>> call, Response<List<SearchTag>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<SearchTag> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "data size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // A bodiless 2xx reply throws here, outside both callbacks.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<SearchTag>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Pages the RankingTP list through a UserPageRequest. An empty list reaches onSuccess, and a
     * null body throws.
     */
    public static final void searchRankingTP(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<RankingTP>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // page and itemPerPage are forwarded unchanged with no range check. A negative page or
        // zero itemPerPage reaches the server exactly as given.
        service.getService().searchRankingTP(new UserPageRequest(query, page, itemPerPage)).enqueue(new Callback<List<RankingTP>>() {
            @Override
            public void onResponse(Call<List<RankingTP>> call, Response<List<RankingTP>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    // Any 2xx status, including 201 or 204, takes this branch. A 204 carries no
                    // body and therefore reaches the throw below.
                    if (response.isSuccessful()) {
                        List<RankingTP> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "data size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<RankingTP>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Pages the RankingWP list through a UserPageQuery. The contract matches searchRankingTP, but
     * it uses a different request type and endpoint.
     */
    public static final void searchRankingWP(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<RankingWP>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // UserPageQuery is built from the same three values as the UserPageRequest in
        // searchRankingTP. Only the type and the service method differ.
        service.getService().searchRankingWP(new UserPageQuery(query, page, itemPerPage)).enqueue(new Callback<List<RankingWP>>() {
            @Override
            public void onResponse(Call<List<RankingWP>> call, Response<List<RankingWP>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<RankingWP> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "data size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // A 2xx reply with no body throws out of onResponse. onError does not run,
                        // so the caller sees neither callback for that reply.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<RankingWP>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Pages notifications through a PagedUserRequest2. An empty list reaches onSuccess, and
     * a null body throws.
     */
    public static final void searchNotification(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<Notification>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // PagedUserRequest2 is a separate type from the PagedUserRequest used by searchId, even
        // though both carry query, page and itemPerPage.
        service.getService().searchNotification(new PagedUserRequest2(query, page, itemPerPage)).enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<Notification> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "data size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // Without a body the throw leaves onResponse before the error path, so
                        // this case never produces an onError message.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches posts from followed users using the shared PageRequest. Callback rules match
     * searchMyPost.
     */
    public static final void searchFollowPost(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<FollowPost>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // Uses the same PageRequest type as searchMyPost and searchUserPost. Only the service
        // method called here changes what the server returns.
        service.getService().searchFollowPost(new PageRequest(query, page, itemPerPage)).enqueue(new Callback<List<FollowPost>>() {
            @Override
            public void onResponse(Call<List<FollowPost>> call, Response<List<FollowPost>> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<FollowPost> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "posts size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // Missing body throws here, while an empty list, for example when the user
                        // follows no one, reaches onSuccess as [].
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<FollowPost>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Adds a language filter to the photo search. language is checked for null along with query,
     * so both must be present before any request is made.
     */
    public static final void searchPhotoByLanguage(RetrofitClient service, String query, String language, int page, int itemPerPage, final Function1<? super List<Photo>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(language, "language");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", language: " + language + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // MainTypeLanguagePageRequest takes query, language, page, itemPerPage in that order. Two
        // adjacent Strings and two adjacent ints mean a swap within either pair would compile
        // silently.
        service.getService().searchPhotoByLanguage(new MainTypeLanguagePageRequest(query, language, page, itemPerPage)).enqueue(new Callback<List<Photo>>() {
            @Override
            public void onResponse(Call<List<Photo>> call, Response<List<Photo>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<Photo> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "posts size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // A 2xx reply with no body throws rather than calling onError. An empty
                        // photo list is a normal success.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<Photo>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * The language-free form of searchPhotoByLanguage, sending a MainTypePageRequest with no
     * language field.
     */
    public static final void searchPhoto(RetrofitClient service, String query, int page, int itemPerPage, final Function1<? super List<Photo>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // query, page and itemPerPage are passed in the same order as they are logged above.
        service.getService().searchPhoto(new MainTypePageRequest(query, page, itemPerPage)).enqueue(new Callback<List<Photo>>() {
            @Override
            public void onResponse(Call<List<Photo>> call, Response<List<Photo>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<Photo> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "posts size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // Same body rule as searchPhotoByLanguage: null throws, [] succeeds.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<Photo>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * mainType and subType are neither null-checked nor logged. A null in either is sent inside
     * the request as is, and the log line shows only query and paging values.
     */
    public static final void searchPost(RetrofitClient service, String query, String mainType, String subType, int page, int itemPerPage, final Function1<? super List<Post>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "query: " + query + ", page: " + page + ", ItemPerPage: " + itemPerPage);
        // MainTypePagedRequest takes query, mainType, subType, page, itemPerPage in the order of
        // this method's parameters.
        service.getService().searchPost(new MainTypePagedRequest(query, mainType, subType, page, itemPerPage)).enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                try {
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<Post> body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "posts size: " + (body != null ? Integer.valueOf(body.size()) : null));
                        // A bodiless 2xx reply throws here instead of reaching onError, and an
                        // empty list goes to onSuccess.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                        errorMessage = "Unknown error";
                    }
                    onError.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Creates a comment or reply. Unlike most functions here it has three outcomes: onSuccess with
     * the created Comment, onFail for a 2xx reply without a usable comment id, and onError for
     * HTTP or transport failures.
     */
    public static final void postComment(RetrofitClient service, String postId, String parentId, String userId, String comment, final Function1<? super com.alvalix.wao.network.model.Comment, Unit> onSuccess, final Function1<? super String, Unit> onFail, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onFail, "onFail");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", parentId: " + parentId + ", userId: " + userId);
        // PostCommentRequest takes postId, parentId, userId, comment in that order. All four are
        // Strings, so a swap would compile and only show up on the server side.
        service.getService().postComment(new PostCommentRequest(postId, parentId, userId, comment)).enqueue(new Callback<com.alvalix.wao.network.model.Comment>() {
            @Override
            public void onResponse(Call<com.alvalix.wao.network.model.Comment> call, Response<com.alvalix.wao.network.model.Comment> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        com.alvalix.wao.network.model.Comment body = response.body();
                        // message is preset to 'fail' so that the missing-body case and the
                        // empty-id case both fall through to onFail with that text. The error
                        // branch overwrites it.
                        message = "fail";
                        if (body != null) {
                            CharSequence commentId = body.getCommentId();
                            // Example: a 200 reply whose Comment has commentId 'c1' goes to
                            // onSuccess. The same reply with commentId '' or with no body goes to
                            // onFail('fail'). A 403 reply goes to onError with its error body
                            // text.
                            if (!(commentId == null || commentId.length() == 0)) {
                                onSuccess.invoke(body);
                                return;
                            }
                        }
                        // onFail is kept apart from onError, which lets a caller tell a server
                        // that answered without creating the comment from HTTP and network
                        // failures.
                        callback = onFail;
                    } else {
                        // Only a non-2xx status reaches this branch. A transport failure goes to
                        // onFailure below, which also reports through onError, never onFail.
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<com.alvalix.wao.network.model.Comment> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Same three-callback contract as postComment, with a language value added to the request.
     */
    public static final void postCommentByLanguage(RetrofitClient service, String postId, String parentId, String userId, String comment, String language, final Function1<? super com.alvalix.wao.network.model.Comment, Unit> onSuccess, final Function1<? super String, Unit> onFail, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        Intrinsics.checkParameterIsNotNull(language, "language");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onFail, "onFail");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", parentId: " + parentId + ", userId: " + userId + ", language: " + language);
        // PostCommentLanguageRequest takes postId, parentId, userId, comment, language, five
        // Strings in the order of the parameters, so argument order must be kept exactly.
        service.getService().postCommentByLanguage(new PostCommentLanguageRequest(postId, parentId, userId, comment, language)).enqueue(new Callback<com.alvalix.wao.network.model.Comment>() {
            @Override
            public void onResponse(Call<com.alvalix.wao.network.model.Comment> call, Response<com.alvalix.wao.network.model.Comment> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        com.alvalix.wao.network.model.Comment body = response.body();
                        // As in postComment, 'fail' is preset so that both a missing body and a
                        // missing id produce onFail('fail').
                        message = "fail";
                        if (body != null) {
                            CharSequence commentId = body.getCommentId();
                            if (!(commentId == null || commentId.length() == 0)) {
                                onSuccess.invoke(body);
                                return;
                            }
                        }
                        // A 2xx reply whose Comment has a null or empty commentId ends here and is
                        // never reported through onError.
                        callback = onFail;
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<com.alvalix.wao.network.model.Comment> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Loads a page of comments for a post. Like postComment it separates onFail, for a successful
     * reply with nothing in it, from onError, for HTTP and transport failures.
     */
    public static final void searchComment(RetrofitClient service, String postId, String userId, String parentId, int pageFirst, int itemListting, int itemLoading, final Function1<? super List<com.alvalix.wao.network.model.Comment>, Unit> onSuccess, final Function1<? super String, Unit> onFail, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onFail, "onFail");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", userId: " + userId + ", parentId: " + parentId + ", userId: " + pageFirst + ", page: " + pageFirst + ", ItemPerPage: " + itemLoading);
        // pageFirst, itemListting and itemLoading are all sent, in that order after postId, userId
        // and parentId. PostReplyPageRequest receives them exactly as passed, with no validation.
        service.getService().searchComment(new PostReplyPageRequest(postId, userId, parentId, pageFirst, itemListting, itemLoading)).enqueue(new Callback<List<com.alvalix.wao.network.model.Comment>>() {
            @Override
            public void onResponse(Call<List<com.alvalix.wao.network.model.Comment>> call, Response<List<com.alvalix.wao.network.model.Comment>> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<com.alvalix.wao.network.model.Comment> list = response.body();
                        // A missing body is replaced by an empty list, so the null and empty cases
                        // merge. Both go to onFail('fail') below instead of throwing as the list
                        // searches above do.
                        if (list == null) {
                            list = CollectionsKt.emptyList();
                        }
                        // This check can't fail after the substitution just above. It asserts the
                        // non-null invariant that the size log and isEmpty call rely on.
                        Intrinsics.checkExpressionValueIsNotNull(list, "response.body() ?: emptyList()");
                        Log.d(WaoServiceApiKt.TAG, "comments size: " + list.size());
                        // Only a list with at least one comment reaches onSuccess. Example: a 200
                        // reply with two comments calls onSuccess with both, while a 200 reply
                        // with [] calls onFail('fail').
                        if (!list.isEmpty()) {
                            onSuccess.invoke(list);
                            return;
                        }
                        // Reaching this line means the server replied with a 2xx status but no
                        // comments, which is reported apart from HTTP errors so a caller can treat
                        // it as the end of the list.
                        callback = onFail;
                        errorMessage = "fail";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                            errorMessage = "Unknown error";
                        }
                    }
                    callback.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<com.alvalix.wao.network.model.Comment>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Uses the same request type and arguments as searchComment against the child-comment
     * endpoint, but has only onSuccess and onError.
     */
    public static final void getChildComment(RetrofitClient service, String postId, String userId, String parentId, int pageFirst, int itemListting, int itemLoading, final Function1<? super List<com.alvalix.wao.network.model.Comment>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", userId: " + userId + ", parentId: " + parentId + ", userId: " + pageFirst + ", page: " + pageFirst + ", ItemPerPage: " + itemLoading);
        service.getService().getChildComment(new PostReplyPageRequest(postId, userId, parentId, pageFirst, itemListting, itemLoading)).enqueue(new Callback<List<com.alvalix.wao.network.model.Comment>>() {
            @Override
            public void onResponse(Call<List<com.alvalix.wao.network.model.Comment>> call, Response<List<com.alvalix.wao.network.model.Comment>> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<com.alvalix.wao.network.model.Comment> list = response.body();
                        // As in searchComment, a missing body becomes an empty list rather than
                        // throwing.
                        if (list == null) {
                            list = CollectionsKt.emptyList();
                        }
                        Intrinsics.checkExpressionValueIsNotNull(list, "response.body() ?: emptyList()");
                        Log.d(WaoServiceApiKt.TAG, "comments size: " + list.size());
                        // An empty or missing list skips onSuccess and still returns, so neither
                        // callback runs. Example: a 200 reply with [] ends the call without
                        // notifying the caller at all.
                        if (!list.isEmpty()) {
                            onSuccess.invoke(list);
                        }
                        // This return covers every 2xx reply, so only non-2xx statuses reach the
                        // error-body code below.
                        return;
                    }
                    // A non-2xx reply's text goes to onError, with 'Unknown error' when the reply
                    // has no error body.
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<com.alvalix.wao.network.model.Comment>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Deletes a comment and hands the server's whole PostCommentResponse to onSuccess, not just a
     * result string.
     */
    public static final void deleteComment(RetrofitClient service, String postId, String commentId, String parentId, final Function1<? super PostCommentResponse, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", commentId: " + commentId + ", parentId: " + parentId);
        // PostCommentParentRequest takes postId, commentId, parentId in that order. Three Strings
        // in a row make a swap compile without complaint.
        service.getService().deleteComment(new PostCommentParentRequest(postId, commentId, parentId)).enqueue(new Callback<PostCommentResponse>() {
            @Override
            public void onResponse(Call<PostCommentResponse> call, Response<PostCommentResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        PostCommentResponse body = response.body();
                        // A 2xx reply with no body throws here out of onResponse. onError does not
                        // run for that case.
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        // The caller receives the response object itself and must read any result
                        // field from it.
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<PostCommentResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Adds a like to a post. The mainType value travels with the post id and user id, so the same
     * post id under a different mainType is a separate request.
     */
    public static final void addLike(RetrofitClient service, String postId, String mainType, String userId, final Function1<? super LikeResponse, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(mainType, "mainType");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", mainType: " + mainType + ", userId: " + userId);
        // addLike and cancelLike send an identical PostMainTypeRequest. Which action the server
        // takes depends only on the service method called.
        service.getService().addLike(new PostMainTypeRequest(postId, mainType, userId)).enqueue(new Callback<LikeResponse>() {
            @Override
            public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        LikeResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // The whole LikeResponse is passed on, and getResult is read only for the
                        // log. A 2xx reply with no body passes null to onSuccess rather than to
                        // onError.
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<LikeResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Removes a like. Its arguments, request type and callback rules are the same as addLike.
     */
    public static final void cancelLike(RetrofitClient service, String postId, String mainType, String userId, final Function1<? super LikeResponse, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(mainType, "mainType");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", mainType, " + mainType + ", userId: " + userId);
        // postId, mainType and userId go into the same constructor order as in addLike, so both
        // calls must pass their values in matching order.
        service.getService().cancelLike(new PostMainTypeRequest(postId, mainType, userId)).enqueue(new Callback<LikeResponse>() {
            @Override
            public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        LikeResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // As in addLike, a bodiless 2xx reply reaches onSuccess with null, so
                        // callers of either function must handle a null LikeResponse.
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<LikeResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Likes a comment. The result is a CommentLikeResponse handed over whole, which may be null
     * when a 2xx reply has no body.
     */
    public static final void addCommentLike(RetrofitClient service, String commentId, String userId, final Function1<? super CommentLikeResponse, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "commentId: " + commentId + ", userId: " + userId);
        // CommentUserInfo wraps commentId then userId. cancelCommentLike builds the same object
        // for the opposite action.
        service.getService().addCommentLike(new CommentUserInfo(commentId, userId)).enqueue(new Callback<CommentLikeResponse>() {
            @Override
            public void onResponse(Call<CommentLikeResponse> call, Response<CommentLikeResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        CommentLikeResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // No check on the body: any 2xx reply calls onSuccess, even one whose
                        // result field is empty or missing.
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<CommentLikeResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Undoes addCommentLike with an identical CommentUserInfo request. Only the service method
     * differs.
     */
    public static final void cancelCommentLike(RetrofitClient service, String commentId, String userId, final Function1<? super CommentLikeResponse, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "commentId: " + commentId + ", userId: " + userId);
        service.getService().cancelCommentLike(new CommentUserInfo(commentId, userId)).enqueue(new Callback<CommentLikeResponse>() {
            @Override
            public void onResponse(Call<CommentLikeResponse> call, Response<CommentLikeResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        CommentLikeResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // A 2xx reply with no body passes null to onSuccess, the same as
                        // addCommentLike.
                        onSuccess.invoke(body);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<CommentLikeResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Deletes a post and forwards the server's result string, which is null when a 2xx reply has
     * no body.
     */
    public static final void deletePost(RetrofitClient service, String postId, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "postId: " + postId + ", userId: " + userId);
        // PostUserPayload carries postId then userId. reportPost sends the same two values as a
        // PostUserRequest.
        service.getService().deletePost(new PostUserPayload(postId, userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // The result string goes to onSuccess unchecked. A result that signals
                        // refusal still arrives through onSuccess, so the caller must inspect its
                        // value.
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches a user's profile path. A 2xx reply counts as success only when the returned object
     * carries a non-empty user id.
     */
    public static final void getUserProfilePath(RetrofitClient service, String userId, final Function1<? super UserProfilePath, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId);
        // UserIdParam wraps the single userId. Similar one-field wrappers are used by other
        // functions here, each a different type for a different endpoint.
        service.getService().getUserProfilePath(new UserIdParam(userId)).enqueue(new Callback<UserProfilePath>() {
            @Override
            public void onResponse(Call<UserProfilePath> call, Response<UserProfilePath> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        UserProfilePath body = response.body();
                        // A missing body and a body with an empty user id fall through to the same
                        // onError message below.
                        if (body != null) {
                            CharSequence bodyUserId = body.getUserId();
                            // Example: a 200 reply whose UserProfilePath has userId 'u1' reaches
                            // onSuccess, while the same reply with userId '' gives
                            // onError('getUserProfilePath: result is null').
                            if (!(bodyUserId == null || bodyUserId.length() == 0)) {
                                onSuccess.invoke(body);
                                return;
                            }
                        }
                        // The message names the function so that a caller sharing one onError
                        // handler across calls can tell which lookup failed.
                        callback = onError;
                        message = "getUserProfilePath: result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<UserProfilePath> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches another user's profile as seen by userId. targetId names the profile, and userId is
     * the viewer, as the order of TargetUserRequest shows.
     */
    public static final void getUserProfileInfo(RetrofitClient service, String targetId, String userId, final Function1<? super UserProfileInfo, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "targetId: " + targetId + ", userId: " + userId);
        // TargetUserRequest takes targetId first and userId second, matching the order in which
        // they are logged.
        service.getService().getUserProfileInfo(new TargetUserRequest(targetId, userId)).enqueue(new Callback<UserProfileInfo>() {
            @Override
            public void onResponse(Call<UserProfileInfo> call, Response<UserProfileInfo> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        UserProfileInfo body = response.body();
                        if (body != null) {
                            CharSequence bodyUserId = body.getUserId();
                            // A non-empty user id in the reply is required for success. An empty
                            // id is treated the same as a missing body.
                            if (!(bodyUserId == null || bodyUserId.length() == 0)) {
                                onSuccess.invoke(body);
                                return;
                            }
                        }
                        callback = onError;
                        // The text says the result is null but is also used when the body exists
                        // with an empty user id, so it doesn't pin down which case happened.
                        message = "getUserProfileInfo: result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<UserProfileInfo> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches the current user's own profile. It uses the same id-based check as
     * getUserProfileInfo but takes only one id.
     */
    public static final void getMyProfileInfo(RetrofitClient service, String userId, final Function1<? super MyProfileInfo, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId);
        // UserIdQuery wraps the single userId for this endpoint.
        service.getService().getMyProfileInfo(new UserIdQuery(userId)).enqueue(new Callback<MyProfileInfo>() {
            @Override
            public void onResponse(Call<MyProfileInfo> call, Response<MyProfileInfo> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        MyProfileInfo body = response.body();
                        if (body != null) {
                            CharSequence bodyUserId = body.getUserId();
                            // Example: a 200 reply whose MyProfileInfo has a null userId gives
                            // onError('getMyProfileInfo: result is null'), and any non-empty id
                            // gives onSuccess.
                            if (!(bodyUserId == null || bodyUserId.length() == 0)) {
                                onSuccess.invoke(body);
                                return;
                            }
                        }
                        callback = onError;
                        errorMessage = "getMyProfileInfo: result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                            errorMessage = "Unknown error";
                        }
                    }
                    callback.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<MyProfileInfo> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Follows targetId on behalf of userId and forwards the server's result string.
     */
    public static final void follow(RetrofitClient service, String targetId, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "targetId: " + targetId + ", userId: " + userId);
        // FollowRequest takes targetId then userId. unfollow builds the same object, so only the
        // service method decides the direction.
        service.getService().follow(new FollowRequest(targetId, userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // A 2xx reply without a body gives onSuccess(null) instead of onError, so
                        // the caller must accept a null result.
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Same as follow, with a language value added to the request.
     */
    public static final void followByLanguage(RetrofitClient service, String targetId, String userId, String language, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(language, "language");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "targetId: " + targetId + ", userId: " + userId + ", language: " + language);
        // FollowLanguageRequest takes targetId, userId, language in that order, three Strings that
        // must not be swapped.
        service.getService().followByLanguage(new FollowLanguageRequest(targetId, userId, language)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // The result string is forwarded exactly as in follow, null when the body
                        // is missing.
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Reverses follow with an identical FollowRequest. The service method alone selects the
     * action.
     */
    public static final void unfollow(RetrofitClient service, String targetId, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "targetId: " + targetId + ", userId: " + userId);
        // targetId and userId go in the same order as in follow.
        service.getService().unfollow(new FollowRequest(targetId, userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        Log.d(WaoServiceApiKt.TAG, "result: " + (body != null ? body.getResult() : null));
                        // A bodiless 2xx reply passes null to onSuccess, the same as follow.
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Rewrites a post's text and tag and forwards the server's result string.
     */
    public static final void updatePost(RetrofitClient service, String postId, String userId, String bodyText, String tag, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(bodyText, "bodyText");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // Logs the full bodyText and tag, so the post's content appears in the debug log for each
        // update.
        Log.d(TAG, "postId: " + postId + ", userId: " + userId + ", bodyText: " + bodyText + ", tag: " + tag);
        // WritePostRequest takes postId, userId, bodyText, tag in that order, four Strings that
        // would compile in any order.
        service.getService().updatePost(new WritePostRequest(postId, userId, bodyText, tag)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // No log of the result here, unlike reportPost. A 2xx reply with no body
                        // reaches onSuccess with null.
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Updates name, age and sex in one request. age and sex are ints sent as given, with no range
     * check on either.
     */
    public static final void updateNameAgeSex(RetrofitClient service, String userId, String name, int age, int sex, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId + ", name: " + name + ", age: " + age + ", sex: " + sex);
        // UserProfile3 takes userId, name, age, sex in the order of this method's parameters.
        service.getService().updateNameAgeSex(new UserProfile3(userId, name, age, sex)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // Any 2xx reply counts as success. A missing body gives onSuccess(null).
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Replaces the user's introduction text and forwards the server's result string.
     */
    public static final void updateIntroduction(RetrofitClient service, String userId, String introduction, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(introduction, "introduction");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId + ", introduction: " + introduction);
        // IntroductionRequest takes userId then introduction. The whole introduction is also
        // written to the log above.
        service.getService().updateIntroduction(new IntroductionRequest(userId, introduction)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // A 2xx reply with no body passes null to onSuccess, as in the other
                        // update functions.
                        onSuccess.invoke(body != null ? body.getResult() : null);
                        return;
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody == null || (message = errorBody.string()) == null) {
                        message = "Unknown error";
                    }
                    onError.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Deletes the user's notifications. Unlike the functions above it doesn't log its argument
     * before sending.
     */
    public static final void deleteNotification(RetrofitClient service, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // UserIdRequest wraps the single userId for this endpoint.
        service.getService().deleteNotification(new UserIdRequest(userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // Stricter than reportPost: a missing body goes to onError below. A
                        // present body with a null result still reaches onSuccess with null.
                        if (body != null) {
                            onSuccess.invoke(body.getResult());
                            return;
                        }
                        // Example: an empty 200 reply gives onError('result is null'), while a 200
                        // reply whose result field is empty still counts as success.
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Marks the user's notifications as confirmed, with the same body rule as deleteNotification.
     */
    public static final void setNotificationConfirm(RetrofitClient service, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId);
        // UserIdPayload is yet another single-field wrapper around userId, distinct from the
        // UserIdRequest used by deleteNotification.
        service.getService().setNotificationConfirm(new UserIdPayload(userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // Only a non-null body reaches onSuccess. Its result field is passed on
                        // without any check.
                        if (body != null) {
                            onSuccess.invoke(body.getResult());
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Turns one push-notification type on or off for userId and returns the server's UserToggle.
     */
    public static final void setPushNotification(RetrofitClient service, String userId, int pushType, boolean enabled, final Function1<? super UserToggle, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // Only userId is logged. pushType and enabled are sent but don't appear in the log.
        Log.d(TAG, "userId: " + userId);
        // UserToggle is both the request type and the reply type. The server's reply comes back in
        // the same shape as what was sent.
        service.getService().setPushNotification(new UserToggle(userId, pushType, enabled)).enqueue(new Callback<UserToggle>() {
            @Override
            public void onResponse(Call<UserToggle> call, Response<UserToggle> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        UserToggle body = response.body();
                        // Any non-null body is success, with no field checks. A 2xx reply without
                        // a body gives onError('result is null').
                        if (body != null) {
                            onSuccess.invoke(body);
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<UserToggle> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Unlike the other functions, returns the Call after enqueueing it. The callback still
     * delivers the result, while the returned handle lets the caller cancel the request.
     */
    public static final Call<NotificationCount> getNotificationCount(RetrofitClient service, String userId, final Function1<? super NotificationCount, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId);
        // The Call is kept in a local variable because it must be both enqueued and returned. A
        // Retrofit Call can be executed only once, so a repeat request needs a clone or a new
        // call.
        Call<NotificationCount> notificationCount = service.getService().getNotificationCount(new UserIdHolder(userId));
        notificationCount.enqueue(new Callback<NotificationCount>() {
            @Override
            public void onResponse(Call<NotificationCount> call, Response<NotificationCount> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        NotificationCount body = response.body();
                        // A non-null NotificationCount is passed on without checking its fields,
                        // and a missing body gives onError('result is null').
                        if (body != null) {
                            onSuccess.invoke(body);
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<NotificationCount> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
        // The Call is already running when the caller gets it. Calling enqueue or execute on it
        // again throws, because a Call can be executed only once.
        return notificationCount;
    }

    /**
     * Sends a chat message together with a language value. It doesn't log its arguments before
     * sending.
     */
    public static final void sendNotificationMessageByLanguage(RetrofitClient service, Message message, String language, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(language, "language");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // Copies each field of the Message into a new ChatMessage in the order id, chatId, userId,
        // targetId, text, profilePath, imagePath, confirm, time, then appends language. The
        // Message itself is not sent.
        service.getService().sendNotificationMessageByLanguage(new ChatMessage(message.getId(), message.getChatId(), message.getUserId(), message.getTargetId(), message.getText(), message.getProfilePath(), message.getImagePath(), message.getConfirm(), message.getTime(), language)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // A non-null body is success, and its result string, possibly null, goes
                        // to onSuccess. A missing body gives onError('result is null').
                        if (body != null) {
                            onSuccess.invoke(body.getResult());
                            return;
                        }
                        callback = onError;
                        errorMessage = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                            errorMessage = "Unknown error";
                        }
                    }
                    callback.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Sends the Message object directly, with no language and no field copying, unlike
     * sendNotificationMessageByLanguage.
     */
    public static final void sendNotificationMessage(RetrofitClient service, Message message, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // The caller's Message is passed straight to the service method, so its fields must
        // already be in the shape this endpoint expects.
        service.getService().sendNotificationMessage(message).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String errorMessage;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // Same body rule as sendNotificationMessageByLanguage: a null body goes to
                        // onError, and a null result still goes to onSuccess.
                        if (body != null) {
                            onSuccess.invoke(body.getResult());
                            return;
                        }
                        callback = onError;
                        errorMessage = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (errorMessage = errorBody.string()) == null) {
                            errorMessage = "Unknown error";
                        }
                    }
                    callback.invoke(errorMessage);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Marks chat messages as confirmed by a key. Only chatId is logged; key is sent but kept out
     * of the log.
     */
    public static final void setMessageConfirmByKey(RetrofitClient service, String chatId, String key, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(chatId, "chatId");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "chatId: " + chatId);
        // ChatKeyRequest takes chatId then key. setMessageConfirmByUser and deleteMessage build
        // the same type.
        service.getService().setMessageConfirmByKey(new ChatKeyRequest(chatId, key)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // A non-null body reaches onSuccess with its result string. A missing body
                        // gives onError('result is null').
                        if (body != null) {
                            onSuccess.invoke(body.getResult());
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Takes the same chatId and key as setMessageConfirmByKey and builds the same ChatKeyRequest.
     * Only the service method differs.
     */
    public static final void setMessageConfirmByUser(RetrofitClient service, String chatId, String key, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(chatId, "chatId");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "chatId: " + chatId);
        // The key fills the second slot of ChatKeyRequest, exactly as in setMessageConfirmByKey.
        service.getService().setMessageConfirmByUser(new ChatKeyRequest(chatId, key)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // Same rule as the other confirm calls: null body fails, and any non-null
                        // body succeeds.
                        if (body != null) {
                            onSuccess.invoke(body.getResult());
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Deletes a chat's messages for userId. Only chatId is written to the log.
     */
    public static final void deleteMessage(RetrofitClient service, String chatId, String userId, final Function1<? super String, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(chatId, "chatId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "chatId: " + chatId);
        // userId fills the second slot of ChatKeyRequest, the slot the confirm functions fill with
        // their key, so the server reads that field as a user id here.
        service.getService().deleteMessage(new ChatKeyRequest(chatId, userId)).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        ResultResponse body = response.body();
                        // A missing body gives onError('result is null'). Otherwise the result
                        // string goes to onSuccess unchecked.
                        if (body != null) {
                            onSuccess.invoke(body.getResult());
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches the total post count with no request arguments, so there is nothing to null-check
     * beyond the service and the callbacks.
     */
    public static final void getPostCount(RetrofitClient service, final Function1<? super TotalPostCount, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        service.getService().getPostCount().enqueue(new Callback<TotalPostCount>() {
            @Override
            public void onResponse(Call<TotalPostCount> call, Response<TotalPostCount> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        TotalPostCount body = response.body();
                        // Unlike most single-object calls, the two failure cases get distinct
                        // messages: 'result is null' for a missing body and 'count is null' for an
                        // empty count.
                        if (body == null) {
                            callback = onError;
                            message = "result is null";
                        } else {
                            CharSequence count = body.getCount();
                            // getCount returns character data, not a number, so emptiness rather
                            // than zero is the test. Example: count '0' is non-empty and succeeds,
                            // while count '' gives onError('count is null').
                            if (!(count == null || count.length() == 0)) {
                                onSuccess.invoke(body);
                                return;
                            }
                            callback = onError;
                            // A body with a null or empty count is reported through onError, the
                            // same callback as HTTP failures, distinguished only by this message.
                            message = "count is null";
                        }
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<TotalPostCount> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches follower and following counts for userId. Success requires the reply to echo back a
     * non-empty user id.
     */
    public static final void getFollowCount(RetrofitClient service, String userId, final Function1<? super FollowCount, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId);
        // UserIdBody wraps the single userId for this endpoint.
        service.getService().getFollowCount(new UserIdBody(userId)).enqueue(new Callback<FollowCount>() {
            @Override
            public void onResponse(Call<FollowCount> call, Response<FollowCount> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        FollowCount body = response.body();
                        if (body != null) {
                            CharSequence bodyUserId = body.getUserId();
                            // Example: a 200 reply whose FollowCount has userId 'u1' reaches
                            // onSuccess, while a reply with an empty userId, or no body, gives
                            // onError('result is null').
                            if (!(bodyUserId == null || bodyUserId.length() == 0)) {
                                onSuccess.invoke(body);
                                return;
                            }
                        }
                        callback = onError;
                        // The same text covers both the missing-body and the empty-id cases, so
                        // the two can't be told apart from the message.
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<FollowCount> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches unread-message counts for userId as a list, one MessageCount per entry.
     */
    public static final void getMessageCount(RetrofitClient service, String userId, final Function1<? super List<MessageCount>, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        Log.d(TAG, "userId: " + userId);
        // UserIdRequest2 wraps the single userId, distinct from the UserIdRequest used by
        // deleteNotification.
        service.getService().getMessageCount(new UserIdRequest2(userId)).enqueue(new Callback<List<MessageCount>>() {
            @Override
            public void onResponse(Call<List<MessageCount>> call, Response<List<MessageCount>> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        List<MessageCount> body = response.body();
                        // Any non-null list is success, including an empty one. Example: a 200
                        // reply with [] calls onSuccess with an empty list, while an empty 200
                        // reply gives onError('result is null').
                        if (body != null) {
                            onSuccess.invoke(body);
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<List<MessageCount>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }

    /**
     * Fetches the message count for one chat and one user, returning a single MessageCount rather
     * than the list from getMessageCount.
     */
    public static final void getOneMessageCount(RetrofitClient service, String chatId, String userId, final Function1<? super MessageCount, Unit> onSuccess, final Function1<? super String, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(chatId, "chatId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // Only userId is logged. chatId is sent but not written to the log.
        Log.d(TAG, "userId: " + userId);
        // ChatUserRequest takes chatId then userId, the order of this method's parameters.
        service.getService().getOneMessageCount(new ChatUserRequest(chatId, userId)).enqueue(new Callback<MessageCount>() {
            @Override
            public void onResponse(Call<MessageCount> call, Response<MessageCount> response) {
                try {
                    Function1<? super String, Unit> callback;
                    String message;
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    Log.d(WaoServiceApiKt.TAG, "got a response " + response);
                    if (response.isSuccessful()) {
                        MessageCount body = response.body();
                        // Any non-null MessageCount is passed on without field checks. A 2xx reply
                        // with no body gives onError('result is null').
                        if (body != null) {
                            onSuccess.invoke(body);
                            return;
                        }
                        callback = onError;
                        message = "result is null";
                    } else {
                        callback = onError;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody == null || (message = errorBody.string()) == null) {
                            message = "Unknown error";
                        }
                    }
                    callback.invoke(message);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onFailure(Call<MessageCount> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Log.d(WaoServiceApiKt.TAG, "fail to get data");
                onError.invoke(t.getMessage() == null ? "unknown error" : t.getMessage());
            }
        });
    }
}
