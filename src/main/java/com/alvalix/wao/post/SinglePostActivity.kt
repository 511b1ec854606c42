/*
 * Shows one post, named by an Intent extra, once the signed-in user is known. onCreate reads the
 * post id and caller type, binds the views and builds two reusable Glide requests, then observes
 * the user from UserViewModel. When a user with a non-empty email and id arrives, the observer
 * fetches the post, and bindData fills the views and installs every click handler. Like, unlike
 * and report actions call network helpers whose callbacks update the UI and push the new counts
 * into two post view models. Any network error sends a delete message back to a profile or tag
 * caller and finishes the screen.
 */
package com.alvalix.wao.post

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.snackbar.Snackbar
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.contents.ReportConfirmDialog
import com.alvalix.wao.contents.ReportDialog
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.firebase.MessageRoomActivity
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.gallery.GlideRequests
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.addLike
import com.alvalix.wao.network.cancelLike
import com.alvalix.wao.network.model.LikeResponse
import com.alvalix.wao.network.model.Post
import com.alvalix.wao.network.reportPost
import com.alvalix.wao.network.searchSinglePost
import com.alvalix.wao.search.TagActivity
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.PostSearchViewModel
import com.alvalix.wao.viewmodel.PostViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class SinglePostActivity : AppCompatActivity() {

    /**
     * Root view of the screen, used as the anchor for the report result snackbars.
     */
    private lateinit var mMainView: View
    
    private lateinit var mUserViewModel: UserViewModel
    /**
     * Both post view models receive the same like and comment count updates, so the posts they
     * hold match what this screen shows.
     */
    private lateinit var mReadPostViewModel: PostViewModel
    private lateinit var mFollowPostViewModel: PostSearchViewModel
    
    /**
     * Built once in onCreate, so bindData only supplies the source to load and the target view.
     */
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mProfileRequest: GlideRequest<Drawable>
    private lateinit var mProfileView: ImageView
    private lateinit var mPhotoView: ImageView
    private lateinit var mMessageView: ImageView
    private lateinit var mMoreView: ImageView
    private lateinit var mUserId: TextView
    private lateinit var mLikeView: ImageView
    private lateinit var mLikeFillView: ImageView
    private lateinit var mCommentView: ImageView
    private lateinit var mLikeCount: TextView
    private lateinit var mCommentCount: TextView
    private lateinit var mFollowView: ImageView
    private lateinit var mBodyText: TextView
    private lateinit var mTag: TextView
    private lateinit var mTime: TextView

    /**
     * Time of the last accepted navigation click, shared by the profile, user id, comment and
     * message buttons, so a click within 1000 ms of any of them is ignored.
     */
    private var mButtonTime: Long = 0
    /**
     * Separate debounce time for like and unlike, internal so the nested listener classes can read
     * and write it.
     */
    internal var mLikeButtonTime: Long = 0

    private var mReportDialog: ReportDialog? = null
    /**
     * Internal so the report reason listeners can dismiss the confirm dialog after sending a
     * report.
     */
    internal var mReportConfirmDialog: ReportConfirmDialog? = null

    /**
     * Stays empty if the extra is missing; used for the network calls and for the result sent back
     * to the caller.
     */
    internal var mPostId = ""
    /**
     * Caller type from the intent; sendMessage uses it to choose which screen receives the result.
     */
    private var mPostType = ""
    /**
     * Set by UserEntityObserver; an empty value means no user, which blocks like actions and hides
     * the message button.
     */
    internal var mUserIdString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_post)

        mMainView = findViewById(R.id.single_post_activity)

        // A missing extra leaves the matching field at its empty default instead of null.
        val intent: Intent? = intent
        if (intent != null) {
            val postId = intent.getStringExtra(POST_ID)
            val postType = intent.getStringExtra(POST_TYPE)
            if (postId != null) {
                mPostId = postId
            }
            if (postType != null) {
                mPostType = postType
            }
        }


        val backButton: ImageButton = findViewById(R.id.back_button)
        backButton.setOnClickListener { _ ->
            finish()
        }


        val postView: View = findViewById(R.id.post)
        mProfileView = postView.findViewById(R.id.profile_view)
        mUserId = postView.findViewById(R.id.user_id)
        mMoreView = postView.findViewById(R.id.more_view)
        mPhotoView = postView.findViewById(R.id.photo_view)
        mLikeView = postView.findViewById(R.id.like_view)
        mLikeFillView = postView.findViewById(R.id.like_fill_view)
        mCommentView = postView.findViewById(R.id.comment_view)
        mLikeCount = postView.findViewById(R.id.like_count)
        mCommentCount = postView.findViewById(R.id.comment_count)
        mMessageView = postView.findViewById(R.id.message_view)
        mFollowView = postView.findViewById(R.id.follow_view)
        mBodyText = postView.findViewById(R.id.body_text)
        mTag = postView.findViewById(R.id.tag)
        mTime = postView.findViewById(R.id.time)


        val glideRequests: GlideRequests = GlideApp.with(this)
        
        
        // Cross-fade is enabled so the loaded photo fades in over the placeholder.
        val crossFadeFactory: DrawableCrossFadeFactory =
            DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build()
        
        // Full photo request: center crop, cross-fade transition and a loading logo placeholder.
        mFullRequest = glideRequests
            .asDrawable()
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.logo_loading_512, null))

        // Profile request: circle crop with the default profile drawable as placeholder and no
        // transition.
        mProfileRequest = glideRequests
            .asDrawable()
            .circleCrop()
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))


        // The post is fetched only from this observer, after a user is known; the observer reads
        // mPostId, which is already set from the intent above.
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        mUserViewModel.selectUser().observe(
            this,
            UserEntityObserver(this)
        )

        // Both view models are created through factories from RepositoryModule.
        mReadPostViewModel = ViewModelProviders.of(
            this,
            RepositoryModule.providePostViewModelFactory(this)
        ).get(PostViewModel::class.java)
        mFollowPostViewModel = ViewModelProviders.of(
            this,
            RepositoryModule.provideFollowPostViewModelFactory(this)
        ).get(PostSearchViewModel::class.java)
    }


    /**
     * A user whose email and id are both non-empty stores the id and starts a post search. A user
     * with either field empty leaves everything unchanged, and null clears the stored id. Each
     * qualifying emission fetches again and rebinds the views.
     */
    private class UserEntityObserver(private val activity: SinglePostActivity) : Observer<UserEntity2> {

        override fun onChanged(userEntity: UserEntity2?) {
            if (userEntity != null) {
                if (userEntity.email != "" && userEntity.userId != "") {
                    activity.mUserIdString = userEntity.userId
                    // On success the post is bound to the views; on failure errorResult finishes
                    // the screen.
                    val client: RetrofitClient = RetrofitClient.getInstance()
                    searchSinglePost(
                        client,
                        activity.mUserIdString,
                        activity.mPostId,
                        { post: Post -> activity.bindData(post) },
                        { errorString: String -> activity.errorResult(errorString) }
                    )
                }
            } else {
                activity.mUserIdString = ""
            }
        }
    }

    /**
     * Fills every view from the post and replaces every click listener; the listeners capture this
     * post, so later clicks use its user id, text, tag and main type. Runs again on each fetch.
     */
    internal fun bindData(post: Post) {
        mFullRequest.load(post.mPath).into(mPhotoView)


        if (post.mProfilePath.isNotEmpty()) {
            // The first 38 characters are compared with a string resource, and only matching paths
            // get the resize query. For example, a matching "P/a.jpg" loads "P/a.jpg?d=100x100".
            val s: String = post.mProfilePath.take(38)
            if (s == this.getString(R.string.aws_cloud_front)) {
                // Load a 100x100 thumbnail, falling back to the original image on error
                val thumbPath = "${post.mProfilePath}?d=100x100"
                val thumbnailRequest: RequestBuilder<Drawable> =
                    mProfileRequest.load(thumbPath)

                // The fallback is a separate circle-cropped request without a placeholder that
                // loads the unmodified path.
                thumbnailRequest
                    .error(
                        GlideApp.with(this)
                            .asDrawable()
                            .circleCrop()
                            .load(post.mProfilePath)
                    ).into(mProfileView)
            } else {
                mProfileRequest.load(post.mProfilePath).into(mProfileView)
            }
        } else {
            // An empty profile path loads the bundled profile drawable.
            mProfileRequest
                .load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
                .into(mProfileView)
        }

        // Debounce example: a click at 5000 ms is accepted and stored; one at 5800 ms gives 800,
        // not over 1000, so it is ignored; one at 6100 ms passes.
        mProfileView.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                mButtonTime = SystemClock.elapsedRealtime()
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra(USER_ID, post.mUserId)
                this.startActivity(intent)
            }
        }
        mUserId.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                mButtonTime = SystemClock.elapsedRealtime()
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra(USER_ID, post.mUserId)
                this.startActivity(intent)
            }
        }

        // Visibility decides which of the two like views is shown, so only the listener that
        // matches the current like state can be tapped.
        mLikeView.setOnClickListener(
            LikeClickListener(this, post)
        )
        mLikeFillView.setOnClickListener(
            CancelLikeClickListener(this, post)
        )
        // Started for result with REQUEST_COUNT, so onActivityResult can add the change in comment
        // count.
        mCommentView.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                mButtonTime = SystemClock.elapsedRealtime()
                val intent = Intent(this, CommentActivity::class.java)
                intent.putExtra(POST_ID, post.mPostId)
                intent.putExtra(BODY_TEXT, post.mBodyText)
                intent.putExtra(TAG_TEXT, post.mTag)
                intent.putExtra(POST_TYPE, SinglePostActivity.TYPE)
                this.startActivityForResult(intent, REQUEST_COUNT)
            }

        }

        // Both reason listeners are created once per bind and handed through reportListener to
        // each new confirm dialog.
        val reportReason1Listener = ReportReason1ClickListener(this)
        val reportReason2Listener = ReportReason2ClickListener(this)
        // Opens the confirm dialog, then dismisses the first report dialog, chaining the two.
        val reportListener: View.OnClickListener = View.OnClickListener {
            this.reportConfirmDialog(reportReason1Listener, reportReason2Listener)
            mReportDialog?.dismiss()
        }

        mMoreView.setOnClickListener {
            this.reportDialog(reportListener)
        }

        mUserId.text = post.mUserId

        // A fill value of 0 means not liked; any other value shows the filled icon.
        if (post.mLikeFill == 0) {
            mLikeView.visibility = View.VISIBLE
            mLikeFillView.visibility = View.GONE
        } else {
            mLikeFillView.visibility = View.VISIBLE
            mLikeView.visibility = View.GONE
        }

        // Both branches give the count as decimal text; zero shows "0".
        if (post.mLikeCount != 0) {
            mLikeCount.text = post.mLikeCount.toString()
        } else {
            mLikeCount.text = "0"
        }
        if (post.mCommentCount != 0) {
            mCommentCount.text = post.mCommentCount.toString()
        } else {
            mCommentCount.text = "0"
        }


        // Shown only when a user is known and the post belongs to someone else; INVISIBLE keeps
        // the button's layout space.
        if (mUserIdString.isNotEmpty() && post.mUserId != mUserIdString) {
            mMessageView.visibility = View.VISIBLE
        } else {
            mMessageView.visibility = View.INVISIBLE
        }
        mMessageView.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                mButtonTime = SystemClock.elapsedRealtime()
                val intent = Intent(this, MessageRoomActivity::class.java)
                intent.putExtra(USER_ID, post.mUserId)
                intent.putExtra(MessageRoomActivity.PROFILE_PATH, post.mProfilePath)
                this.startActivity(intent)
            }
        }

        // Null body or tag keeps the view's existing text; maxLines 100 lets the body show up to
        // 100 lines.
        if (post.mBodyText != null) {
            mBodyText.text = post.mBodyText
            mBodyText.maxLines = 100
        }
        if (post.mTag != null) {
            mTag.text = post.mTag
        }
        // An empty time string leaves the time view unchanged rather than passing "" to DateUtil2.
        if (post.mTime.isNotEmpty()) {
            mTime.text = DateUtil2.differMinuteString(post.mTime)
        }


        // The follow button is always hidden on this screen.
        mFollowView.visibility = View.GONE
    }


    /**
     * Debounced by mLikeButtonTime. Sends the activity's post id, the captured post's main type
     * and the user id, and routes the reply to addLikeResult.
     */
    private class LikeClickListener(
        private val activity: SinglePostActivity,
        private val post: Post
    ) :
        View.OnClickListener {

        override fun onClick(view: View) {
            if (SystemClock.elapsedRealtime() - activity.mLikeButtonTime > 1000) {
                // The time is stored before the user check, so a click with no user still starts
                // the 1000 ms window.
                activity.mLikeButtonTime = SystemClock.elapsedRealtime()
                if (activity.mUserIdString.isNotEmpty()) {
                    val client: RetrofitClient = RetrofitClient.getInstance()
                    addLike(
                        client,
                        activity.mPostId,
                        post.mMainType,
                        activity.mUserIdString,
                        { response: LikeResponse? -> activity.addLikeResult(response) },
                        { errorString: String -> activity.errorResult(errorString) }
                    )
                }
            }
        }
    }

    /**
     * Same debounce and arguments as LikeClickListener, but calls cancelLike and routes the reply
     * to cancelLikeResult.
     */
    private class CancelLikeClickListener(
        private val activity: SinglePostActivity,
        private val post: Post
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            if (SystemClock.elapsedRealtime() - activity.mLikeButtonTime > 1000) {
                activity.mLikeButtonTime = SystemClock.elapsedRealtime()
                if (activity.mUserIdString.isNotEmpty()) {
                    val client = RetrofitClient.getInstance()
                    cancelLike(
                        client,
                        activity.mPostId,
                        post.mMainType,
                        activity.mUserIdString,
                        { response: LikeResponse? -> activity.cancelLikeResult(response) },
                        { errorString: String -> activity.errorResult(errorString) }
                    )
                }
            }
        }
    }

    /**
     * Sends a report with the post id and user id, then dismisses the confirm dialog at once
     * without waiting; reportResult shows the outcome later.
     */
    private class ReportReason1ClickListener(private val activity: SinglePostActivity) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            val client: RetrofitClient = RetrofitClient.getInstance()
            reportPost(
                client,
                activity.mPostId,
                activity.mUserIdString,
                { result: String? -> activity.reportResult(result) },
                { errorString: String -> activity.errorResult(errorString) }
            )

            activity.mReportConfirmDialog?.dismiss()
        }
    }

    /**
     * Sends the same reportPost request, with the same arguments, as ReportReason1ClickListener.
     */
    private class ReportReason2ClickListener(private val activity: SinglePostActivity) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            val client: RetrofitClient = RetrofitClient.getInstance()
            reportPost(
                client,
                activity.mPostId,
                activity.mUserIdString,
                { result: String? -> activity.reportResult(result) },
                { errorString: String -> activity.errorResult(errorString) }
            )

            activity.mReportConfirmDialog?.dismiss()
        }
    }

    /**
     * Each call creates a new dialog and replaces the stored reference; the back key and outside
     * touches cancel it.
     */
    private fun reportDialog(reportListener: View.OnClickListener) {
        mReportDialog = ReportDialog(this, reportListener)
        mReportDialog?.setCancelable(true)
        mReportDialog?.setCanceledOnTouchOutside(true)
        mReportDialog?.show()
    }

    /**
     * Creates a new confirm dialog each time, wired to both reason listeners and cancelable the
     * same way as the report dialog.
     */
    private fun reportConfirmDialog(
        reportReason1Listener: View.OnClickListener,
        reportReason2Listener: View.OnClickListener
    ) {
        mReportConfirmDialog = ReportConfirmDialog(
            this,
            reportReason1Listener,
            reportReason2Listener
        )
        mReportConfirmDialog?.setCancelable(true)
        mReportConfirmDialog?.setCanceledOnTouchOutside(true)
        mReportConfirmDialog?.show()
    }

    /**
     * Failures from the fetch, like, unlike and report calls all end here. If the post id is
     * known, a delete message is set as the result for the caller; then the error is logged and
     * the screen finishes.
     */
    internal fun errorResult(errorString: String) {
        if (mPostId.isNotEmpty()) {
            this.sendMessage(mPostId, DELETE_POST_MESSAGE)
        }

        Log.e(TAG, errorString)
        this.finish()
    }

    /**
     * Only the result "success" changes anything; null, empty or any other result leaves the UI as
     * it is. A non-zero count is shown and stored with fill 1; for example, likeCount 5 shows "5"
     * and calls updatePostLikeFill(postId, 1, 5). A zero count stores fill 0 and count 0. The id
     * passed on comes from the response, not mPostId.
     */
    internal fun addLikeResult(response: LikeResponse?) {
        if (response != null) {
            val result = response.result
            if (!result.isNullOrEmpty()) {
                when (result) {
                    "success" -> {
                        mLikeFillView.visibility = View.VISIBLE
                        mLikeView.visibility = View.GONE
                        if (response.likeCount != 0) {
                            mLikeCount.text = response.likeCount.toString()
                            mReadPostViewModel.updatePostLikeFill(
                                response.postId,
                                1,
                                response.likeCount
                            )
                            mFollowPostViewModel.updatePostLikeFill(
                                response.postId,
                                1,
                                response.likeCount
                            )
                        } else {
                            mLikeCount.text = "0"
                            mReadPostViewModel.updatePostLikeFill(
                                response.postId,
                                0,
                                0
                            )
                            mFollowPostViewModel.updatePostLikeFill(
                                response.postId,
                                0,
                                0
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors addLikeResult but always stores fill 0; for example, likeCount 3 shows "3" and calls
     * updatePostLikeFill(postId, 0, 3).
     */
    internal fun cancelLikeResult(response: LikeResponse?) {
        if (response != null) {
            val result = response.result
            if (!result.isNullOrEmpty()) {
                when (result) {
                    "success" -> {
                        mLikeFillView.visibility = View.GONE
                        mLikeView.visibility = View.VISIBLE
                        if (response.likeCount != 0) {
                            mLikeCount.text = response.likeCount.toString()
                            mReadPostViewModel.updatePostLikeFill(
                                response.postId,
                                0,
                                response.likeCount
                            )
                            mFollowPostViewModel.updatePostLikeFill(
                                response.postId,
                                0,
                                response.likeCount
                            )
                        } else {
                            mLikeCount.text = "0"
                            mReadPostViewModel.updatePostLikeFill(
                                response.postId,
                                0,
                                0
                            )
                            mFollowPostViewModel.updatePostLikeFill(
                                response.postId,
                                0,
                                0
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * "success" and "already" each map to a snackbar message; null, empty or other results show
     * nothing.
     */
    internal fun reportResult(result: String?) {
        val resId: Int

        result?.let {
            if (result.isNotEmpty()) {
                resId = when (result) {
                    "success" -> R.string.report_success
                    "already" -> R.string.report_already
                    else -> {
                        // let is inline, so this return leaves reportResult itself and skips the
                        // snackbar.
                        return
                    }
                }
                SnackBarUtil2.setSnackBar(
                    mMainView,
                    resId,
                    Snackbar.LENGTH_SHORT,
                    ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                )
            }
        }
    }

    /**
     * Builds the result for the caller type: the post id and message type go into a Bundle. Other
     * caller types return without calling setResult.
     */
    private fun sendMessage(postId: String, messageType: String) {
        val intent: Intent
        val bundle: Bundle
        when (mPostType) {
            USER_PROFILE_ACTIVITY -> {
                intent = Intent(this, UserProfileActivity::class.java)
                bundle = Bundle()
                bundle.putString(POST_ID, postId)
                bundle.putString(MESSAGE_TYPE, messageType)
            }
            TAG_ACTIVITY -> {
                intent = Intent(this, TagActivity::class.java)
                bundle = Bundle()
                bundle.putString(POST_ID, postId)
                bundle.putString(MESSAGE_TYPE, messageType)
            }
            else -> {
                return
            }
        }
        // The Bundle is stored under the MESSAGE_TYPE key, so the receiver must read it with
        // getBundleExtra(MESSAGE_TYPE).
        intent.putExtra(MESSAGE_TYPE, bundle)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Adds a change to the displayed count by parsing the view's text, which bindData sets to an
     * integer. For example, "4" plus 2 shows "6". The argument must not be null, since it is
     * unwrapped with !!. Both view models receive the change, not the new total.
     */
    fun updateCommentCount(count: Int?) {
        var commentCount: Int = mCommentCount.text.toString().toInt()
        commentCount += count!!
        mCommentCount.text = commentCount.toString()
        if (mPostId.isNotEmpty()) {
            mReadPostViewModel.updateCommentCount(mPostId, count)
            mFollowPostViewModel.updateCommentCount(mPostId, count)
        }
    }

    /**
     * Only RESULT_OK replies to REQUEST_COUNT are handled. The count is an int stored under
     * COMMENT_COUNT inside a Bundle that is itself stored under COMMENT_COUNT.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when {
            requestCode == REQUEST_COUNT -> {
                val intent: Intent? = data
                val bundle = intent?.getBundleExtra(COMMENT_COUNT)
                this.updateCommentCount(bundle?.getInt(COMMENT_COUNT))
            }
        }
    }

    /**
     * Extra keys and values shared with the calling screens and CommentActivity; the two
     * caller-type values decide where sendMessage sends its result.
     */
    companion object {
        private val TAG: String = SinglePostActivity::class.java.simpleName

        const val POST_ID: String = "post_id"
        const val MESSAGE_TYPE: String = "message_type"
        const val POST_TYPE: String = "post_type"
        const val USER_ID: String = "user_id"
        const val USER_PROFILE_ACTIVITY: String = "user_profile_activity"
        const val TAG_ACTIVITY: String = "tag_activity"
        const val BODY_TEXT: String = "body_text"
        const val TAG_TEXT: String = "tag_text"
        const val COMMENT_COUNT: String = "comment_count"

        /**
         * Passed to CommentActivity as POST_TYPE so it knows this screen is the caller.
         */
        const val TYPE: String = "single_post"

        /**
         * Request code matched in onActivityResult to find replies from CommentActivity.
         */
        const val REQUEST_COUNT: Int = 100

        /**
         * Message type sent to the caller when a network call fails.
         */
        const val DELETE_POST_MESSAGE: String = "delete_post"
    }
}
