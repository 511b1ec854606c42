/*
 * Shows a scrolling, paged list of posts for one main category, optionally narrowed to one post
 * id, and lets the reader like, follow, message, comment on and report each post. In onCreateView
 * the arguments are read, the view models are wired, the list is set up and two observers are
 * registered. Once the stored user arrives, the user observer calls searchPost, and every
 * PagedList that PostViewModel publishes goes to PostAdapter. Each bound row gets click listeners
 * that call RetrofitClient helpers, and their callbacks (addLikeResult, followResult and the
 * others) write the outcome back through PostViewModel. All listeners share mUserId, the three tap
 * timestamps and the two dialog references held by the fragment.
 */
package com.alvalix.wao.post

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.contents.MoreDialog
import com.alvalix.wao.contents.ReportConfirmDialog
import com.alvalix.wao.firebase.MessageRoomActivity
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.addLike
import com.alvalix.wao.network.cancelLike
import com.alvalix.wao.network.followByLanguage
import com.alvalix.wao.network.reportPost
import com.alvalix.wao.network.unfollow
import com.alvalix.wao.network.model.LikeResponse
import com.alvalix.wao.network.model.Post
import com.alvalix.wao.photo.PhotoFragment
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.PostViewModel
import com.alvalix.wao.viewmodel.UserPostSearchViewModel
import com.alvalix.wao.viewmodel.FollowViewModel
import com.alvalix.wao.viewmodel.UserViewModel
import kotlin.random.Random

/**
 * Its host activity is finished by the back button and by the network error observer, and it
 * receives a result in the error case; arguments come from newInstance.
 */
class ReadPostFragment : Fragment() {

    companion object {
        /**
         * Tag that errorResult uses for its error log lines.
         */
        private val TAG = ReadPostFragment::class.java.simpleName
        /**
         * Sent as the POST_TYPE extra when CommentClickListener opens CommentActivity.
         */
        const val TYPE = "read_post"

        private const val ADS_COUNT = 5
        /**
         * These view type values match the literal 0 and 1 branches in onCreateViewHolder and
         * onBindViewHolder; getItemViewType returns POST_ITEM for every position.
         */
        const val ADS_ITEM = 0
        const val POST_ITEM = 1

        /**
         * Keys under which onSaveInstanceState stores the first visible adapter position and its
         * pixel offset; onCreateView reads them back to restore the scroll.
         */
        const val STATE_POSITION_INDEX = "state_position_index"
        const val STATE_POSITION_OFFSET = "state_position_offset"

        /**
         * Used both as the argument key in newInstance and as the extra key in the comment intent
         * and the error result bundle.
         */
        const val POST_ID = "post_id"
        const val MESSAGE_TYPE = "message_type"
        /**
         * Placed under MESSAGE_TYPE in the result bundle that the networkErrors observer returns
         * to the caller before finishing the activity.
         */
        const val DELETE_POST_MESSAGE = "delete_post"

        const val USER_ID = "user_id"
        const val PROFILE_PATH = "profile_path"

        const val BODY_TEXT = "body_text"
        const val TAG_TEXT = "tag_text"
        const val POST_TYPE = "post_type"

        /**
         * Rows count as the same item when mPostId matches and as unchanged only when the whole
         * Post is equal, so a changed like count or follow flag on the same id rebinds that row in
         * place rather than removing and inserting it.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean = oldItem.mPostId == newItem.mPostId
            override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean = oldItem == newItem
        }


        const val MAIN_TYPE = "main_type"

        /**
         * Both values are read back in onCreateView; a null or empty value leaves mMainType as ""
         * and mPostId as null.
         */
        fun newInstance(mainType: String, postId: String): ReadPostFragment {
            val instance = ReadPostFragment()

            val bundle = Bundle()
            bundle.putString(MAIN_TYPE, mainType)
            bundle.putString(POST_ID, postId)
            instance.arguments = bundle

            return instance
        }
    }

    /**
     * Category key passed to searchPost and used to pick the title; stays "" unless the arguments
     * supply a non-empty value.
     */
    private var mMainType: String = ""

    /**
     * Every ad in this list is destroyed in onDestroy.
     */
    private var mNativeAds = mutableListOf<UnifiedNativeAd>() // 広告

    /**
     * Root view of the layout; also the anchor view for every snackbar this fragment shows.
     */
    lateinit var mMainView: View
    private lateinit var mPostViewModel: PostViewModel
    private var mLayoutManager: LinearLayoutManager? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: PostAdapter? = null
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressView: View
    private lateinit var mHandler: Handler
    /**
     * Assigned in onCreateView; the listeners dereference it with !! to read the current Firebase
     * user on each tap.
     */
    var mAuth: FirebaseAuth? = null
    private var mAdLoader: AdLoader? = null
    /**
     * Holds the most recently shown menu; the root view tap and the follow, unfollow and report
     * menu listeners dismiss whatever this refers to.
     */
    var mMoreDialog: MoreDialog? = null
    /**
     * Holds the most recently shown report dialog, which both report reason listeners dismiss
     * after acting.
     */
    var mReportConfirmDialog: ReportConfirmDialog? = null
    /**
     * Both Glide requests are built once in onCreateView and reused by each bind; being lateinit,
     * they must not be used before onCreateView has run.
     */
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mProfileRequest: GlideRequest<Drawable>
    private lateinit var mUserViewModel: UserViewModel
    private lateinit var mUserProfileInfoViewModel: FollowViewModel
    private lateinit var mUserPostViewModel: UserPostSearchViewModel
    /**
     * Null until the user observer runs, "" when no stored user exists, otherwise that user's id;
     * every network listener requires it to be non-empty.
     */
    var mUserId: String? = null // UserId設定用
    /**
     * Shared by the profile, user id, comment and message listeners, so an accepted tap on any of
     * them blocks all four for one second.
     */
    var mButtonTime: Long = 0 // ボタン処理用 1
    /**
     * Shared by the like and cancel like listeners, so liking and then cancelling within one
     * second ignores the second tap.
     */
    var mLikeButtonTime: Long = 0 // ボタン処理用 2
    /**
     * Used only by FollowClickListener; the follow entry in the menu has no such delay.
     */
    var mFollowButtonTime: Long = 0 // ボタン処理用 3
    private var mPostId: String? = null

    /**
     * Registers the two PostViewModel observers on the view lifecycle. It must run after mAdapter
     * is assigned, because the posts observer dereferences it with !!. Each new PagedList goes to
     * submitList, which diffs it against the previous one with REPO_COMPARATOR.
     */
    private fun initAdapter() {
        mPostViewModel.posts.observe(viewLifecycleOwner, Observer {
            Log.d("Activity", "list: ${it!!.size}")

            mAdapter!!.submitList(it)
        })

        // An error emission matters only when this screen was opened for one post id; in that case
        // the activity ends with RESULT_OK, and when no post id was given the errors are ignored
        // here.
        mPostViewModel.networkErrors.observe(viewLifecycleOwner, Observer {
            // 失敗
            if (!mPostId.isNullOrEmpty() && activity != null) {
                val resultIntent = Intent(context, PhotoFragment::class.java)
                val bundle = Bundle()
                bundle.putString(POST_ID, mPostId)
                bundle.putString(MESSAGE_TYPE, DELETE_POST_MESSAGE)
                // The bundle goes in as a single extra under MESSAGE_TYPE, so the receiver reads
                // that bundle first and then POST_ID and MESSAGE_TYPE from inside it.
                resultIntent.putExtra(MESSAGE_TYPE, bundle)
                // setResult is called before finish so the result is attached when the activity
                // closes.
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
            }
        })
    }

    /**
     * The setup order matters: the arguments are read first so the title and search use them, the
     * view models are created before initAdapter observes them, and mAdapter exists before
     * initAdapter.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mMainView = inflater.inflate(R.layout.fragment_read_post, container, false)

        mAuth = FirebaseAuth.getInstance()

        val bundle = arguments

        if (bundle != null) {
            val mainType = bundle.getString(MAIN_TYPE)
            if (!mainType.isNullOrEmpty()) {
                mMainType = mainType
            }

            val postId = bundle.getString(POST_ID)
            if (!postId.isNullOrEmpty()) {
                mPostId = postId
            }
        }

        // Maps the English category key in mMainType to its display string; for example, a key
        // equal to R.string.earth_en shows R.string.earth, and an unknown or empty key leaves the
        // title blank.
        mMainView.findViewById<TextView>(R.id.read_post_title).text = when (mMainType) {
            getString(R.string.trash_en) -> {
                getString(R.string.trash)
            }
            getString(R.string.atmosphere_en) -> {
                getString(R.string.atmosphere)
            }
            getString(R.string.earth_en) -> {
                getString(R.string.earth)
            }
            getString(R.string.human_en) -> {
                getString(R.string.human)
            }
            else -> {
                ""
            }
        }

        // Listening on the root view closes an open menu when the user taps the screen outside the
        // list items.
        mMainView.setOnClickListener {
            // 画面タップでメニューを閉じる
            val moreDialog = mMoreDialog
            if (moreDialog != null && moreDialog.isShowing) {
                moreDialog.dismiss()
            }
        }

        // Scoped to this fragment, so the same instance survives configuration changes.
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)

        // Each emission starts a new search. A null user searches with mUserId "". A user with an
        // empty email or id returns early: no search runs and mUserId keeps its old value. Any
        // other user sets mUserId and then searches.
        mUserViewModel.selectUser().observe(viewLifecycleOwner, Observer {
            if (it == null) {
                mUserId = ""
            } else {
                if (it.email == "" || it.userId == "") return@Observer

                mUserId = it.userId
            }

            // mPostViewModel is assigned only further down, but LiveData delivers to an observer
            // only once its owner is at least started, which comes after onCreateView returns, so
            // it is set by then.
            mPostViewModel.searchPost(mMainType, mUserId, mPostId)
        })

        val context = requireContext()

        // All three view models get their factories from RepositoryModule and are scoped to this
        // fragment.
        mPostViewModel = ViewModelProviders.of(this, RepositoryModule.providePostViewModelFactory(context)).get(PostViewModel::class.java)
        mUserProfileInfoViewModel = ViewModelProviders.of(this, RepositoryModule.provideUserProfileInfoViewModelFactory(context)).get(FollowViewModel::class.java)
        // Both delete calls run each time the view is created, including after a configuration
        // change that keeps the same view model instances.
        mUserProfileInfoViewModel.delete()
        mUserPostViewModel = ViewModelProviders.of(this, RepositoryModule.provideUserPostViewModelFactory(context)).get(UserPostSearchViewModel::class.java)
        mUserPostViewModel.delete()

        mProgressBar = mMainView.findViewById(R.id.progress_bar)
        mProgressView = mMainView.findViewById(R.id.progress_view)
        // The overlay starts hidden and ignores taps; progressOn right below switches it on.
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false
        // Created on the main thread during onCreateView, so posted blocks run on the main thread;
        // the only use in this class is the delayed progressOff.
        mHandler = Handler()

        // The overlay is shown for a fixed 1000 ms, independent of loading. onPause removes the
        // pending hide and hides the overlay at once.
        progressOn()
        mHandler.postDelayed({
            progressOff()
        }, 1000)

        mRecyclerView = mMainView.findViewById(R.id.recycler_view)

        // Default vertical orientation, one post card per row.
        mLayoutManager = LinearLayoutManager(activity)

        mRecyclerView!!.layoutManager = mLayoutManager
        mAdapter = PostAdapter()
        mRecyclerView!!.adapter = mAdapter

        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.post_card_grid_spacing)

        // Adds spacingInPixels below every card; see PostSpaceDecoration.
        mRecyclerView!!.addItemDecoration(PostSpaceDecoration(spacingInPixels))

        // Called only after mAdapter is attached to the RecyclerView, because the posts observer
        // submits to it.
        initAdapter()

        mPostViewModel.delete()

        val glideRequests = GlideApp.with(this)

        // With cross-fade enabled the placeholder fades out while the loaded photo fades in.
        val factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        // Post photos are centre-cropped with the loading logo as placeholder, while profile
        // images are cropped to a circle with the default profile drawable as placeholder.
        mFullRequest = glideRequests.asDrawable().centerCrop().transition(DrawableTransitionOptions.withCrossFade(factory))
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.logo_loading_512, null))

        mProfileRequest = glideRequests.asDrawable().circleCrop()
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))

        // Finishes the host activity directly without setting a result.
        mMainView.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
            activity!!.finish()
        }

        // 状態復元
        if (savedInstanceState != null) {
            val index = savedInstanceState.getInt(STATE_POSITION_INDEX)
            val offset = savedInstanceState.getInt(STATE_POSITION_OFFSET)

            mLayoutManager!!.scrollToPositionWithOffset(index, offset)
        }

        return mMainView
    }

    /**
     * Each ad in mNativeAds is destroyed when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
    }

    override fun onPause() {
        super.onPause()

        // mHandler carries only the delayed progressOff, so clearing every callback drops just
        // that pending hide.
        mHandler.removeCallbacksAndMessages(null)
        progressOff()
    }

    // AdPost広告用表示
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        val icon = nativeAd.icon

        if (icon == null) {
            mProfileRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null)).into(adView.iconView as ImageView)
        } else {
            mProfileRequest.load(icon.drawable).into(adView.iconView as ImageView)
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)
    }

    // プログレス関連
    private fun progressOff() {
        // Hide the progress bar.
        mProgressBar.visibility = View.INVISIBLE
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false
    }

    /**
     * Shows the spinner and the overlay; while visible, the overlay is clickable, so taps that
     * reach it are consumed.
     */
    private fun progressOn() {
        // Show the progress bar.
        mProgressBar.visibility = View.VISIBLE
        mProgressView.visibility = View.VISIBLE
        mProgressView.isClickable = true
    }

    /**
     * Saves the scroll state only when a RecyclerView was created; the offset is the top of the
     * first attached child in pixels, which is negative when that child is partly scrolled off,
     * and 0 when no child is attached.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (mRecyclerView != null) {

            val index = mLayoutManager!!.findFirstVisibleItemPosition()

            val initialView: View? = mRecyclerView!!.getChildAt(0)
            val offset: Int = initialView?.top ?: 0

            outState.putInt(STATE_POSITION_INDEX, index)
            outState.putInt(STATE_POSITION_OFFSET, offset)
        }
    }

    // RecyclerView関連
    inner class PostAdapter : PagedListAdapter<Post, RecyclerView.ViewHolder>(REPO_COMPARATOR) {

        private val mInflater: LayoutInflater = LayoutInflater.from(activity)

        /**
         * Every row is reported as POST_ITEM, so onCreateViewHolder inflates item_post for each
         * one.
         */
        override fun getItemViewType(position: Int): Int {
            return POST_ITEM
        }

        /**
         * Binds one row from getItem; when that returns null, the row is left with whatever it
         * showed before.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            when (getItemViewType(position)) {

                1 -> {

                    val item: Post? = getItem(position)
                    val viewHolder: PostViewHolder = holder as PostViewHolder

                    if (item != null) {

                        // The full-size photo loads through the shared centre-crop request with
                        // its loading placeholder.
                        mFullRequest.load(item.mPath).into(viewHolder.mPhotoView)

                        // The length check keeps substring from throwing on paths shorter than 38
                        // characters. Paths whose first 38 characters equal
                        // R.string.aws_cloud_front get "?d=100x100" appended, and if that load
                        // fails, the error request loads the unmodified path in a circle crop.
                        // Other non-empty paths load as they are, and an empty path shows the
                        // default profile drawable.
                        if (item.mProfilePath.length >= 38 && item.mProfilePath.substring(0, 38) == getString(R.string.aws_cloud_front)) {
                            mProfileRequest
                                .load(item.mProfilePath + "?d=100x100")
                                .error(GlideApp.with(requireContext()).asDrawable().circleCrop().load(item.mProfilePath))
                                .into(viewHolder.mProfileView)
                        } else if (item.mProfilePath.isNotEmpty()) {
                            mProfileRequest.load(item.mProfilePath).into(viewHolder.mProfileView)
                        } else {
                            mProfileRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null)).into(viewHolder.mProfileView)
                        }

                        // New listeners are created on every bind, each capturing the Post bound
                        // now, so a tap always acts on the post the row currently shows.
                        viewHolder.mProfileView.setOnClickListener(ProfileClickListener(item))
                        viewHolder.mUserId.setOnClickListener(UserIdClickListener(item))
                        viewHolder.mLikeView.setOnClickListener(LikeClickListener(item))
                        viewHolder.mLikeFillView.setOnClickListener(CancelLikeClickListener(item))
                        viewHolder.mCommentView.setOnClickListener(CommentClickListener(item))
                        viewHolder.mFollowView.setOnClickListener(FollowClickListener(item))
                        // The message button is hidden only on posts whose mUserId equals the
                        // viewer's; while mUserId is null or "", it shows on every post with a
                        // non-empty author id.
                        if (item.mUserId != mUserId) {
                            viewHolder.mMessageView.visibility = View.VISIBLE
                        } else {
                            viewHolder.mMessageView.visibility = View.INVISIBLE
                        }
                        viewHolder.mMessageView.setOnClickListener(MessageClickListener(item))

                        // Menu表示用
                        val reportListener = ReportListener(item)
                        val reportConfirmListener = ReportConfirmListener(item)
                        // The two report listeners become the two reason buttons of the report
                        // dialog; each one sends reportPost with the same post and user, or asks
                        // a signed-out user to sign in, and then closes that dialog.
                        val reportMenuListener = ReportMenuListener(reportListener, reportConfirmListener)
                        val followMenuListener = FollowMenuListener(item)
                        val unfollowMenuListener = UnfollowMenuListener(item)
                        // The menu gets the follow, unfollow and report actions for this post, and
                        // moreDialog passes mFollower so MoreDialog can choose what to offer.
                        viewHolder.mMoreView.setOnClickListener(MoreClickListener(item, reportMenuListener, followMenuListener, unfollowMenuListener))

                        viewHolder.mUserId.text = item.mUserId

                        // mLikeFill 0 shows the empty like icon, and any other value shows the
                        // filled one. GONE rather than INVISIBLE lets the visible icon take the
                        // freed space. addLikeResult and cancelLikeResult change this flag through
                        // PostViewModel.
                        if (item.mLikeFill == 0) {
                            viewHolder.mLikeView.visibility = View.VISIBLE
                            viewHolder.mLikeFillView.visibility = View.GONE
                        } else {
                            viewHolder.mLikeFillView.visibility = View.VISIBLE
                            viewHolder.mLikeView.visibility = View.GONE
                        }

                        // A non-zero count is written as its decimal text, for example 7 becomes
                        // "7", and zero is written as "0".
                        if (item.mLikeCount != 0) {
                            viewHolder.mLikeCount.text = item.mLikeCount.toString()
                        } else {
                            viewHolder.mLikeCount.text = "0"
                        }
                        if (item.mCommentCount != 0) {
                            viewHolder.mCommentCount.text = item.mCommentCount.toString()
                        } else {
                            viewHolder.mCommentCount.text = "0"
                        }

                        // A null body, tag or empty time clears the recycled view's previous text.
                        if (item.mBodyText != null) {
                            viewHolder.mBodyText.text = item.mBodyText
                        } else {
                            viewHolder.mBodyText.text = ""
                        }

                        // Tapping the body text may expand it; see BodyTextExpandListener.
                        viewHolder.mBodyText.setOnClickListener(BodyTextExpandListener(viewHolder))

                        if (item.mTag != null) {
                            viewHolder.mTag.text = item.mTag
                        } else {
                            viewHolder.mTag.text = ""
                        }

                        // フォローの有無
                        if (item.mFollower == 0) {
                            // Once followResult or unfollowResult updates mFollower through
                            // PostViewModel and the list is resubmitted, this visibility follows
                            // the new value.
                            viewHolder.mFollowView.visibility = View.VISIBLE
                        } else {
                            viewHolder.mFollowView.visibility = View.GONE
                        }

                        if (item.mTime.isNotEmpty()) {
                            // Only a non-empty time string is passed to
                            // DateUtil2.differMinuteString for display.
                            viewHolder.mTime.text = DateUtil2.differMinuteString(item.mTime)
                        } else {
                            viewHolder.mTime.text = ""
                        }

                    }

                }

                0 -> {

                    val adHolder: NativeAdViewHolder = holder as NativeAdViewHolder

                    val position = position / 9 - 1

                    if (position >= 0 && mNativeAds.size > 0) {
                        val ad = if (mNativeAds.size <= position) {
                            mNativeAds[Random.nextInt(0, mNativeAds.size)]
                        } else {
                            mNativeAds[position]
                        }
                        populateNativeAdView(ad, adHolder.mAdView)
                    }

                }

            }

        }

        /**
         * A tap counts only when more than 1000 ms of elapsedRealtime have passed since the last
         * accepted tap on any mButtonTime listener. For example, with mButtonTime at 5000 a tap at
         * 5800 is ignored, while one at 6001 opens the profile and sets mButtonTime to 6001.
         * elapsedRealtime is not affected by wall clock changes.
         */
        inner class ProfileClickListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                // ボタン押下処理 最短1秒
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    // ボタン押下処理 押下できるまでの時間設定
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.mUserId)

                    startActivity(intent)
                }

            }

        }

        /**
         * Same behaviour as ProfileClickListener for the user id text, sharing its mButtonTime
         * window.
         */
        inner class UserIdClickListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                // ボタン押下処理 最短1秒
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    // ボタン押下処理 押下できるまでの時間設定
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.mUserId)

                    startActivity(intent)
                }

            }

        }

        /**
         * The timestamp is updated before the sign-in check, so even a signed-out tap that only
         * shows the sign-in snackbar starts a new one second window. A success response is handled
         * by addLikeResult and a failure by errorResult.
         */
        inner class LikeClickListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                // ボタン押下処理 最短1秒
                if (SystemClock.elapsedRealtime() - mLikeButtonTime > 1000) {
                    // ボタン押下処理 押下できるまでの時間設定
                    mLikeButtonTime = SystemClock.elapsedRealtime()

                    val currentUser = mAuth!!.currentUser

                    if (currentUser != null) {
                        // The request is sent only when Firebase has a signed-in user and mUserId
                        // is non-empty. Nothing is sent while the user observer has not set it.
                        if (!mUserId.isNullOrEmpty()) {
                            RetrofitClient.getInstance().addLike(
                                item.mPostId,
                                item.mMainType,
                                mUserId!!,
                                {
                                    addLikeResult(it)
                                },
                                {
                                    errorResult(it)
                                }
                            )
                        }
                    } else {

                        // Signed-out users get a snackbar on mMainView with the sign-in message
                        // and an action button; no request is made.
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            0,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move,
                            context
                        )

                    }
                }

            }

        }

        /**
         * Mirrors LikeClickListener but calls cancelLike, and its success goes to
         * cancelLikeResult; the shared mLikeButtonTime makes quick like and cancel taps block each
         * other.
         */
        inner class CancelLikeClickListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                // ボタン押下処理 最短1秒
                if (SystemClock.elapsedRealtime() - mLikeButtonTime > 1000) {
                    // ボタン押下処理 押下できるまでの時間設定
                    mLikeButtonTime = SystemClock.elapsedRealtime()

                    val currentUser = mAuth!!.currentUser

                    if (currentUser != null) {
                        if (!mUserId.isNullOrEmpty()) {
                            RetrofitClient.getInstance().cancelLike(
                                item.mPostId,
                                item.mMainType,
                                mUserId!!,
                                {
                                    cancelLikeResult(it)
                                },
                                {
                                    errorResult(it)
                                }
                            )
                        }
                    } else {

                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            0,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move,
                            context
                        )

                    }
                }

            }

        }

        /**
         * Opens CommentActivity with the post id, body, tag and TYPE as extras; the body and tag
         * extras may be null.
         */
        inner class CommentClickListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                // ボタン押下処理 最短1秒
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    // ボタン押下処理 押下できるまでの時間設定
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(activity, CommentActivity::class.java)
                    intent.putExtra(POST_ID, item.mPostId)
                    intent.putExtra(BODY_TEXT, item.mBodyText)
                    intent.putExtra(TAG_TEXT, item.mTag)
                    intent.putExtra(POST_TYPE, TYPE)

                    startActivity(intent)
                }

            }

        }

        /**
         * Follows the post's author with the current app language from GlobalApplication, using
         * its own mFollowButtonTime window; a response goes to followResult and a failure to
         * errorResult.
         */
        inner class FollowClickListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                // ボタン押下処理 最短1秒
                if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000) {
                    // ボタン押下処理 押下できるまでの時間設定
                    mFollowButtonTime = SystemClock.elapsedRealtime()

                    val currentUser = mAuth!!.currentUser

                    if (currentUser != null) {
                        if (!mUserId.isNullOrEmpty()) {
                            RetrofitClient.getInstance().followByLanguage(
                                item.mUserId,
                                mUserId!!,
                                GlobalApplication.getLanguage(),
                                {
                                    followResult(it)
                                },
                                {
                                    errorResult(it)
                                }
                            )
                        }
                    } else {

                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            0,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move,
                            context
                        )

                    }
                }

            }

        }

        /**
         * Opens MessageRoomActivity with the author's id and profile path, limited by the shared
         * mButtonTime window.
         */
        inner class MessageClickListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                // ボタン押下処理 最短1秒
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    // ボタン押下処理 押下できるまでの時間設定
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(activity, MessageRoomActivity::class.java)
                    intent.putExtra(USER_ID, item.mUserId)
                    intent.putExtra(PROFILE_PATH, item.mProfilePath)

                    startActivity(intent)
                }

            }

        }

        // ボタン表示処理
        inner class MoreClickListener(
            private val item: Post,
            private val reportListener: View.OnClickListener,
            private val followingListener: View.OnClickListener,
            private val followingCancelListener: View.OnClickListener
        ): View.OnClickListener {

            override fun onClick(view: View) {

                moreDialog(
                    item.mFollower,
                    reportListener,
                    followingListener,
                    followingCancelListener
                )
            }

        }

        /**
         * Only a body laid out with five or more lines is expanded, to at most 100 lines; shorter
         * bodies are left as they are, and this listener does not collapse the text again.
         */
        inner class BodyTextExpandListener(private val viewHolder: PostViewHolder): View.OnClickListener {

            override fun onClick(view: View) {
                if (viewHolder.mBodyText.lineCount >= 5) {
                    viewHolder.mBodyText.maxLines = 100
                }
            }

        }

        /**
         * Same request as FollowClickListener but without a tap delay. The menu is dismissed in
         * every case, including when nothing is sent because mUserId is empty.
         */
        inner class FollowMenuListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                val currentUser = mAuth!!.currentUser

                if (currentUser != null) {
                    if (!mUserId.isNullOrEmpty()) {
                        RetrofitClient.getInstance().followByLanguage(
                            item.mUserId,
                            mUserId!!,
                            GlobalApplication.getLanguage(),
                            {
                                followResult(it)
                            },
                            {
                                errorResult(it)
                            }
                        )
                    }
                } else {

                    SnackBarUtil2.setSnackBarLoginButton(
                        mMainView,
                        R.string.sign_in_require,
                        0,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                        R.string.move,
                        context
                    )

                }

                mMoreDialog?.dismiss()
            }

        }

        /**
         * Sends unfollow for the post's author; a response goes to unfollowResult. The menu is
         * dismissed whether or not a request was sent.
         */
        inner class UnfollowMenuListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                val currentUser = mAuth!!.currentUser

                if (currentUser != null) {
                    if (!mUserId.isNullOrEmpty()) {
                        RetrofitClient.getInstance().unfollow(
                            item.mUserId,
                            mUserId!!,
                            {
                                unfollowResult(it)
                            },
                            {
                                errorResult(it)
                            }
                        )
                    }
                } else {

                    SnackBarUtil2.setSnackBarLoginButton(
                        mMainView,
                        R.string.sign_in_require,
                        0,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                        R.string.move,
                        context
                    )

                }

                mMoreDialog?.dismiss()
            }

        }

        /**
         * Opens the report dialog with the two reason listeners and then dismisses the menu, so
         * mMoreDialog is closed while the new dialog stays up.
         */
        inner class ReportMenuListener(
            private val reportReason1Listener: View.OnClickListener,
            private val reportReason2Listener: View.OnClickListener
        ): View.OnClickListener {

            override fun onClick(view: View) {
                reportDialog(reportReason1Listener, reportReason2Listener)

                mMoreDialog?.dismiss()
            }

        }

        /**
         * Sends reportPost for this post as the current user; the response goes to reportResult,
         * which shows the outcome, and mReportConfirmDialog is dismissed afterwards in every case.
         */
        inner class ReportListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                val currentUser = mAuth!!.currentUser

                if (currentUser != null) {
                    if (!mUserId.isNullOrEmpty()) {
                        // 通報に送る
                        RetrofitClient.getInstance().reportPost(
                            item.mPostId,
                            mUserId!!,
                            {
                                reportResult(it)
                            },
                            {
                                errorResult(it)
                            }
                        )
                    }
                } else {

                    SnackBarUtil2.setSnackBarLoginButton(
                        mMainView,
                        R.string.sign_in_require,
                        0,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                        R.string.move,
                        context
                    )

                }

                mReportConfirmDialog?.dismiss()
            }

        }

        /**
         * Identical in behaviour to ReportListener, wired to the second reason button of the same
         * dialog.
         */
        inner class ReportConfirmListener(private val item: Post): View.OnClickListener {

            override fun onClick(view: View) {

                val currentUser = mAuth!!.currentUser

                if (currentUser != null) {
                    if (!mUserId.isNullOrEmpty()) {
                        // 通報に送る
                        RetrofitClient.getInstance().reportPost(
                            item.mPostId,
                            mUserId!!,
                            {
                                reportResult(it)
                            },
                            {
                                errorResult(it)
                            }
                        )
                    }
                } else {

                    SnackBarUtil2.setSnackBarLoginButton(
                        mMainView,
                        R.string.sign_in_require,
                        0,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                        R.string.move,
                        context
                    )

                }

                mReportConfirmDialog?.dismiss()
            }

        }

        /**
         * View type 0 inflates the native ad layout; 1 and any other value inflate item_post.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return when (viewType) {

                0 -> {
                    val mView: View = mInflater.inflate(R.layout.item_native_ad_post, parent, false)
                    NativeAdViewHolder(mView)
                }

                1 -> {
                    val mView: View = mInflater.inflate(R.layout.item_post, parent, false)
                    PostViewHolder(mView)
                }

                else -> {
                    val mView: View = mInflater.inflate(R.layout.item_post, parent, false)
                    PostViewHolder(mView)
                }

            }

        }

    }

    // ViewHolder関連
    class PostViewHolder(mView: View): RecyclerView.ViewHolder(mView) {

        val mProfileView: ImageView = mView.findViewById(R.id.profile_view)
        val mUserId: TextView = mView.findViewById(R.id.user_id)
        val mMoreView: ImageView = mView.findViewById(R.id.more_view)
        val mPhotoView: ImageView = mView.findViewById(R.id.photo_view)
        val mLikeView: ImageView = mView.findViewById(R.id.like_view)
        val mLikeFillView: ImageView = mView.findViewById(R.id.like_fill_view)
        val mCommentView: ImageView = mView.findViewById(R.id.comment_view)
        val mFollowView: ImageView = mView.findViewById(R.id.follow_view)
        val mLikeCount: TextView = mView.findViewById(R.id.like_count)
        val mCommentCount: TextView = mView.findViewById(R.id.comment_count)
        val mMessageView: ImageView = mView.findViewById(R.id.message_view)
        val mBodyText: TextView = mView.findViewById(R.id.body_text)
        val mTag: TextView = mView.findViewById(R.id.tag)
        val mTime: TextView = mView.findViewById(R.id.time)

    }

    private class NativeAdViewHolder(mView: View): RecyclerView.ViewHolder(mView) {

        val mAdView: UnifiedNativeAdView = mView.findViewById(R.id.ad_view)

        init {

            mAdView.mediaView = mView.findViewById(R.id.ad_media)
            mAdView.headlineView = mView.findViewById<View>(R.id.ad_headline)
            mAdView.bodyView = mView.findViewById<View>(R.id.ad_body)
            mAdView.callToActionView = mView.findViewById<View>(R.id.ad_call_to_action)
            mAdView.iconView = mView.findViewById<View>(R.id.ad_icon)
            mAdView.advertiserView = mView.findViewById<View>(R.id.ad_advertiser)

        }

    }

    // ItemDecoration関連
    class PostSpaceDecoration(private val spaceSize: Int): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, spaceSize)
        }
    }

    /**
     * Only a non-null response whose result is exactly "success" updates the post: its id gets
     * like flag 1 and the server's like count. Any other response is dropped without a message.
     */
    fun addLikeResult(likeResponse: LikeResponse?) {
        likeResponse?.let {

            if (!it.result.isNullOrEmpty() && it.result == "success") {
                mPostViewModel.updatePostLikeFill(it.postId, 1, it.likeCount)
            }

        }
    }

    /**
     * Same check as addLikeResult, but it writes like flag 0 with the returned like count.
     */
    fun cancelLikeResult(likeResponse: LikeResponse?) {
        likeResponse?.let {

            if (!it.result.isNullOrEmpty() && it.result == "success") {
                mPostViewModel.updatePostLikeFill(it.postId, 0, it.likeCount)
            }

        }
    }

    /**
     * Any result that is non-empty and not "fail" is passed unchanged as the first argument of
     * updatePostFollow, with follow flag 1; null, "" and "fail" are ignored.
     */
    fun followResult(result: String?) {
        if (!result.isNullOrEmpty() && result != "fail") {
            mPostViewModel.updatePostFollow(result, 1)
        }
    }

    /**
     * Same rule as followResult, but it writes follow flag 0.
     */
    fun unfollowResult(result: String?) {
        if (!result.isNullOrEmpty() && result != "fail") {
            mPostViewModel.updatePostFollow(result, 0)
        }
    }

    /**
     * "success" and "already" each show their own snackbar on mMainView; null, empty or any other
     * result shows nothing.
     */
    fun reportResult(result: String?) {
        result?.let {

            if (!it.isNullOrEmpty()) {
                if (it == "success") {
                    SnackBarUtil2.setSnackBar(
                        mMainView,
                        R.string.report_success,
                        -1,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                    )
                } else if (it == "already") {
                    SnackBarUtil2.setSnackBar(
                        mMainView,
                        R.string.report_already,
                        -1,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                    )
                }
            }

        }
    }

    /**
     * Logs a non-null message under TAG; the user sees nothing.
     */
    fun errorResult(errorMessage: String?) {
        errorMessage?.let {

            Log.e(TAG, it)

        }
    }

    /**
     * Each call builds a new MoreDialog and stores it in mMoreDialog before showing it, so later
     * dismiss calls reach the latest menu; back and outside touches can close it.
     */
    fun moreDialog(
        follower: Int,
        reportListener: View.OnClickListener,
        followingListener: View.OnClickListener,
        followingCancelListener: View.OnClickListener
    ) {
        mMoreDialog = MoreDialog(context, follower, reportListener, followingListener, followingCancelListener)

        val moreDialog = mMoreDialog
        moreDialog?.setCancelable(true)
        moreDialog?.setCanceledOnTouchOutside(true)
        moreDialog?.show()
    }

    /**
     * Builds a new ReportConfirmDialog with the two reason listeners and keeps it in
     * mReportConfirmDialog so those listeners can dismiss it; back and outside touches also close
     * it.
     */
    fun reportDialog(reportReason1Listener: View.OnClickListener, reportReason2Listener: View.OnClickListener) {
        mReportConfirmDialog = ReportConfirmDialog(context, reportReason1Listener, reportReason2Listener)

        val reportConfirmDialog = mReportConfirmDialog
        reportConfirmDialog?.setCancelable(true)
        reportConfirmDialog?.setCanceledOnTouchOutside(true)
        reportConfirmDialog?.show()
    }
}
