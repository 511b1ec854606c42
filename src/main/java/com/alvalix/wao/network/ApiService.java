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
import com.alvalix.wao.network.model.RankingTp;
import com.alvalix.wao.network.model.UserPageQuery;
import com.alvalix.wao.network.model.RankingWp;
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

import g.x;

import i.b_2;
import i.q.e_2;
import i.q.m;
import i.q.o;
import i.q.q;

import java.util.ArrayList;
import java.util.List;

public interface ApiService {

    //server connect
    @e_2("server/connect")
    b_2<ResultResponse> connectServer();

    //post count
    @m("post/get_post_count")
    b_2<TotalPostCount> getPostCount();

    //auth signin
    @m("auth/signin")
    b_2<UserProfile> signIn(@i.q.a_2 EmailProviderRequest requestBody);

    @m("user/get_user_profile_path")
    b_2<UserProfilePath> getUserProfilePath(@i.q.a_2 UserIdParam requestBody);

    //auth signout
    @m("auth/signout")
    b_2<ResultResponse> signOut(@i.q.a_2 UserProviderRequest requestBody);

    //auth create_token
    @m("auth/create_token")
    b_2<EmailAccessToken> createToken(@i.q.a_2 EmailAccessToken requestBody);

    //auth id check
    @m("auth/check_id")
    b_2<ResultResponse> checkId(@i.q.a_2 EmailUser requestBody);

    //auth signup
    @m("auth/signup")
    b_2<ResultResponse> signUp(@i.q.a_2 UserProfile2 requestBody);

    //image upload
    @i.q.j
    @m("post/img")
    b_2<ResultResponse> uploadImage(
            @o("auth_token") g.c0 auth_token,
            @o("email") g.c0 email,
            @o("type") g.c0 type,
            @o x.b_2 img
    );

    //profile photo update
    @m("user/post_profile_photo")
    b_2<ResultResponse> uploadProfilePhoto(@i.q.a_2 UserPathRequest requestBody);

    //introduction update
    @m("user/update_introduction")
    b_2<ResultResponse> updateIntroduction(@i.q.a_2 IntroductionRequest requestBody);

    //name, age, sex update
    @m("user/update_name_age_sex")
    b_2<ResultResponse> updateNameAgeSex(@i.q.a_2 UserProfile3 requestBody);

    @m("user/set_push_notification")
    b_2<UserToggle>setPushNotification(@i.q.a_2 UserToggle requestBody);


    //user post
    @m("post/get_user_post")
    b_2<List<UserPost>> searchUserPost(@i.q.a_2 PageRequest requestBody);

    //follow post
    @m("post/get_follow_post")
    b_2<List<FollowPost>> searchFollowPost(@i.q.a_2 PageRequest requestBody);

    //my post
    @m("post/get_my_post")
    b_2<List<MyPost>> searchMyPost(@i.q.a_2 PageRequest requestBody);

    //tag post
    @m("post/get_tag_post")
    b_2<List<TagPost>> searchTagPost(@i.q.a_2 TagPageQuery requestBody);

    //comment
    @m("post/get_comment")
    b_2<List<Comment>> searchComment(@i.q.a_2 PostReplyPageRequest requestBody);

    //child comment
    @m("post/get_comment")
    b_2<List<Comment>> getChildComment(@i.q.a_2 PostReplyPageRequest requestBody);

    //photo
    @m("post/get_photo")
    b_2<List<Photo>> searchPhoto(@i.q.a_2 MainTypePageRequest requestBody);

    @m("post/get_photo_by_language")
    b_2<List<Photo>> searchPhotoByLanguage(@i.q.a_2 MainTypeLanguagePageRequest requestBody);

    //notified
    @m("user/get_notification")
    b_2<List<Notification>> searchNotification(@i.q.a_2 PagedUserRequest2 requestBody);

    //NotificationCount
    @m("user/get_notification_count")
    b_2<NotificationCount> getNotificationCount(@i.q.a_2 UserIdHolder requestBody);

    // wao message
    @m("user/get_message_count")
    b_2<List<MessageCount>> getMessageCount(@i.q.a_2 UserIdRequest2 requestBody);

    // wao one message
    @m("user/get_one_message_count")
    b_2<MessageCount> getOneMessageCount(@i.q.a_2 ChatUserRequest requestBody);

    //delete message
    @m("user/delete_message")
    b_2<ResultResponse> deleteMessage(@i.q.a_2 ChatKeyRequest requestBody);

    //post comment
    @m("post/post_comment")
    b_2<Comment> postComment(@i.q.a_2 PostCommentRequest requestBody);

    //post comment by language
    @m("post/post_comment_by_language")
    b_2<Comment> postCommentByLanguage(@i.q.a_2 PostCommentLanguageRequest requestBody);

    //tag
    @m("search/tag")
    b_2<List<SearchTag>> searchTag(@i.q.a_2 TagPagedRequest requestBody);

    //following
    @m("user/get_following_list")
    b_2<List<FollowingList>> searchFollowingList(@i.q.a_2 MyPagedUserRequest requestBody);

    //follower
    @m("user/get_follower_list")
    b_2<List<FollowerList>> searchFollowerList(@i.q.a_2 MyPagedUserRequest requestBody);

    //id
    @m("search/id")
    b_2<List<SearchId>> searchId(@i.q.a_2 PagedUserRequest requestBody);

    //my profile
    @m("user/get_my_profile")
    b_2<MyProfileInfo> getMyProfileInfo(@i.q.a_2 UserIdQuery requestBody);

    //user profile
    @m("user/get_user_profile")
    b_2<UserProfileInfo> getUserProfileInfo(@i.q.a_2 TargetUserRequest requestBody);

    //follow
    @m("user/follow")
    b_2<ResultResponse> follow(@i.q.a_2 FollowRequest requestBody);

    //follow by language
    @m("user/follow_by_language")
    b_2<ResultResponse> followByLanguage(@i.q.a_2 FollowLanguageRequest requestBody);

    //unfollow
    @m("user/unfollow")
    b_2<ResultResponse> unfollow(@i.q.a_2 FollowRequest requestBody);

    //delete post
    @m("post/delete_post")
    b_2<ResultResponse> deletePost(@i.q.a_2 PostUserPayload requestBody);

    //update post
    @m("post/update_post")
    b_2<ResultResponse> updatePost(@i.q.a_2 WritePostRequest requestBody);

    //follow count
    @m("user/get_follow_count")
    b_2<FollowCount> getFollowCount(@i.q.a_2 UserIdBody requestBody);

    //upload post
    @m("post/post_post")
    b_2<ResultResponse> uploadPost(@i.q.a_2 PostRecord requestBody);

    @e_2("user/{user}/repos")
    b_2<ArrayList<JsonObject>> getListRepos(@q("user") String client_id);

    @m("ranking/get_ranking_wp")
    b_2<List<RankingWp>> searchRankingWP(@i.q.a_2 UserPageQuery requestBody);

    @e_2("ranking/get_like_ranking")
    b_2<List<RankingLike>> getLikeRanking();

    @m("ranking/get_ranking_tp")
    b_2<List<RankingTp>> searchRankingTP(@i.q.a_2 UserPageRequest requestBody);

    @m("user/set_notification_confirm")
    b_2<ResultResponse> setNotificationConfirm(@i.q.a_2 UserIdPayload requestBody);

    @m("post/add_like")
    b_2<LikeResponse> addLike(@i.q.a_2 PostMainTypeRequest requestBody);

    @m("post/cancel_like")
    b_2<LikeResponse> cancelLike(@i.q.a_2 PostMainTypeRequest requestBody);

    @m("post/report_post")
    b_2<ResultResponse> reportPost(@i.q.a_2 PostUserRequest requestBody);

    @m("post/report_comment")
    b_2<ResultResponse> reportComment(@i.q.a_2 CommentUserRequest requestBody);

    @m("post/delete_comment")
    b_2<PostCommentResponse> deleteComment(@i.q.a_2 PostCommentParentRequest requestBody);

    @m("post/add_comment_like")
    b_2<CommentLikeResponse> addCommentLike(@i.q.a_2 CommentUserInfo requestBody);

    @m("post/cancel_comment_like")
    b_2<CommentLikeResponse> cancelCommentLike(@i.q.a_2 CommentUserInfo requestBody);

    @m("user/check_mission_count")
    b_2<ResultResponse> checkMissionCount(@i.q.a_2 UserTypeQuery requestBody);

    @m("post/get_post")
    b_2<List<Post>> searchPost(@i.q.a_2 MainTypePagedRequest requestBody);

    @m("user/delete_notification")
    b_2<ResultResponse> deleteNotification(@i.q.a_2 UserIdRequest requestBody);

    @m("user/set_message_confirm_by_user")
    b_2<ResultResponse> setMessageConfirmByUser(@i.q.a_2 ChatKeyRequest requestBody);

    @m("user/set_message_confirm_by_key")
    b_2<ResultResponse> setMessageConfirmByKey(@i.q.a_2 ChatKeyRequest requestBody);

    @m("user/send_notification_message")
    b_2<ResultResponse> sendNotificationMessage(@i.q.a_2 Message requestBody);

    @m("user/send_notification_message_by_language")
    b_2<ResultResponse> sendNotificationMessageByLanguage(@i.q.a_2 ChatMessage requestBody);

    @m("post/get_single_post")
    b_2<Post> searchSinglePost(@i.q.a_2 UserPostPayload requestBody);

    @m("ranking/get_ranking")
    b_2<List<Object>> getRanking(@i.q.a_2 MainSubUser requestBody);

}
