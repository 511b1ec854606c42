/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method maps to one server path,
 * and Retrofit builds the implementation at run time, turning each @Body argument into a JSON
 * request body and each reply into the declared model type. Calling a method sends nothing; the
 * returned Call must be run with execute() off the main thread or with enqueue() and a callback,
 * and each Call runs only once, so a retry needs clone(). Three endpoints use GET and carry no
 * body, and the rest are POST, even for reads. Several methods share a path or a request type. For
 * example, searchComment and getChildComment both post a PostReplyPageRequest to post/get_comment
 * and differ only in name.
 */
package com.alvalix.wao.network;

import com.google.gson.JsonObject;
import com.alvalix.wao.network.model.CommentLikeResponse;
import com.alvalix.wao.network.model.CommentUserInfo;
import com.alvalix.wao.network.model.LikeResponse;
import com.alvalix.wao.network.model.PostMainTypeRequest;
import com.alvalix.wao.network.model.ResultResponse;
import com.alvalix.wao.network.model.EmailUser;
import com.alvalix.wao.network.model.UserTypeQuery;
import com.alvalix.wao.network.model.EmailAccessToken;
import com.alvalix.wao.network.model.PostCommentParentRequest;
import com.alvalix.wao.network.model.PostCommentResponse;
import com.alvalix.wao.network.model.ChatKeyRequest;
import com.alvalix.wao.network.model.UserIdRequest;
import com.alvalix.wao.network.model.PostUserPayload;
import com.alvalix.wao.network.model.FollowRequest;
import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.Comment;
import com.alvalix.wao.network.model.PostReplyPageRequest;
import com.alvalix.wao.network.model.FollowCount;
import com.alvalix.wao.network.model.UserIdBody;
import com.alvalix.wao.network.model.RankingLike;
import com.alvalix.wao.network.model.MessageCount;
import com.alvalix.wao.network.model.UserIdRequest2;
import com.alvalix.wao.network.model.MyProfileInfo;
import com.alvalix.wao.network.model.UserIdQuery;
import com.alvalix.wao.network.model.NotificationCount;
import com.alvalix.wao.network.model.UserIdHolder;
import com.alvalix.wao.network.model.ChatUserRequest;
import com.alvalix.wao.network.model.TotalPostCount;
import com.alvalix.wao.network.model.MainSubUser;
import com.alvalix.wao.network.model.UserProfileInfo;
import com.alvalix.wao.network.model.TargetUserRequest;
import com.alvalix.wao.network.model.UserProfilePath;
import com.alvalix.wao.network.model.UserIdParam;
import com.alvalix.wao.network.model.PostCommentRequest;
import com.alvalix.wao.network.model.PostCommentLanguageRequest;
import com.alvalix.wao.network.model.CommentUserRequest;
import com.alvalix.wao.network.model.PostUserRequest;
import com.alvalix.wao.network.model.FollowPost;
import com.alvalix.wao.network.model.PageRequest;
import com.alvalix.wao.network.model.MyPagedUserRequest;
import com.alvalix.wao.network.model.FollowerList;
import com.alvalix.wao.network.model.FollowingList;
import com.alvalix.wao.network.model.PagedUserRequest;
import com.alvalix.wao.network.model.SearchId;
import com.alvalix.wao.network.model.MyPost;
import com.alvalix.wao.network.model.PagedUserRequest2;
import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.network.model.MainTypePageRequest;
import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.network.model.MainTypeLanguagePageRequest;
import com.alvalix.wao.network.model.MainTypePagedRequest;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.UserPageRequest;
import com.alvalix.wao.network.model.RankingTP;
import com.alvalix.wao.network.model.UserPageQuery;
import com.alvalix.wao.network.model.RankingWP;
import com.alvalix.wao.network.model.UserPostPayload;
import com.alvalix.wao.network.model.TagPagedRequest;
import com.alvalix.wao.network.model.SearchTag;
import com.alvalix.wao.network.model.TagPageQuery;
import com.alvalix.wao.network.model.TagPost;
import com.alvalix.wao.network.model.UserPost;
import com.alvalix.wao.network.model.Message;
import com.alvalix.wao.network.model.ChatMessage;
import com.alvalix.wao.network.model.UserIdPayload;
import com.alvalix.wao.network.model.UserToggle;
import com.alvalix.wao.network.model.EmailProviderRequest;
import com.alvalix.wao.network.model.UserProfile;
import com.alvalix.wao.network.model.UserProviderRequest;
import com.alvalix.wao.network.model.UserProfile2;
import com.alvalix.wao.network.model.IntroductionRequest;
import com.alvalix.wao.network.model.UserProfile3;
import com.alvalix.wao.network.model.WritePostRequest;
import com.alvalix.wao.network.model.PostRecord;
import com.alvalix.wao.network.model.UserPathRequest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths are written without a leading slash, so Retrofit resolves each one relative to the base
 * URL, and a leading slash would replace any path part of that URL. An HTTP error status arrives
 * as a Response whose body() is null, not as an exception, so callers must check isSuccessful()
 * before reading a model.
 */
public interface ApiService {

    //server connect
    @GET("server/connect")
    Call<ResultResponse> connectServer();

    //post count
    @POST("post/get_post_count")
    Call<TotalPostCount> getPostCount();

    //auth signin
    @POST("auth/signin")
    Call<UserProfile> signIn(@Body EmailProviderRequest requestBody);

    /**
     * Posts a UserIdParam and parses only a UserProfilePath model, a narrower reply than the full
     * profile models that getMyProfileInfo and getUserProfileInfo return.
     */
    @POST("user/get_user_profile_path")
    Call<UserProfilePath> getUserProfilePath(@Body UserIdParam requestBody);

    //auth signout
    @POST("auth/signout")
    Call<ResultResponse> signOut(@Body UserProviderRequest requestBody);

    //auth create_token
    @POST("auth/create_token")
    Call<EmailAccessToken> createToken(@Body EmailAccessToken requestBody);

    //auth id check
    @POST("auth/check_id")
    Call<ResultResponse> checkId(@Body EmailUser requestBody);

    //auth signup
    @POST("auth/signup")
    Call<ResultResponse> signUp(@Body UserProfile2 requestBody);

    //image upload
    @Multipart
    @POST("post/img")
    Call<ResultResponse> uploadImage(
            @Part("auth_token") RequestBody auth_token,
            @Part("email") RequestBody email,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part img
    );

    //profile photo update
    @POST("user/post_profile_photo")
    Call<ResultResponse> uploadProfilePhoto(@Body UserPathRequest requestBody);

    //introduction update
    @POST("user/update_introduction")
    Call<ResultResponse> updateIntroduction(@Body IntroductionRequest requestBody);

    //name, age, sex update
    @POST("user/update_name_age_sex")
    Call<ResultResponse> updateNameAgeSex(@Body UserProfile3 requestBody);

    /**
     * UserToggle is both the body sent and the type parsed from the reply, so Gson builds a new
     * UserToggle from the server's JSON rather than handing back the caller's object.
     */
    @POST("user/set_push_notification")
    Call<UserToggle>setPushNotification(@Body UserToggle requestBody);


    //user post
    @POST("post/get_user_post")
    Call<List<UserPost>> searchUserPost(@Body PageRequest requestBody);

    //follow post
    @POST("post/get_follow_post")
    Call<List<FollowPost>> searchFollowPost(@Body PageRequest requestBody);

    //my post
    @POST("post/get_my_post")
    Call<List<MyPost>> searchMyPost(@Body PageRequest requestBody);

    //tag post
    @POST("post/get_tag_post")
    Call<List<TagPost>> searchTagPost(@Body TagPageQuery requestBody);

    //comment
    @POST("post/get_comment")
    Call<List<Comment>> searchComment(@Body PostReplyPageRequest requestBody);

    //child comment
    @POST("post/get_comment")
    Call<List<Comment>> getChildComment(@Body PostReplyPageRequest requestBody);

    //photo
    @POST("post/get_photo")
    Call<List<Photo>> searchPhoto(@Body MainTypePageRequest requestBody);

    /**
     * This returns the same Photo list as searchPhoto but posts a MainTypeLanguagePageRequest to
     * its own path, so the caller chooses the language variant by which method it calls, not by a
     * field in one request.
     */
    @POST("post/get_photo_by_language")
    Call<List<Photo>> searchPhotoByLanguage(@Body MainTypeLanguagePageRequest requestBody);

    //notified
    @POST("user/get_notification")
    Call<List<Notification>> searchNotification(@Body PagedUserRequest2 requestBody);

    //NotificationCount
    @POST("user/get_notification_count")
    Call<NotificationCount> getNotificationCount(@Body UserIdHolder requestBody);

    // wao message
    @POST("user/get_message_count")
    Call<List<MessageCount>> getMessageCount(@Body UserIdRequest2 requestBody);

    // wao one message
    @POST("user/get_one_message_count")
    Call<MessageCount> getOneMessageCount(@Body ChatUserRequest requestBody);

    //delete message
    @POST("user/delete_message")
    Call<ResultResponse> deleteMessage(@Body ChatKeyRequest requestBody);

    //post comment
    @POST("post/post_comment")
    Call<Comment> postComment(@Body PostCommentRequest requestBody);

    //post comment by language
    @POST("post/post_comment_by_language")
    Call<Comment> postCommentByLanguage(@Body PostCommentLanguageRequest requestBody);

    //tag
    @POST("search/tag")
    Call<List<SearchTag>> searchTag(@Body TagPagedRequest requestBody);

    //following
    @POST("user/get_following_list")
    Call<List<FollowingList>> searchFollowingList(@Body MyPagedUserRequest requestBody);

    //follower
    @POST("user/get_follower_list")
    Call<List<FollowerList>> searchFollowerList(@Body MyPagedUserRequest requestBody);

    //id
    @POST("search/id")
    Call<List<SearchId>> searchId(@Body PagedUserRequest requestBody);

    //my profile
    @POST("user/get_my_profile")
    Call<MyProfileInfo> getMyProfileInfo(@Body UserIdQuery requestBody);

    //user profile
    @POST("user/get_user_profile")
    Call<UserProfileInfo> getUserProfileInfo(@Body TargetUserRequest requestBody);

    //follow
    @POST("user/follow")
    Call<ResultResponse> follow(@Body FollowRequest requestBody);

    //follow by language
    @POST("user/follow_by_language")
    Call<ResultResponse> followByLanguage(@Body FollowLanguageRequest requestBody);

    //unfollow
    @POST("user/unfollow")
    Call<ResultResponse> unfollow(@Body FollowRequest requestBody);

    //delete post
    @POST("post/delete_post")
    Call<ResultResponse> deletePost(@Body PostUserPayload requestBody);

    //update post
    @POST("post/update_post")
    Call<ResultResponse> updatePost(@Body WritePostRequest requestBody);

    //follow count
    @POST("user/get_follow_count")
    Call<FollowCount> getFollowCount(@Body UserIdBody requestBody);

    //upload post
    @POST("post/post_post")
    Call<ResultResponse> uploadPost(@Body PostRecord requestBody);

    @GET("user/{user}/repos")
    Call<ArrayList<JsonObject>> getListRepos(@Path("user") String client_id);

    /**
     * Posts a UserPageQuery and parses a RankingWP list; searchRankingTP below uses a different
     * request type, UserPageRequest, and parses RankingTP instead.
     */
    @POST("ranking/get_ranking_wp")
    Call<List<RankingWP>> searchRankingWP(@Body UserPageQuery requestBody);

    /**
     * Unlike the other ranking calls, this is a GET with no argument, so every caller sends an
     * identical request.
     */
    @GET("ranking/get_like_ranking")
    Call<List<RankingLike>> getLikeRanking();

    @POST("ranking/get_ranking_tp")
    Call<List<RankingTP>> searchRankingTP(@Body UserPageRequest requestBody);

    /**
     * Only a ResultResponse comes back, so the caller learns the outcome from that model or from
     * the HTTP status; no updated notification data is returned.
     */
    @POST("user/set_notification_confirm")
    Call<ResultResponse> setNotificationConfirm(@Body UserIdPayload requestBody);

    /**
     * addLike and cancelLike take the same PostMainTypeRequest and both parse a LikeResponse, so a
     * like toggle can build the request once and handle either reply the same way.
     */
    @POST("post/add_like")
    Call<LikeResponse> addLike(@Body PostMainTypeRequest requestBody);

    @POST("post/cancel_like")
    Call<LikeResponse> cancelLike(@Body PostMainTypeRequest requestBody);

    /**
     * reportPost and reportComment differ in request type: a PostUserRequest for a post and a
     * CommentUserRequest for a comment.
     */
    @POST("post/report_post")
    Call<ResultResponse> reportPost(@Body PostUserRequest requestBody);

    @POST("post/report_comment")
    Call<ResultResponse> reportComment(@Body CommentUserRequest requestBody);

    /**
     * Unlike deletePost and deleteMessage, which return a ResultResponse, this parses a
     * PostCommentResponse, so its reply is a different model from the plain status those calls
     * give.
     */
    @POST("post/delete_comment")
    Call<PostCommentResponse> deleteComment(@Body PostCommentParentRequest requestBody);

    /**
     * The comment-like pair mirrors the post-like pair: add and cancel both send a CommentUserInfo
     * and parse a CommentLikeResponse.
     */
    @POST("post/add_comment_like")
    Call<CommentLikeResponse> addCommentLike(@Body CommentUserInfo requestBody);

    @POST("post/cancel_comment_like")
    Call<CommentLikeResponse> cancelCommentLike(@Body CommentUserInfo requestBody);

    @POST("user/check_mission_count")
    Call<ResultResponse> checkMissionCount(@Body UserTypeQuery requestBody);

    /**
     * Returns a list of Post; searchSinglePost below parses the same Post type for one item, so
     * both replies can go through the same handling.
     */
    @POST("post/get_post")
    Call<List<Post>> searchPost(@Body MainTypePagedRequest requestBody);

    @POST("user/delete_notification")
    Call<ResultResponse> deleteNotification(@Body UserIdRequest requestBody);

    /**
     * setMessageConfirmByUser and setMessageConfirmByKey post the same ChatKeyRequest type, so
     * only the method called, and with it the path, decides which server route handles the
     * request.
     */
    @POST("user/set_message_confirm_by_user")
    Call<ResultResponse> setMessageConfirmByUser(@Body ChatKeyRequest requestBody);

    @POST("user/set_message_confirm_by_key")
    Call<ResultResponse> setMessageConfirmByKey(@Body ChatKeyRequest requestBody);

    /**
     * The language variant below posts a ChatMessage rather than a Message, so the two calls
     * cannot share one request object.
     */
    @POST("user/send_notification_message")
    Call<ResultResponse> sendNotificationMessage(@Body Message requestBody);

    @POST("user/send_notification_message_by_language")
    Call<ResultResponse> sendNotificationMessageByLanguage(@Body ChatMessage requestBody);

    /**
     * Parses one Post from the reply rather than a List, even though it uses the same model as
     * searchPost.
     */
    @POST("post/get_single_post")
    Call<Post> searchSinglePost(@Body UserPostPayload requestBody);

    /**
     * The element type is Object, so Gson turns each JSON object into a Map and each number into a
     * Double, and callers must cast every element.
     */
    @POST("ranking/get_ranking")
    Call<List<Object>> getRanking(@Body MainSubUser requestBody);

}
