/*
 * Shows another user's profile screen: the profile from FollowViewModel fills the avatar, level
 * progress, counts, introduction and follow buttons, and the user's posts fill a three-column
 * paged grid below them. The signed-in user's id arrives later through UserViewModel. Only after
 * it arrives are the profile refresh and first post page requested, and only then do the follow,
 * unfollow and message actions go through, because each checks that mUserId is not empty. Follow
 * and unfollow call network helpers whose callbacks update the local counter, the buttons and
 * several other view models. The scroll listener sets mIsProcessing before it asks for more posts.
 * The posts observer clears that flag, and sets mIsEnd when a request comes back with an empty
 * list.
 */
package com.alvalix.wao.user

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.contents.LevelInfoActivity
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.firebase.MessageRoomActivity
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.followByLanguage
import com.alvalix.wao.network.model.UserPost
import com.alvalix.wao.network.model.UserProfileInfo
import com.alvalix.wao.network.unfollow
import com.alvalix.wao.post.SinglePostActivity
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.viewmodel.FollowViewModel
import com.alvalix.wao.viewmodel.FollowerListViewModel
import com.alvalix.wao.viewmodel.FollowingListViewModel
import com.alvalix.wao.viewmodel.PostSearchViewModel
import com.alvalix.wao.viewmodel.PostViewModel
import com.alvalix.wao.viewmodel.UserPostSearchViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class UserProfileActivity : AppCompatActivity()
{
    private lateinit var mMainView: View
    lateinit var mAuth: FirebaseAuth
    /**
     * Time of the last accepted message-icon tap, from SystemClock.elapsedRealtime; taps within
     * 1500 ms of it are ignored.
     */
    private var mMessageButtonTime = 0L
    /**
     * One debounce clock shared by the four follower/following views and the level info button, so
     * a tap on any of them blocks all five for 1000 ms.
     */
    private var mButtonTime = 0L
    /**
     * Local copy of the target's follower count, so follow and unfollow results can change the
     * shown number without a new profile load.
     */
    private var mFollowerCount = 0
    private var mFollowingCount = 0
    /**
     * Debounce clock shared by the add and minus buttons, so a follow and an unfollow cannot both
     * start within 1000 ms.
     */
    var mFollowButtonTime = 0L
    /**
     * Signed-in user's id; empty until UserViewModel emits a user with email, provider and
     * authToken all set, and reset to empty when it emits null.
     */
    var mUserId = ""
    /**
     * Profile owner's id, taken from the "user_id" extra; stays empty when the extra is missing.
     */
    var mTargetId = ""
    /**
     * Last non-empty avatar path from bindData, passed to MessageRoomActivity so the chat can show
     * it.
     */
    private var mTargetProfilePath = ""
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProfileView: ImageView
    private lateinit var mUserIdText: TextView
    private lateinit var mAddButton: ImageButton
    private lateinit var mMinusButton: ImageButton
    private lateinit var mMessageView: ImageView
    private lateinit var mFollowerCountText: TextView
    private lateinit var mFollowingCountText: TextView
    private lateinit var mFollowerText: TextView
    private lateinit var mFollowingText: TextView
    private lateinit var mPostCountText: TextView
    private lateinit var mLevelText: TextView
    private lateinit var mActivityPointText: TextView
    private lateinit var mLevelTitleText: TextView
    private lateinit var mIntroductionText: TextView
    /**
     * Base avatar request with circle crop and placeholder, built in onCreate; bindData adds a
     * source to it on each call.
     */
    private lateinit var mProfileRequest: GlideRequest<Drawable?>
    private lateinit var mUserProfileInfoViewModel: FollowViewModel
    private lateinit var mUserViewModel: UserViewModel
    private lateinit var mPostAdapter: PostAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var mFollowingListViewModel: FollowingListViewModel
    private lateinit var mFollowerListViewModel: FollowerListViewModel
    private lateinit var mReadPostViewModel: PostViewModel
    private lateinit var mFollowPostViewModel: PostSearchViewModel
    /**
     * Side length in pixels of each grid cell, set in onCreate before the adapter creates any
     * holder.
     */
    private var mPhotoSize = 0
    private lateinit var mThumbnailRequest: GlideRequest<Drawable?>
    private lateinit var mPostViewModel: UserPostSearchViewModel
    /**
     * True while a page request started by the scroll listener has not yet produced a posts
     * emission; stops repeated requests while scrolling.
     */
    private var mIsProcessing = false
    /**
     * Set once a requested page comes back empty; nothing in this class clears it, so the scroll
     * listener stops asking for pages until the activity is recreated.
     */
    private var mIsEnd = false

    /**
     * Fills the header from one profile emission; it is called again on every later emission, and
     * each call replaces the click listeners below.
     */
    private fun bindData(profile: UserProfileInfo?)
    {
        profile?.let {

            val profilePath = profile.profilePath!!
            val builder = if (profilePath.isNotEmpty())
            {
                mTargetProfilePath = profilePath

                // The first 38 characters (fewer for a shorter path) are compared with the
                // configured CloudFront base, and only paths on that host get the sized variant.
                val base = profilePath.take(38)
                if (base == this.getString(R.string.aws_cloud_front))
                    // Paths on that host first try the suffixed URL; if that load fails, the error
                    // request loads the plain path with the same circle crop.
                    mProfileRequest.load(profilePath + "?d=200x200")
                        .error(
                            GlideApp.with(this).asDrawable()
                                .circleCrop()
                                .load(profilePath)
                        )
                else
                    mProfileRequest.load(profilePath)
            }
            else
            {
                // An empty path shows the bundled default avatar, and mTargetProfilePath keeps its
                // previous value.
                mProfileRequest.load(
                    ResourcesCompat.getDrawable(
                        this.resources,
                        R.drawable.profile2,
                        null
                    )
                )
            }
            builder.into(mProfileView)

            val level = profile.level
            val resources = this.resources.getStringArray(R.array.level_title)
            val resPoint = this.resources.getIntArray(R.array.level_req_point)
            // Levels 1 to 39 show progress inside the current band; level 40 shows a full bar, and
            // any other level leaves the bar and title as they were. Example with assumed points:
            // level 5, resPoint[4] = 100, resPoint[5] = 300 and activityPoint 200 give (200 - 100)
            // / (300 - 100) * 100 = 50.
            if (level in 1..39)
            {
                val levelReqPoint = resPoint[level].toDouble()
                val currentLevelLimitPoint = resPoint[level - 1].toDouble()
                val gainedPoint = profile.activityPoint - currentLevelLimitPoint
                // At or below the band's lower limit the progress bar is not written, so it keeps
                // its previous value.
                if (gainedPoint > 0)
                    mProgressBar.progress =
                        (gainedPoint / (levelReqPoint - currentLevelLimitPoint) * 100).toInt()
                // Titles are stored one per level starting at index 0, so level n reads index n -
                // 1.
                mLevelTitleText.text = resources[level - 1]

            }
            else if (level == 40)
            {
                mProgressBar.progress = 100
                mLevelTitleText.text = resources[level - 1]
            }
            mLevelText.text = getString(R.string.level_text, level)
            mActivityPointText.text = getString(R.string.exp_text, profile.activityPoint)
            mFollowerCount = profile.followerCount
            mFollowingCount = profile.followingCount

            mPostCountText.text = profile.postCount.toString()
            mFollowerCountText.text = profile.followerCount.toString()
            mFollowingCountText.text = profile.followingCount.toString()
            mIntroductionText.text = profile.introduction

            // The count views and label views share targets: page_index 0 is sent by the follower
            // views and 1 by the following views.
            mFollowerCountText.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000)
                {
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(this, FollowActivity::class.java)
                    intent.putExtra("user_id", mTargetId)
                    intent.putExtra("page_index", 0)
                    startActivity(intent)
                }
            }
            mFollowingCountText.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000)
                {
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(this, FollowActivity::class.java)
                    intent.putExtra("user_id", mTargetId)
                    intent.putExtra("page_index", 1)
                    startActivity(intent)
                }
            }
            mFollowerText.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000)
                {
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(this, FollowActivity::class.java)
                    intent.putExtra("user_id", mTargetId)
                    intent.putExtra("page_index", 0)
                    startActivity(intent)
                }
            }
            mFollowingText.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000)
                {
                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(this, FollowActivity::class.java)
                    intent.putExtra("user_id", mTargetId)
                    intent.putExtra("page_index", 1)
                    startActivity(intent)
                }
            }

            // A follower value of 0 shows only the add button and 1 shows only the minus button.
            // Any other value hides both buttons.
            if (profile.follower == 0)
            {
                mAddButton.visibility = View.VISIBLE
            }
            else if (1 == profile.follower)
            {
                mAddButton.visibility = View.GONE
                mMinusButton.visibility = View.VISIBLE
                // Returning here skips the line below that would hide the minus button again.
                return
            }
            else
            {
                mAddButton.visibility = View.GONE
            }

            mMinusButton.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        mMainView = findViewById(R.id.user_profile_activity)

        mAuth = FirebaseAuth.getInstance()

        val intent = intent
        // The target id is fixed here, before any listener or observer that reads it is set up.
        val userId = intent?.getStringExtra("user_id")
        userId?.let {
            mTargetId = userId
        }

        mProfileView = findViewById(R.id.profile_view)
        mPostCountText = findViewById(R.id.post_count)
        mFollowerCountText = findViewById(R.id.follower_count)
        mFollowingCountText = findViewById(R.id.following_count)
        mFollowerText = findViewById(R.id.follower_text)
        mFollowingText = findViewById(R.id.following_text)
        mUserIdText = findViewById(R.id.user_id)
        mLevelText = findViewById(R.id.level_text)
        mLevelTitleText = findViewById(R.id.level_title)
        mActivityPointText = findViewById(R.id.exp)
        mIntroductionText = findViewById(R.id.introduction)
        mProgressBar = findViewById(R.id.progressBar)

        val button = findViewById<ImageButton>(R.id.back_button)
        button.setOnClickListener {
            finish()
        }

        mAddButton = findViewById(R.id.add_button)
        // A follow request is sent only when the tap passes the debounce, Firebase has a current
        // user, and mUserId has been filled in by the user observer; any other tap does nothing.
        mAddButton.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000)
            {
                mFollowButtonTime = SystemClock.elapsedRealtime()

                if (mAuth.currentUser != null)
                {
                    if (mUserId.isNotEmpty())
                    {
                        val service = RetrofitClient.getInstance()!!
                        val language = GlobalApplication.getLanguage()
                        // The success callback receives a string that followResult checks against
                        // "fail" and "already"; the error callback only logs.
                        followByLanguage(
                            service,
                            mTargetId,
                            mUserId,
                            language,
                            { o: String? -> followResult(o) },
                            { o: String -> errorResult(o) })
                    }
                }
            }
        }

        mMinusButton = findViewById(R.id.minus_button)
        mMinusButton.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000)
            {
                mFollowButtonTime = SystemClock.elapsedRealtime()

                if (mAuth.currentUser != null)
                {
                    if (mUserId.isNotEmpty())
                    {
                        val service = RetrofitClient.getInstance()!!
                        // Unlike follow, no language is passed; the result goes to unfollowResult.
                        unfollow(
                            service,
                            mTargetId,
                            mUserId, { o: String? -> unfollowResult(o) },
                            { o: String -> errorResult(o) })
                    }
                }
            }
        }

        mMessageView = findViewById(R.id.message_view)
        // The message icon stays hidden until the user observer knows that the viewer is someone
        // other than the target.
        mMessageView.visibility = View.INVISIBLE
        mMessageView.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mMessageButtonTime > 1500)
            {
                mMessageButtonTime = SystemClock.elapsedRealtime()

                if (mAuth.currentUser != null)
                {
                    // Messaging oneself is blocked here as well as by hiding the icon.
                    if (mUserId.isNotEmpty() && mTargetId.isNotEmpty() && mUserId != mTargetId)
                    {
                        val targetIntent = Intent(this, MessageRoomActivity::class.java)
                        targetIntent.putExtra("user_id", mTargetId)
                        targetIntent.putExtra(MessageRoomActivity.PROFILE_PATH, mTargetProfilePath)
                        startActivity(targetIntent)
                    }
                }
            }
        }
        val levelInfoButton = findViewById<ImageButton>(R.id.level_info_button)
        levelInfoButton.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mButtonTime > 1000)
            {
                mButtonTime = SystemClock.elapsedRealtime()

                val levelInfoIntent = Intent(this, LevelInfoActivity::class.java)
                startActivity(levelInfoIntent)
            }
        }

        if (mTargetId.isNotEmpty())
            mUserIdText.text = mTargetId

        val factory = RepositoryModule.provideUserProfileInfoViewModelFactory(this)
        mUserProfileInfoViewModel = ViewModelProviders.of(this, factory).get(FollowViewModel::class.java)
        // The first emission may come from select alone; once the viewer's id is known,
        // get(mTargetId, mUserId) runs, and its result reaches bindData through this same
        // observer.
        mUserProfileInfoViewModel.select(mTargetId).observe(this, { profile: UserProfileInfo? ->
            if (profile != null)
                bindData(profile)
        })

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // A user that has any of email, provider or authToken empty is skipped entirely, so
        // mUserId and the message icon keep their previous state.
        mUserViewModel.selectUser().observe(this, { user: UserEntity2? ->
            if (user != null &&
                (user.email == "" || user.provider == "" || user.authToken == "")
            )
                return@observe

            if (user != null)
            {
                mUserId = user.userId
                mUserProfileInfoViewModel.get(mTargetId, mUserId)

                // This callback runs only after the activity starts, so mPostViewModel, assigned
                // later in onCreate, is already set here.
                mPostViewModel.requestSaveAndData(mTargetId)

                mMessageView.visibility =
                    if (mTargetId == mUserId)
                        View.INVISIBLE
                    else
                        View.VISIBLE
            }
            else
            {
                mUserId = ""
                mMessageView.visibility = View.INVISIBLE
            }
        })

        val followingFactory = RepositoryModule.provideFollowingListViewModelFactory(this)
        mFollowingListViewModel = ViewModelProviders.of(this, followingFactory).get(FollowingListViewModel::class.java)

        val followerFactory = RepositoryModule.provideFollowerListViewModelFactory(this)
        mFollowerListViewModel = ViewModelProviders.of(this, followerFactory).get(FollowerListViewModel::class.java)

        val readPostFactory = RepositoryModule.providePostViewModelFactory(this)
        mReadPostViewModel = ViewModelProviders.of(this, readPostFactory).get(PostViewModel::class.java)

        val followPostFactory = RepositoryModule.provideFollowPostViewModelFactory(this)
        mFollowPostViewModel = ViewModelProviders.of(this, followPostFactory).get(PostSearchViewModel::class.java)

        val spacingInPixels = resources.getDimensionPixelSize(
            R.dimen.photo_card_grid_spacing_small
        )
        // Three cells share the width after two gaps. Example: 1080 px width and 8 px spacing give
        // (1080 - 16) / 3 = 354 px per cell.
        mPhotoSize = (resources.displayMetrics.widthPixels - spacingInPixels * 2) / 3

        mProfileRequest = GlideApp.with(this)
            .asDrawable()
            .circleCrop()
            .placeholder(
                ResourcesCompat.getDrawable(
                    this.resources,
                    R.drawable.profile2,
                    null
                )
            )

        // Cross-fade is enabled so a loaded thumbnail fades over the loading placeholder.
        val options = DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()

        mThumbnailRequest = GlideApp.with(this)
            .asDrawable()
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade(options))
            .placeholder(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.logo_loading_300,
                    null
                )
            )

        val postFactory = RepositoryModule.provideUserPostViewModelFactory(this)
        mPostViewModel = ViewModelProviders.of(this, postFactory).get(UserPostSearchViewModel::class.java)

        // grid view
        mRecyclerView = findViewById(R.id.recycler_view)
        mLayoutManager = GridLayoutManager(this, 3)
        mRecyclerView.layoutManager = mLayoutManager
        // The Rect is set as left, top, right, bottom. Column 0 gets a right gap and column 2 a
        // left gap, while column 1 gets neither, so each row has exactly two horizontal gaps,
        // matching the 2 * spacing subtracted for mPhotoSize.
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration()
        {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
            {
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION)
                    return
                val column = position % 3
                if (column == 0)
                    outRect[0, spacingInPixels, spacingInPixels] = spacingInPixels
                else if (column == 1)
                    outRect[0, spacingInPixels, 0] = spacingInPixels
                else
                    outRect[spacingInPixels, spacingInPixels, 0] = spacingInPixels
            }
        })

        // The cast holds because PostAdapter is the only adapter set. Clearing the Glide target
        // stops any pending load and releases the image before the holder is reused.
        mRecyclerView.setRecyclerListener { holder: RecyclerView.ViewHolder ->
            val photoHolder = holder as PhotoViewHolder
            GlideApp.with(this).clear(photoHolder.mPhotoView)
        }
        // Rows that fit on one screen, e.g. 1920 / 354 = 5. The pool for view type 0, the only
        // type this adapter creates, then keeps 3 * 5 * 2 = 30 holders, about two screens of
        // cells.
        val maxBufferedPhotoRows = resources.displayMetrics.heightPixels / mPhotoSize
        mRecyclerView.recycledViewPool
            .setMaxRecycledViews(0, 3 * maxBufferedPhotoRows * 2)
        mRecyclerView.setItemViewCacheSize(20)

        mPostAdapter = PostAdapter()
        mRecyclerView.adapter = mPostAdapter
        // Starts observing posts and errors before the delete and search below, so their results
        // are received.
        initAdapter()

        // Runs on every create, before the search and before any later page request from the user
        // observer or the scroll listener.
        mPostViewModel.deleteByUserId(mTargetId)

        if (mTargetId.isNotEmpty())
            mPostViewModel.searchPost(mTargetId)

        savedInstanceState?.let {
            val mScrollPositionIndex = it.getInt(STATE_POSITION_INDEX)
            // Restores the position saved by onSaveInstanceState.
            mRecyclerView.scrollToPosition(mScrollPositionIndex)
        }

        val nestedScrollView = findViewById<NestedScrollView>(R.id.nested_scroll_view)
        // Works only on downward scrolls, while no request is pending and before the end is
        // reached. The grid lies inside the NestedScrollView, so the scroll coordinates are used
        // to find a child under them.
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView, scrollX: Int, scrollY: Int, _: Int, oldScrollY: Int ->

            if (scrollY > oldScrollY && !mIsProcessing && !mIsEnd)
            {
                val size = mPostAdapter.itemCount

                val child = mRecyclerView.findChildViewUnder(
                    scrollX.toFloat(),
                    scrollY.toFloat()
                )
                child?.let {

                    var index = mRecyclerView.getChildAdapterPosition(it)
                    if (!mIsProcessing)
                        // A new page is requested when the found child is within 45 items of the
                        // loaded count. Example: 60 items loaded and index 20 give 65 >= 60, so a
                        // request starts.
                        if (index + 45 >= size)
                        {
                            mIsProcessing = true
                            mPostViewModel.requestSaveAndData(mTargetId)
                        }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK)
        {
            // The result comes from SinglePostActivity, which is started with REQUEST_MESSAGE. Its
            // data carries a bundle under MESSAGE_TYPE that holds both the post id and the message
            // type, and both must be present.
            if (requestCode == REQUEST_MESSAGE)
            {
                val bundle = data?.getBundleExtra(MESSAGE_TYPE)
                val postId = bundle?.getString(POST_ID)
                val messageType = bundle?.getString(MESSAGE_TYPE)
                if (!postId.isNullOrEmpty() && !messageType.isNullOrEmpty())
                    processMessage(postId, messageType)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // The index is read back in onCreate and passed to scrollToPosition.
        outState.putInt(STATE_POSITION_INDEX, mLayoutManager.findFirstVisibleItemPosition())
    }

    private fun initAdapter()
    {
        // A non-empty list ends the pending request and is handed to the adapter, which diffs it
        // with REPO_COMPARATOR. An empty list marks the end only when a scroll request is pending;
        // otherwise it is ignored.
        mPostViewModel.posts.observe(this, { postList: PagedList<UserPost>? ->
            Log.d("Activity", "list: " + postList!!.size)
            if (postList.size > 0)
            {
                mIsProcessing = false
                mPostAdapter.submitList(postList)
            }
            else if (mIsProcessing)
            {
                mIsProcessing = false
                mIsEnd = true
            }
        })

        mPostViewModel.networkErrors.observe(this, {
            // network errors are not shown on this screen
        })
    }

    /**
     * Any non-empty string other than "fail" or "already" is taken as the followed user's id. The
     * UI is switched at once, and the change is then pushed to the profile, the follow lists and
     * both post view models, with 1 meaning followed.
     */
    fun followResult(userId: String?)
    {
        if (!userId.isNullOrEmpty())
        {
            if (userId != "fail" && userId != "already")
            {
                mAddButton.visibility = View.GONE
                mMinusButton.visibility = View.VISIBLE

                // Counts up locally rather than waiting for a new profile; the displayed text is
                // updated from the same field.
                mFollowerCount++
                mFollowerCountText.text = mFollowerCount.toString()

                mUserProfileInfoViewModel.follow(userId)
                mUserProfileInfoViewModel.updateFollowCount(userId)
                mFollowingListViewModel.updateFollow(userId, 1)
                mFollowerListViewModel.updateFollow(userId, 1)
                mReadPostViewModel.updatePostFollow(userId, 1)
                mFollowPostViewModel.updatePostFollow(userId, 1)

                // The viewer's own following count changes too, so it is refreshed as well as the
                // target's.
                mUserProfileInfoViewModel.updateFollowCount(mUserId)
            }
        }
    }

    /**
     * Mirrors followResult with 0 meaning not followed; only "fail" is rejected here, and there is
     * no "already" case.
     */
    fun unfollowResult(userId: String?)
    {
        if (!userId.isNullOrEmpty())
        {
            if (userId != "fail")
            {
                mMinusButton.visibility = View.GONE
                mAddButton.visibility = View.VISIBLE

                // The count never goes below zero, even if it was already 0 when the result came
                // in.
                if (mFollowerCount > 0)
                {
                    mFollowerCount--
                    mFollowerCountText.text = mFollowerCount.toString()
                }

                mUserProfileInfoViewModel.unfollow(userId)
                mUserProfileInfoViewModel.updateFollowCount(userId)
                mFollowingListViewModel.updateFollow(userId, 0)
                mFollowerListViewModel.updateFollow(userId, 0)
                mReadPostViewModel.updatePostFollow(userId, 0)
                mFollowPostViewModel.updatePostFollow(userId, 0)

                mUserProfileInfoViewModel.updateFollowCount(mUserId)
            }
        }
    }

    /**
     * Shared error callback for follow and unfollow; it only logs under TAG, and the buttons and
     * counts stay unchanged.
     */
    fun errorResult(error: String)
    {
        error.let {
            Log.e(TAG, it)
        }
    }

    /**
     * Only DELETE_POST_MESSAGE is handled; any other type is ignored. A delete removes the post
     * from the view model and shows a snackbar on mMainView.
     */
    private fun processMessage(postId: String, messageType: String)
    {
        when (messageType)
        {
            DELETE_POST_MESSAGE ->
            {
                mPostViewModel.deleteOne(postId)

                SnackBarUtil2.setSnackBar(
                    mMainView,
                    R.string.delete_post,
                    0,
                    ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                )
            }
        }
    }

    /**
     * Holds the cell image and the three type icons; they are looked up once per inflated cell and
     * kept while the holder is reused.
     */
    internal class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val mPhotoView: ImageView = itemView.findViewById(R.id.square_photo)
        val mIconPost: ImageView = itemView.findViewById(R.id.icon_post)
        val mIconReport: ImageView = itemView.findViewById(R.id.icon_report)
        val mIconRelation: ImageView = itemView.findViewById(R.id.icon_relation)
    }

    private inner class PostAdapter :
        PagedListAdapter<UserPost, PhotoViewHolder>(REPO_COMPARATOR)
    {
        /**
         * Inflates cells with the activity's context, so the inflated views use the activity's
         * theme.
         */
        private val mInflater: LayoutInflater = LayoutInflater.from(this@UserProfileActivity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder
        {
            val itemView = mInflater.inflate(R.layout.square_photo, parent, false)
            val layoutParams = itemView.layoutParams
            // Each cell is forced to an mPhotoSize square, whatever size the layout file declares.
            layoutParams.width = mPhotoSize
            layoutParams.height = mPhotoSize
            return PhotoViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int)
        {
            // getItem can return null, for example for a placeholder slot in a paged list; that
            // slot is left with whatever the recycled holder last showed.
            getItem(position)?.let {
                val builder = if (it.mPath.isNotEmpty())
                {
                    // The suffixed URL is tried first; if it fails, the plain path loads as a
                    // fallback, with a thumbnail at 0.2 of its size.
                    val path = it.mPath + "?d=200x200"
                    mThumbnailRequest.load(path)
                        .error(
                            GlideApp.with(this@UserProfileActivity).load(it.mPath).thumbnail(0.2F)
                        )
                }
                else
                {
                    mThumbnailRequest.load(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.loading_image2,
                            null
                        )
                    )
                }
                builder.into(holder.mPhotoView)

                holder.mPhotoView.setOnClickListener { view: View? ->
                    val intent = Intent(
                        this@UserProfileActivity,
                        SinglePostActivity::class.java
                    )

                    intent.putExtra(POST_ID, it.mPostId)
                    intent.putExtra(POST_TYPE, USER_PROFILE_ACTIVITY)

                    // The result comes back through onActivityResult with REQUEST_MESSAGE, where a
                    // delete message removes this post from the grid.
                    startActivityForResult(intent, REQUEST_MESSAGE)
                }

                // Holders are reused, so each branch must set every icon. "certification" shows
                // the relation icon and returns before the last line hides it, and every other
                // type ends with the relation icon hidden.
                if (it.mSubType == "post")
                {
                    holder.mIconPost.visibility = View.VISIBLE
                    holder.mIconReport.visibility = View.GONE

                }
                else if (it.mSubType == "report")
                {
                    holder.mIconPost.visibility = View.GONE
                    holder.mIconReport.visibility = View.VISIBLE
                }
                else if (it.mSubType == "certification")
                {
                    holder.mIconPost.visibility = View.GONE
                    holder.mIconReport.visibility = View.GONE
                    holder.mIconRelation.visibility = View.VISIBLE

                    return
                }
                else
                {
                    holder.mIconPost.visibility = View.GONE
                    holder.mIconReport.visibility = View.GONE
                }
                holder.mIconRelation.visibility = View.GONE
            }
        }
    }

    companion object
    {
        private val TAG = UserProfileActivity::class.java.simpleName
        private const val STATE_POSITION_INDEX = "state_position_index"

        const val USER_ID = "user_id"
        const val PAGE_INDEX = "page_index"

        const val MESSAGE_TYPE = "message_type"
        const val POST_ID = "post_id"
        const val POST_TYPE = "post_type"
        const val DELETE_POST_MESSAGE = "delete_post"
        const val USER_PROFILE_ACTIVITY = "user_profile_activity"
        const val REQUEST_MESSAGE = 300

        // Two posts count as the same item when their post ids match. Their contents count as
        // unchanged when UserPost equality holds, and only then is the cell not rebound.
        private val REPO_COMPARATOR: DiffUtil.ItemCallback<UserPost> =
            object : DiffUtil.ItemCallback<UserPost>()
            {
                override fun areItemsTheSame(oldItem: UserPost, newItem: UserPost): Boolean
                {
                    return oldItem.mPostId == newItem.mPostId
                }

                override fun areContentsTheSame(oldItem: UserPost, newItem: UserPost): Boolean
                {
                    return oldItem == newItem
                }
            }
    }
}
