/*
 * Shows the signed-in user's own account page: profile photo, user ID, level bar, activity points,
 * self-introduction, post/follower/following counts, and a three-column grid of the user's posts
 * loaded page by page. The current-user LiveData from UserViewModel drives everything. When a
 * signed-in user appears, it starts the post search and the profile-info observer and request.
 * When profile info arrives in bindData, it fills the counts and level bar and, once per user,
 * asks for the first page of posts. The post PagedList feeds PostAdapter. The scroll listener
 * requests later pages, guarded by the mIsProcessing and mIsEnd flags. A missing or signed-out
 * user resets the screen through initData and opens the login screen.
 */
package com.alvalix.wao.account

import android.app.Activity.RESULT_OK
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

import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.account.auth.LoginActivity
import com.alvalix.wao.account.auth.MyProfileActivity
import com.alvalix.wao.contents.LevelInfoActivity
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.image.ImageActivity
import com.alvalix.wao.network.model.UserPost
import com.alvalix.wao.network.model.UserProfileInfo
import com.alvalix.wao.post.SingleMyPostActivity
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.FollowActivity
import com.alvalix.wao.user.IntroductionActivity
import com.alvalix.wao.viewmodel.FollowViewModel
import com.alvalix.wao.viewmodel.UserPostSearchViewModel
import com.alvalix.wao.viewmodel.UserViewModel

/**
 * A simple [Fragment] subclass.
 */
class MyAccountFragment : Fragment() {

    // 表示非同期処理で使用
    private var mIsProcessing = false
    /**
     * Set once a page request returns an empty list. From then on the scroll listener stops asking
     * for more pages until initData or a new view clears it.
     */
    private var mIsEnd = false
    /**
     * True until bindData has sent the first page request for the current user. This stops later
     * profile-info updates from requesting the first page again.
     */
    private var mIsFirst = true
    // ユーザーID
    private var mUserId = ""
    // 画像Path
    private var mPath = ""
    // 写真Height
    private var mPhotoSize = 0
    /**
     * Kept as a field so onSaveInstanceState can read the first visible position that onCreateView
     * restores with scrollToPosition.
     */
    private lateinit var mLayoutManager: GridLayoutManager
    // RecyclerView
    private lateinit var mRecyclerView: RecyclerView
    // 写真アダプター
    private lateinit var mPostAdapter: PostAdapter
    // Main View
    private lateinit var mMainView: View
    // ユーザープロファイル写真View
    private lateinit var mProfileView: ImageView
    // 写真数,フォロワー数,フォロー数テキスト
    private lateinit var mPostCountText: TextView
    private lateinit var mFollowerCountText: TextView
    private lateinit var mFollowerText: TextView
    private lateinit var mFollowingCountText: TextView
    private lateinit var mFollowingText: TextView
    // ユーザーIDテキスト
    private lateinit var mUserIdText: TextView
    // レベルテキスト,アクテピィーポイントテキスト,自己PRテキスト
    private lateinit var mLevelText: TextView
    private lateinit var mLevelTitleText: TextView
    private lateinit var mActivityPointText: TextView
    private lateinit var mIntroductionText: TextView
    // レベルをバーで表記
    private lateinit var mProgressBar: ProgressBar

    // プロファイル写真,Thumbnail用RequestBuilder
    private lateinit var mProfileRequest: GlideRequest<Drawable>
    private lateinit var mThumbnailRequest: GlideRequest<Drawable>

    // PostのViewModel
    private lateinit var mPostViewModel: UserPostSearchViewModel
    // Followのペイジ情報ViewModel
    private lateinit var mUserProfileInfoViewModel: FollowViewModel
    // User情報のViewModel
    private lateinit var mUserViewModel: UserViewModel
    // ユーザーの認証用Clientクラス(Firebase)
    private lateinit var mAuth: FirebaseAuth

    // Button Click時,Double Click防止用(Millisecond:ミリ秒)
    private var mSignInButtonTime: Long = 0
    /**
     * mProfileButtonTime is shared by the profile image, camera and setting buttons. A tap on any
     * of them blocks all three for 1000 ms.
     */
    private var mProfileButtonTime: Long = 0
    private var mLevelInfoButtonTime: Long = 0
    private var mIntroductionButtonTime: Long = 0
    private var mFollowButtonTime: Long = 0
    /**
     * Unlike the other tap timestamps this one is not private. It is read and written by
     * PostAdapter's PostClickListener, so all grid items share a single 1500 ms throttle.
     */
    var mPhotoTime: Long = 0

    /**
     * The string keys are Intent extra names shared with the activities started here.
     * REQUEST_DELETE_COUNT is the request code that routes the SingleMyPostActivity result to
     * updatePostCount.
     */
    companion object {
        const val PAGE_INDEX = "page_index"
        const val USER_ID = "user_id"
        const val POST_ID = "post_id"
        const val SUB_TYPE = "sub_type"
        const val DELETE_COUNT = "delete_count"
        const val INTRODUCTION = "introduction"
        const val REQUEST_DELETE_COUNT = 101
        private const val STATE_POSITION_INDEX = "state_position_index"
        /**
         * Lets PagedListAdapter diff pages. Two posts are the same item when their mPostId
         * matches, and unchanged when they are equal by ==, which calls equals.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<UserPost>() {
            override fun areItemsTheSame(oldItem: UserPost, newItem: UserPost): Boolean =
                oldItem.mPostId == newItem.mPostId

            override fun areContentsTheSame(oldItem: UserPost, newItem: UserPost): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Inflates the layout and binds the views. It sets up the throttled click handlers, the Glide
     * request builders, the three ViewModels, the grid and the paging scroll listener, then resets
     * the per-view state. The user observer is registered before mPostViewModel is assigned. This
     * works because LiveData delivers only once the view lifecycle is started, which is after this
     * method returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_my_account, container, false)

        // User認証用Clientクラスインスタンス(Firebase)
        mAuth = FirebaseAuth.getInstance()
        // UI初期化
        mPostCountText = mMainView.findViewById(R.id.post_count)
        mFollowerCountText = mMainView.findViewById(R.id.follower_count)
        mFollowingCountText = mMainView.findViewById(R.id.following_count)
        mFollowerText = mMainView.findViewById(R.id.follower_text)
        mFollowingText = mMainView.findViewById(R.id.following_text)
        mUserIdText = mMainView.findViewById(R.id.user_id)
        mLevelText = mMainView.findViewById(R.id.level_text)
        mLevelTitleText = mMainView.findViewById(R.id.level_title)
        mActivityPointText = mMainView.findViewById(R.id.exp)
        mIntroductionText = mMainView.findViewById(R.id.introduction_helper)
        mProgressBar = mMainView.findViewById(R.id.progressBar)
        val mButtonSignIn = mMainView.findViewById<MaterialButton>(R.id.button_sign_in)
        // ログインと新規登録Click処理設定
        mButtonSignIn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Double Click防止でミリ秒間隙が1500以上の場合のみイベント発生
                if (SystemClock.elapsedRealtime() - mSignInButtonTime > 1500) {
                    mSignInButtonTime = SystemClock.elapsedRealtime()
                    // ログインAcitivityを要請
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })
        // ProfileView Click処理設定
        mProfileView  = mMainView.findViewById(R.id.profile_view)
        // Opens ImageActivity with REQUEST_IMAGE_TYPE 1 for a signed-in user. Otherwise it shows a
        // snack bar with a login button. The camera button below does exactly the same.
        mProfileView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                if (SystemClock.elapsedRealtime() - mProfileButtonTime > 1000) {
                    mProfileButtonTime = SystemClock.elapsedRealtime()
                    // ログインUserのみ真
                    if (mAuth.currentUser != null) {
                        // 写真要請Acitivityを要請
                        val intent = Intent(activity, ImageActivity::class.java)
                        intent.putExtra(ImageActivity.REQUEST_IMAGE_TYPE, 1)
                        startActivity(intent)
                    }
                    // ログインしていない場合、ログインユーザーに招待案内
                    else {
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            0, ResourcesCompat.getColor(resources, R.color.snack_bar_background, null), R.string.move, context)
                    }
                }
            }
        })
        // ImageButton Click処理設定
        val mButtonCamera = mMainView.findViewById<ImageButton>(R.id.camera_button)
        // Uses the same mProfileButtonTime as the profile image, so the two cannot both fire
        // within one second.
        mButtonCamera.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                if (SystemClock.elapsedRealtime() - mProfileButtonTime > 1000) {
                    mProfileButtonTime = SystemClock.elapsedRealtime()
                    // ログインユーザーのみ真
                    if (mAuth.currentUser != null) {
                        // 写真要請Acitivityを要請
                        val intent = Intent(activity, ImageActivity::class.java)
                        intent.putExtra(ImageActivity.REQUEST_IMAGE_TYPE, 1)
                        startActivity(intent)
                    }
                    // ログインしていない場合、ログインユーザーに招待案内
                    else {
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            0, ResourcesCompat.getColor(resources, R.color.snack_bar_background, null), R.string.move, context
                        )
                    }
                }
            }
        })
        // ImageButton Click処理設定
        val mButtonSetting = mMainView.findViewById<ImageButton>(R.id.setting_button)
        // Opens MyProfileActivity for a signed-in user and shows the login snack bar otherwise. It
        // shares the profile-button throttle.
        mButtonSetting.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                if (SystemClock.elapsedRealtime() - mProfileButtonTime > 1000) {
                    mProfileButtonTime = SystemClock.elapsedRealtime()
                    // ログインユーザーのみ真
                    if (mAuth.currentUser != null) {
                        // プロファイル設定Acitivityを要請
                        val intent = Intent(context, MyProfileActivity::class.java)
                        startActivity(intent)
                    }
                    // ログインユーザーでない場合、ログインユーザーに招待案内
                    else {
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            0, ResourcesCompat.getColor(resources, R.color.snack_bar_background, null), R.string.move, context
                        )
                    }
                }
            }
        })
        // ImageButton Click処理設定
        val mButtonLevelInfo = mMainView.findViewById<ImageButton>(R.id.level_info_button)
        mButtonLevelInfo.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                if (SystemClock.elapsedRealtime() - mLevelInfoButtonTime > 1000) {
                    mLevelInfoButtonTime = SystemClock.elapsedRealtime()
                    // WAOポイントペイジ(ふるまいヒント)Acitivityを要請
                    val intent = Intent(context, LevelInfoActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        // Click処理設定
        val mButtonEdit = mMainView.findViewById<ImageButton>(R.id.edit_button)
        mButtonEdit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Double Click防止でミリ秒間隙が1500以上の場合のみイベント発生
                if (SystemClock.elapsedRealtime() - mIntroductionButtonTime > 1500) {
                    mIntroductionButtonTime = SystemClock.elapsedRealtime()
                    // 自己PR修正Acitivityを要請
                    // ログインユーザーのみ真
                    if (mAuth.currentUser != null) {
                        // Besides needing a signed-in user, the editor opens only after the user
                        // observer has set mUserId. Before that, a tap is silently ignored.
                        if (mUserId.isNotEmpty()) {
                            // Viewの文字列がintroduction_helper以外の場合、プロファイル文字列を送出
                            val introduction = mIntroductionText.text
                            var text = ""
                            // The placeholder helper string is shown when there is no
                            // introduction, so it is not passed on. For example, showing the
                            // helper text sends "" as INTRODUCTION, while "Hello" is sent as
                            // "Hello".
                            if (!(introduction.isNullOrEmpty()) && introduction != getString(R.string.introduction_helper)) {
                                text = introduction.toString()
                            }

                            val intent = Intent(context, IntroductionActivity::class.java)
                            intent.putExtra(INTRODUCTION, text)
                            startActivity(intent)
                        }
                    }
                    else {
                        // ログインをUserに招待案内
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            0, ResourcesCompat.getColor(resources, R.color.snack_bar_background, null), R.string.move, context
                        )
                    }
                }
            }
        })

        // GridLayoutManagerのsacingを設定
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.photo_card_grid_spacing_small)
        // GridLayoutManagerの3つのアイテムをディスプレイWidthから計算
        mPhotoSize = (resources.displayMetrics.widthPixels - spacingInPixels * 2) / 3

        // 丸いProfile写真用RequestBuilder
        mProfileRequest = GlideApp.with(this@MyAccountFragment)
            .asDrawable()
            .circleCrop()
            .placeholder(
                ResourcesCompat.getDrawable(resources, R.drawable.profile2, null)
            )

        // Thumbnail要請のためのRequestBuilder
        val imageOptions: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        // Grid thumbnails are center-cropped with a cross-fade and show logo_loading_300 while
        // loading. The adapter reuses this builder for every cell by calling load on it.
        mThumbnailRequest = GlideApp.with(this@MyAccountFragment)
            .asDrawable()
            .centerCrop()
            .transition(
                DrawableTransitionOptions.withCrossFade(
                    imageOptions
                )
            )
            .placeholder(
                ResourcesCompat.getDrawable(resources, R.drawable.logo_loading_300, null)
            )

        // User Profile InfoViewModel
        val activity = requireContext()
        // The factory needs a Context, so requireContext is used. It throws if the fragment is not
        // attached, which cannot happen inside onCreateView.
        mUserProfileInfoViewModel = ViewModelProviders.of(
            this,
            RepositoryModule.provideUserProfileInfoViewModelFactory(activity)
        ).get(FollowViewModel::class.java)
        // Clears this ViewModel's data before any user is observed, in the same way initData does
        // when a user changes.
        mUserProfileInfoViewModel.delete()

        // User情報のViewModel
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // LiveDataによるユーザーさんの変化通知Observer設定
        // ユーザーさんの変化時にユーザー情報設定
        // LoginされたUserが存在するとき、自分のプロファイルを読み取る
        mUserViewModel.selectUser().observe(viewLifecycleOwner, object : Observer<UserEntity2> {
            // A user counts as signed in only when email, provider and authToken are all
            // non-empty. A null user or any empty field takes the signed-out branches below, which
            // reset the screen and open LoginActivity.
            override fun onChanged(result: UserEntity2?) {
                result?.let {
                    if (it.email != "" && it.provider != "" && it.authToken != "") {
                        // ユーザーID
                        if (mUserId != it.userId) {
                            // 別のユーザーに切り替わった場合は前のデータを初期化
                            if (mUserId.isNotEmpty()) {
                                // Switching from one user to another first clears mUserId and runs
                                // initData. That lets the isEmpty check below reload everything
                                // for the new user.
                                mUserId = ""
                                initData()
                            }
                            // ユーザーIDが空の場合に写真リスト要請
                            if (mUserId.isEmpty()) {
                                // Starts three requests in order: the post search, then an
                                // observer on the stored profile info, then a fetch of the profile
                                // info. Because selectUserProfile adds a new observer each time,
                                // every user switch within one view adds one more observer.
                                mUserId = it.userId
                                // 写真リスト要請
                                mPostViewModel.searchPost(mUserId)
                                // PostCount, Level, フォロワ, フォロ を検索
                                selectUserProfile(mUserId)
                                // PostCount, Level, フォロワ, フォロ 情報を要請
                                mUserProfileInfoViewModel.get(mUserId, mUserId)
                            }
                            // ログインボタンをInvisible
                            mButtonSignIn.visibility = View.GONE
                            // ユーザーIDをVisible
                            mUserIdText.text = it.userId
                            // The assignment below repeats the one made above, so mUserId equals
                            // the observed userId whichever branch ran.
                            mUserIdText.visibility = View.VISIBLE
                            mUserId = it.userId
                        }
                        // ユーザープロファイル写真
                        // 空以外の場合のみProfile写真のイメージを要請
                        // イメージサイズを200x200にリサイズ要請
                        if (mPath != it.path!!) {
                            // The photo reloads only when the path changes. An empty path loads
                            // the default profile2 drawable instead.
                            if (it.path!!.isNotEmpty()) {
                                mPath = it.path!!
                                // イメージリサイズは最初の38文字がaws_cloud_frontと同一な場合のみ
                                val path = mPath.take(38)
                                // Only URLs whose first 38 characters equal the aws_cloud_front
                                // string get the resize query. For example, "<that prefix>/a.jpg"
                                // becomes "<that prefix>/a.jpg?d=200x200". If that resized request
                                // fails, the error builder loads the plain path, also cropped to a
                                // circle.
                                if (path == getString(R.string.aws_cloud_front)) {
                                    val imagePath = "$mPath?d=200x200"
                                    // イメージリサイズ要請
                                    mProfileRequest
                                        .load(imagePath)
                                        .error(
                                            GlideApp.with(this@MyAccountFragment).asDrawable().circleCrop().load(mPath)
                                        )
                                        .into(mProfileView)
                                } else {
                                    // Paths from any other host are loaded as they are, with no
                                    // resize query and no error fallback.
                                    mProfileRequest
                                        .load(mPath)
                                        .into(mProfileView)
                                }
                            }
                            // Path未設定Userのためデフォルトイメージ適用
                            else {
                                // mPath is already empty here, since the path differed from an
                                // empty one. The default image is drawn through the same circular
                                // builder.
                                mPath = ""
                                mProfileRequest
                                    .load(
                                        ResourcesCompat.getDrawable(resources, R.drawable.profile2, null)
                                    )
                                    .into(mProfileView)
                            }
                        }
                        // プロファイルテキスト
                        // テキストが変わった場合のみ反映
                        val introduction = mIntroductionText.text!!
                        // The comparison is between the shown text and the stored value. When the
                        // introduction is empty, the shown helper text never equals it, so this
                        // block runs on each emission and rewrites the helper text.
                        if (introduction != it.introduction) {
                            if (it.introduction!!.isNotEmpty()) {
                                mIntroductionText.text = it.introduction
                                mIntroductionText.setTextColor(
                                    ResourcesCompat.getColor(
                                        resources,
                                        R.color.blackLight,
                                        null
                                    )
                                )
                            } else {
                                // An empty introduction shows the helper prompt in grayDark. Real
                                // text is shown in blackLight, so the color marks which state the
                                // view is in.
                                mIntroductionText.text = getString(R.string.introduction_helper)
                                mIntroductionText.setTextColor(
                                    ResourcesCompat.getColor(
                                        resources,
                                        R.color.grayDark,
                                        null
                                    )
                                )
                            }
                        }
                    }
                    // LoginされたUserを削除
                    else {
                        // Signed-out path for a user record with a missing field. It clears
                        // mUserId before initData, so a later valid user is treated as new and
                        // everything reloads.
                        mUserId = ""
                        // ログインボタンをVisible
                        mButtonSignIn.visibility = View.VISIBLE
                        mUserIdText.visibility = View.GONE
                        initData()
                        // ログインAcitivityを要請
                        val intent = Intent(context, LoginActivity::class.java)
                        startActivity(intent)
                    }
                } ?:
                // LoginされたUserを削除
                run {
                    // Same reset as the branch above, taken when the observed user is null.
                    mUserId = ""
                    // ログインボタンをVisible
                    mButtonSignIn.visibility = View.VISIBLE
                    mUserIdText.visibility = View.GONE
                    initData()
                    // ログインAcitivityを要請
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        // 写真データ要請のViewModel
        val activity2 = requireContext()
        // Assigned after the user observer is registered but before that observer can fire, since
        // delivery waits for the view lifecycle to start.
        mPostViewModel = ViewModelProviders.of(
            this,
            RepositoryModule.provideUserPostViewModelFactory(activity2)).get(
            UserPostSearchViewModel::class.java
        )

        // RecyclerView初期化
        mRecyclerView = mMainView.findViewById(R.id.recycler_view)

        // LayoutManagerを設定
        mLayoutManager = GridLayoutManager(this.activity, 3)
        // The grid has three columns. GridSpacingDecoration and mPhotoSize both assume this count.
        mRecyclerView.layoutManager = mLayoutManager
        // GridItemDecorationを設定
        mRecyclerView.addItemDecoration(GridSpacingDecoration(spacingInPixels))

        // リサイクル時に写真の画像要請をクリア
        mRecyclerView.setRecyclerListener(object: RecyclerView.RecyclerListener {
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                // The cast holds because PostAdapter only creates PhotoViewHolder. Clearing the
                // Glide request stops a late image from landing in a view that has been reused for
                // another post.
                val photoViewHolder = holder as PhotoViewHolder
                GlideApp.with(this@MyAccountFragment).clear(photoViewHolder.mPhotoView)
            }
        })

        // 3 * 2(２ペイジ)
        val screenFullCount: Int = (resources.displayMetrics.heightPixels / mPhotoSize) * 3 * 2
        // Keeps two screens' worth of cells for view type 0. For example, a 1920 px tall screen
        // with 356 px cells gives 1920 / 356 = 5 rows, and 5 × 3 × 2 = 30 views.
        mRecyclerView.recycledViewPool.setMaxRecycledViews(0, screenFullCount)
        // Also keeps up to 20 off-screen cells bound, so they come back without rebinding.
        mRecyclerView.setItemViewCacheSize(20)

        // RecyclerView初期化
        mPostAdapter = PostAdapter()
        // The adapter must be set before initAdapter, because the posts observer calls submitList
        // on mPostAdapter.
        mRecyclerView.adapter = mPostAdapter

        // RecyclerView変化察知
        initAdapter()

        // 保存していたアダプターposition番目アイテムボジション復元
        mPostViewModel.delete()
        // 新しいViewのため読み込み状態を初期化
        mUserId = ""
        // Every new view starts with no user and no photo path. The first user emission then goes
        // through the new-user branch and requests posts and profile info again, even after the
        // fragment's view was recreated.
        mPath = ""
        mIsFirst = true
        mIsProcessing = false
        mIsEnd = false
        // Restores the first visible position saved by onSaveInstanceState. When there is no saved
        // state, the grid starts at the top.
        if (savedInstanceState != null) {
            // ジションをコントロール
            mRecyclerView.scrollToPosition(
                savedInstanceState.getInt(STATE_POSITION_INDEX)
            )
        }

        // スクローラー設定
        val scroll = mMainView.findViewById<NestedScrollView>(R.id.nested_scroll_view)
        // The grid sits inside a NestedScrollView, so paging is driven by that scroll view's
        // position rather than by the RecyclerView.
        scroll.setOnScrollChangeListener(object: NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Acts only on downward scrolls, when no page request is in flight and the end has
                // not been reached.
                if(scrollY > oldScrollY && !mIsProcessing && !mIsEnd) {
                    var itemCount = mPostAdapter.itemCount

                    // 一番下部アイテムのポジションを取得
                    val view: View? = mRecyclerView.findChildViewUnder(scrollX.toFloat(), scrollY.toFloat())
                    // The child view is looked up at the scroll offsets. If no child is found
                    // there, nothing is requested.
                    view?.let { visibleView ->
                        var position: Int = mRecyclerView!!.getChildAdapterPosition(view)
                        // 重複に伝送要請しないように既存のフラグを点検
                        if (!mIsProcessing) {
                            // Requests the next page once the found position plus 45 reaches the
                            // item count. For example, position 20 with 60 items gives 65 ≥ 60, so
                            // a request is sent, while position 10 gives 55 and none is sent. The
                            // flag is set first, so further scroll events wait for the posts
                            // observer to clear it.
                            position += 45
                            if (position >= itemCount) {
                                mIsProcessing = true
                                // 次のペイジを要請
                                mPostViewModel.requestSaveAndData(mUserId)
                            }
                        }
                    }
                }
            }
        })

        return mMainView
    }

    /**
     * Saves the first visible grid position under STATE_POSITION_INDEX so onCreateView can scroll
     * back to it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // アダプターのポジションを保存
        outState.putInt(STATE_POSITION_INDEX, mLayoutManager!!.findFirstVisibleItemPosition())
    }

    /**
     * Handles only RESULT_OK results for REQUEST_DELETE_COUNT, which PostClickListener sent to
     * SingleMyPostActivity. Any other result code returns early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_DELETE_COUNT -> {
                // The count is an Int inside a Bundle extra, both keyed by DELETE_COUNT. A missing
                // data or bundle gives null, and updatePostCount then does nothing. A bundle
                // without the key gives 0 from getInt.
                val bundle = data?.getBundleExtra(DELETE_COUNT)
                val count = bundle?.getInt(DELETE_COUNT)
                updatePostCount(count)
                return
            }
        }
    }

    /**
     * Lowers the shown post count by the number of deleted posts, working from the displayed text
     * and not from a reloaded count.
     */
    private fun updatePostCount(count: Int?) {
        count?.let {
            var postText = mPostCountText.text
            var post = postText.toString().toInt()
            // Subtracts only while the shown count is above zero. For example, "5" with 2 deleted
            // becomes "3", and "0" stays "0" whatever the count.
            if (post > 0) {
                post -= it
            }
            mPostCountText.text = post.toString()
        }
    }


    // ViewModelから変化通知LiveData Observerを登録
    private fun initAdapter() {
        // 新しく入ってきたペイジをアダプターに連結
        mPostViewModel.getPosts().observe(viewLifecycleOwner, object : Observer<PagedList<UserPost>> {
            // Receives each new PagedList. An empty list that arrives while a page request is in
            // flight marks the end of the data. In every case the in-flight flag is cleared so the
            // scroll listener can ask again.
            override fun onChanged(list: PagedList<UserPost>?) {
                Log.d("Activity", "list: ${list!!.size}")
                list?.let {
                    // 次のペイジがない(Count 0 なのでListViewに追加しても変らない)
                    if (it.size <= 0) {
                        // An empty list without an outstanding request does not set mIsEnd, so a
                        // reset or an empty first load can still be followed by paging.
                        if (mIsProcessing) {
                            mIsEnd = true
                        }
                    }
                    mIsProcessing = false
                    // 取り敬えずアダプターに連結
                    mPostAdapter.submitList(it)
                }
            }
        })
        // エラー検索
        mPostViewModel.getNetworkErrors().observe(this, ErrorObserver)
    }

    /**
     * Returns the screen to its signed-out look: no level, progress 0, helper introduction,
     * default photo and zero counts. It also resets the paging flags and clears both ViewModels.
     * Callers clear mUserId themselves before calling it.
     */
    private fun initData() {
        mProgressBar.progress = 0
        mLevelTitleText.text = ""
        mLevelText.text = ""
        mActivityPointText.text = ""
        mIntroductionText.text = getString(R.string.introduction_helper)
        mIntroductionText.setTextColor(ResourcesCompat.getColor(resources, R.color.grayDark, null))

        // Clearing mPath means the next user's photo path always differs, so the observer reloads
        // the photo.
        mPath = ""
        val request: RequestBuilder<Drawable> = mProfileRequest!!.load(
            ResourcesCompat.getDrawable(resources, R.drawable.profile2, null)
        )
        request.into(mProfileView)

        // プロファイル初期化
        mPostCountText.text = "0"
        mFollowerCountText.text = "0"
        mFollowingCountText.text = "0"

        // 初期化
        mIsFirst = true
        // Resetting mIsFirst lets the next bindData request the first page for the new user.
        mIsProcessing = false
        mIsEnd = false

        mUserProfileInfoViewModel.delete()
        // 写真データを初期化
        mPostViewModel.delete()
    }

    // ネットワークエラー通知のObserver(エラー時の処理はなし)
    private object ErrorObserver : Observer<String> {
        /**
         * Registered on the network-error LiveData, but it ignores every message.
         */
        override fun onChanged(errorMessage: String?) {
        }
    }

    // ユーザープロファイル
    private fun selectUserProfile(userId: String) {
        // Repositoryの変更を察知してUIを修正
        mUserProfileInfoViewModel.select(userId).observe(viewLifecycleOwner, object : Observer<UserProfileInfo> {
            // Shows the stored profile info only when it belongs to the current mUserId. Emissions
            // for a previous user, from observers added earlier, are ignored.
            override fun onChanged(userProfileInfo: UserProfileInfo?) {
                userProfileInfo?.let { info ->
                    if (info.userId == mUserId) {
                        bindData(userProfileInfo)
                    }
                }
            }
        })

    }

    // 写真Cardビュワーホルダー
    class PhotoViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Holds the square image and the three sub-type icons that onBindViewHolder shows or
         * hides.
         */
        val mPhotoView: ImageView = view.findViewById(R.id.square_photo)
        val mIconPost: ImageView = view.findViewById(R.id.icon_post)
        val mIconReport: ImageView = view.findViewById(R.id.icon_report)
        val mIconRelation: ImageView = view.findViewById(R.id.icon_relation)
    }

    // 写真Cardのadapter
    inner class PostAdapter: PagedListAdapter<UserPost, PhotoViewHolder>(REPO_COMPARATOR) {

        /**
         * Inflater built from the fragment's activity when the adapter is created in onCreateView.
         */
        private val mInflater: LayoutInflater = LayoutInflater.from(activity)

        /**
         * Binds one post: loads its thumbnail, sets the tap handler and picks an icon from
         * mSubType. Every branch sets each icon's visibility, because a reused holder may still
         * show a previous post's icon. A null item, such as a paging placeholder, leaves the
         * holder unchanged.
         */
        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val current = getItem(position)
            current?.let { post ->
                val request: RequestBuilder<Drawable>
                if (post.mPath.isNotEmpty()) {
                    // Always appends the resize query, for example "x.jpg" becomes
                    // "x.jpg?d=200x200". On error it loads the plain path at 0.2 thumbnail size,
                    // without this builder's crop and cross-fade.
                    val imagePath = post.mPath +"?d=200x200"
                    request = mThumbnailRequest.load(imagePath)
                            .error(
                                GlideApp.with(this@MyAccountFragment).load(post.mPath).thumbnail(0.2f)
                            )
                } else {
                    // Posts without a path show the loading_image2 drawable through the same
                    // thumbnail builder.
                    request = mThumbnailRequest.load(
                            ResourcesCompat.getDrawable(resources, R.drawable.loading_image2, null)
                        )
                }
                request.into(holder.mPhotoView)
                // A new listener is made on each bind so the tap opens the post now bound, not an
                // earlier one.
                holder.mPhotoView.setOnClickListener(PostClickListener(post))

                // "post" shows the post icon and "report" shows the report icon. "certification"
                // shows only the relation icon and returns early. Any other value shows no icon,
                // and every branch except certification hides the relation icon below.
                if ("post" == post.mSubType) {
                    holder.mIconPost.visibility = View.VISIBLE
                    holder.mIconReport.visibility = View.GONE
                } else if ("report" == post.mSubType) {
                    holder.mIconPost.visibility = View.GONE
                    holder.mIconReport.visibility = View.VISIBLE
                } else if ("certification" == post.mSubType) {
                    holder.mIconPost.visibility = View.GONE
                    holder.mIconReport.visibility = View.GONE
                    holder.mIconRelation.visibility = View.VISIBLE
                    return
                } else {
                    holder.mIconPost.visibility = View.GONE
                    holder.mIconReport.visibility = View.GONE
                }
                holder.mIconRelation.visibility = View.GONE
            }

        }

        /**
         * Cells are forced to mPhotoSize square. For example, a 1080 px wide screen with 6 px
         * spacing gives (1080 − 12) / 3 = 356 px. The two spacings subtracted match the two column
         * gaps that GridSpacingDecoration adds.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val view = mInflater.inflate(R.layout.square_photo, parent, false)
            view.layoutParams.apply {
                width = mPhotoSize
                height = mPhotoSize
            }
            return PhotoViewHolder(view)
        }

        inner class PostClickListener(private val current: UserPost) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Double Click防止でミリ秒間隙が1500以上の場合のみイベント発生
                if (SystemClock.elapsedRealtime() - mPhotoTime > 1500) {
                    mPhotoTime = SystemClock.elapsedRealtime()
                    val intent = Intent(activity, SingleMyPostActivity::class.java)
                    intent.putExtra(POST_ID, current.mPostId)
                    intent.putExtra(SUB_TYPE, current.mSubType)
                    // Started for a result so that deleting the post in SingleMyPostActivity can
                    // report back through onActivityResult and lower the post count.
                    startActivityForResult(intent, REQUEST_DELETE_COUNT)
                }
            }
        }
    }

    /**
     * Adds top and bottom spacing to every cell, and one spaceSize gap on each side of the middle
     * column. The first column gets it on the right and the third column on the left. Across a row
     * that makes two gaps, which matches the 2 × spacing that the cell width calculation
     * subtracts.
     */
    class GridSpacingDecoration(private val spaceSize: Int): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Views that are being removed have no adapter position, and they get no offset.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // 3 カラムを想定
            val spanCount = 3

            // Picks the column from the adapter position. For example, position 7 gives 7 % 3 = 1,
            // the middle column, which has no side offsets.
            when(position % spanCount) {
                0 -> outRect.set(0, spaceSize, spaceSize, spaceSize)
                1 -> outRect.set(0, spaceSize, 0, spaceSize)
                else -> outRect.set(spaceSize, spaceSize, 0, spaceSize)
            }
        }
    }

    /**
     * Fills the level bar, the level title, the points text and the three counts from the profile
     * info. It (re)attaches the follower and following click handlers on every update. On the
     * first call for a user it also requests the first page of posts.
     */
    private fun bindData(userProfileInfo: UserProfileInfo?) {

        userProfileInfo?.let {
            // User Info
            val level: Int = it.level
            val activityPoint = it.activityPoint
            val levelTitle: Array<String> = resources.getStringArray(R.array.level_title)
            val levelPoint: IntArray = resources.getIntArray(R.array.level_req_point)
            // For levels 1 to 39, progress is the share of the way from this level's required
            // points to the next level's. For example, with thresholds 100 and 300 and 200 points,
            // (200 − 100) / (300 − 100) × 100 = 50. If the points do not exceed the lower
            // threshold, the bar keeps its previous value.
            if (1 <= level && 39 >= level) {
                val levelPointDouble: Double = levelPoint[level].toDouble()
                val prevLevelPointDouble: Double = levelPoint[level - 1].toDouble()
                val totalPointDouble = activityPoint - prevLevelPointDouble
                if ((totalPointDouble) > 0) {
                    val progress = (totalPointDouble / (levelPointDouble - prevLevelPointDouble) * 100).toInt()
                    mProgressBar.progress = progress
                }
                mLevelTitleText.text = levelTitle[level - 1]
            }
            else if (40 == level) {
                mProgressBar.progress = 100
                mLevelTitleText.text = levelTitle[level - 1]
            }
            mLevelText.text = getString(R.string.level_text, level)
            mActivityPointText.text = getString(R.string.exp_text, activityPoint)

            mPostCountText.text = it.postCount.toString()
            mFollowerCountText.text = it.followerCount.toString()
            mFollowingCountText.text = it.followingCount.toString()

            // The follower count and follower label both open FollowActivity at PAGE_INDEX 0. The
            // following count and label open it at 1. All four share mFollowButtonTime, so one tap
            // blocks the others for 1000 ms.
            mFollowerCountText.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                    if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000) {
                        mFollowButtonTime = SystemClock.elapsedRealtime()
                        if (mUserId.isNotEmpty()) {
                            // フォロワーペイジを要請
                            val intent = Intent(context, FollowActivity::class.java)
                            intent.putExtra(USER_ID, mUserId)
                            intent.putExtra(PAGE_INDEX, 0)
                            startActivity(intent)
                        }
                    }
                }
            })

            mFollowingCountText.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                    if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000) {
                        mFollowButtonTime = SystemClock.elapsedRealtime()
                        if (mUserId.isNotEmpty()) {
                            // フォローペイジを要請
                            val intent = Intent(context, FollowActivity::class.java)
                            intent.putExtra(USER_ID, mUserId)
                            intent.putExtra(PAGE_INDEX, 1)
                            startActivity(intent)
                        }
                    }
                }
            })

            // フォロワーテキストクリック時フォローペイジ要請
            mFollowerText.setOnClickListener(object : View.OnClickListener{
                // Repeats the follower-count handler for the follower label, with the same
                // throttle and page index.
                override fun onClick(view: View) {
                    // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                    if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000) {
                        mFollowButtonTime = SystemClock.elapsedRealtime()
                        if (mUserId.isNotEmpty()) {
                            // フォロワーペイジを要請
                            val intent = Intent(context, FollowActivity::class.java)
                            intent.putExtra(USER_ID, mUserId)
                            intent.putExtra(PAGE_INDEX, 0)
                            startActivity(intent)
                        }
                    }
                }
            })

            // フォローテキストクリック時フォローペイジ要請
            mFollowingText.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // Double Click防止でミリ秒間隙が1000以上の場合のみイベント発生
                    if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000) {
                        mFollowButtonTime = SystemClock.elapsedRealtime()
                        if (mUserId.isNotEmpty()) {
                            // フォローペイジを要請
                            val intent = Intent(context, FollowActivity::class.java)
                            intent.putExtra(USER_ID, mUserId)
                            intent.putExtra(PAGE_INDEX, 1)
                            startActivity(intent)
                        }
                    }
                }
            })

            // Only the first profile info after a reset triggers the first page request. Later
            // updates only refresh the displayed values.
            if (mIsFirst) {
                // 写真リスト要請
                mPostViewModel.requestSaveAndData(mUserId)
                mIsFirst = false
            }
        }
    }
}
