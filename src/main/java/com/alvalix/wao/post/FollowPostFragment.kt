/*
 * Shows a paged feed of posts in a RecyclerView, with like, follow, comment, profile, message,
 * report and body-expand actions on each card. onCreateView reads the fragment arguments and wires
 * the view models, the adapter and two Glide request templates. A user observer starts
 * mPostViewModel.searchPost once a stored user with a non-empty email and id appears, and the
 * PagedList it publishes flows through PostListObserver into FollowPostAdapter. Card taps go
 * through inner listener classes that share the fragment's debounce timestamps and call
 * RetrofitClient; the replies go to the result methods here, which pass successful outcomes back
 * to mPostViewModel. An empty-state message, a one-second progress overlay and the saved scroll
 * position are handled around that flow.
 */
package com.alvalix.wao.post

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.contents.MoreDialog
import com.alvalix.wao.contents.ReportConfirmDialog
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.firebase.MessageRoomActivity
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.addLike
import com.alvalix.wao.network.cancelLike
import com.alvalix.wao.network.followByLanguage
import com.alvalix.wao.network.model.FollowPost
import com.alvalix.wao.network.model.LikeResponse
import com.alvalix.wao.network.reportPost
import com.alvalix.wao.network.unfollow
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.FollowViewModel
import com.alvalix.wao.viewmodel.PostSearchViewModel
import com.alvalix.wao.viewmodel.UserPostSearchViewModel
import com.alvalix.wao.viewmodel.UserViewModel
import java.util.ArrayList
import kotlin.random.Random

/**
 * フォロー記事フラグメント
 */
class FollowPostFragment : Fragment() {

    /**
     * コンパニオンオブジェクト
     */
    companion object {

        /** クラス名 */
        private val TAG: String = FollowPostFragment::class.java.simpleName

        /** メインタイプ */
        const val MAIN_TYPE = "main_type"

        /** 記事ID */
        const val POST_ID = "post_id"

        /** ユーザーID */
        const val USER_ID = "user_id"

        /** 本文 */
        const val BODY_TEXT = "body_text"

        /** タグ */
        const val TAG_TEXT = "tag_text"

        /** 記事タイプ */
        const val POST_TYPE = "post_type"

        /** フォロー記事のタイプ */
        const val TYPE = "follow_post"

        /** 位置インデックス */
        const val STATE_POSITION_INDEX = "state_position_index"

        /** 位置オフセット */
        const val STATE_POSITION_OFFSET = "state_position_offset"

        /**
         * ファクトリメソッド
         * @param mainType メインタイプ
         * @param postId 記事ID
         * @return フラグメント
         */
        fun newInstance(mainType: String, postId: String): FollowPostFragment {
            // The fragment framework keeps the arguments bundle across recreation, so onCreateView
            // reads mainType and postId back from arguments instead of receiving them as
            // constructor parameters.
            val fragment = FollowPostFragment()
            val args = Bundle()
            args.putString(MAIN_TYPE, mainType)
            args.putString(POST_ID, postId)
            fragment.arguments = args
            return fragment
        }

        /**
         * 記事比較
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<FollowPost>() {
            // Two entries count as the same item when their mPostId values match, so DiffUtil
            // treats a refreshed copy of a post as a change to one row rather than a removal plus
            // an insertion.
            override fun areItemsTheSame(oldItem: FollowPost, newItem: FollowPost): Boolean =
                oldItem.mPostId == newItem.mPostId

            // Called only for pairs that passed areItemsTheSame; it compares with ==, which calls
            // FollowPost.equals, and a false result makes the adapter rebind that row in place.
            override fun areContentsTheSame(oldItem: FollowPost, newItem: FollowPost): Boolean =
                oldItem == newItem
        }

        /** 広告状態：広告アイテム */
        const val ADS_ITEM: Int = 0
        /** 広告状態：記事アイテム */
        const val POST_ITEM: Int = 1
        /** 広告表示間隔 */
        private const val ADS_COUNT: Int = 5
    }

    /** 記事ID */
    private var mPostId: String? = null
    /** メインタイプ */
    private var mMainType: String? = null

    /** 記事リスト */
    private lateinit var mAdapter: FollowPostAdapter
    /** 記事ビューモデル */
    private lateinit var mPostViewModel: PostSearchViewModel
    /** ユーザービューモデル */
    private lateinit var mUserViewModel: UserViewModel
    /** プロフィールユーザー情報ビューモデル */
    private lateinit var mUserProfileInfoViewModel: FollowViewModel
    /** 自分の記事ブームモデル */
    private lateinit var mUserPostViewModel: UserPostSearchViewModel


    /** 広告ローダー */
    private var mAdLoader: AdLoader? = null
    /** ネイティブ広告リスト */
    private var mNativeAds = ArrayList<UnifiedNativeAd>()


    /** レイアウトマネージャ */
    private var mLayoutManager: LinearLayoutManager? = null

    /** プロフィール画像リクエスト設定 */
    private lateinit var mProfileRequest: GlideRequest<Drawable>
    /** 写真リクエスト設定 */
    private lateinit var mFullRequest: GlideRequest<Drawable>


    /** ユーザID */
    private var mUserId = ""
    /** 記事が空の場合のフラグ */
    private var mEmptyCheck = true

    /** Firebase認証 */
    private lateinit var mAuth: FirebaseAuth

    /**
     * いいねクリックタイム
     */
    private var mLikeButtonTime: Long = 0

    /**
     * ボタンクリック時間
     */
    private var mButtonTime: Long = 0

    /**
     * フォローボタン時間
     */
    private var mFollowButtonTime: Long = 0

    /** プログレスバー */
    private lateinit var mProgressBar: ProgressBar
    /** プログレスビュー */
    private lateinit var mProgressView: View
    /** ハンドラー */
    private lateinit var mHandler: Handler
    /** 空の場合のハンドラー */
    private var mEmptyHandler: Handler? = null

    /** メインビュー */
    private lateinit var mMainView: View
    /** テキストビュー */
    private lateinit var mTextView: TextView
    /** リサイクルビュー */
    private var mRecyclerView: RecyclerView? = null


    /** 詳細ダイアログ */
    private var mMoreDialog: MoreDialog? = null

    /** 報告確認ダイアログ */
    private var mReportConfirmDialog: ReportConfirmDialog? = null


    /**
     * 作成処理
     * @param inflater レイアウトインフレイター
     * @param container コンテナ
     * @param savedInstanceState セーブしたインスタンス
     * @return ビュー
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // レイアウトのインフレート
        val layout = inflater.inflate(R.layout.fragment_follow_post, container, false)
        // Kept so the user observer, the empty-state methods and every snackbar can recolor the
        // root or anchor to it after this method returns.
        mMainView = layout

        // ログイン初期化
        mAuth = FirebaseAuth.getInstance()


        // Without arguments both fields stay null.
        val args = arguments
        if (args != null) {
            mMainType = args.getString(MAIN_TYPE)
            mPostId = args.getString(POST_ID)
        }


        // ユーザービューモデル
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)

        // ユーザーID
        mUserViewModel.selectUser().observe(viewLifecycleOwner, object : Observer<UserEntity2> {
            // LiveData delivers to this observer only once viewLifecycleOwner is at least started,
            // which is after onCreateView has returned, so mPostViewModel and mTextView, assigned
            // further down, are already set when this runs.
            override fun onChanged(userEntity: UserEntity2?) {
                // Three outcomes: a stored user with non-empty email and userId starts the search;
                // a non-null user lacking either value changes nothing, so mUserId keeps whatever
                // it held; no stored user clears mUserId and, if Firebase also has no signed-in
                // user, shows the login message on the bright background.
                if (userEntity != null) {
                    // ユーザーがいる場合
                    if (userEntity.email != "" && userEntity.userId != "") {
                        mUserId = userEntity.userId
                        // searchPost is keyed by the local user id; the resulting PagedList
                        // reaches the adapter through the posts observer registered in
                        // initAdapter.
                        mPostViewModel.searchPost(mUserId)
                    }
                } else {
                    // ユーザーがいない場合
                    mUserId = ""
                    // When the stored user is gone but Firebase still reports a signed-in user,
                    // only mUserId is cleared and the screen is left as it is.
                    if (mAuth.currentUser == null) {
                        // ログアウトしている場合
                        mTextView.text = getString(R.string.follow_error_login)
                        mTextView.visibility = View.VISIBLE

                        // 背景色
                        mMainView.setBackgroundColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.colorPrimaryBrightest,
                                null
                            )
                        )
                    }
                }
            }
        })


        // フォロー記事ビューモデル
        mPostViewModel = ViewModelProviders
            .of(this, RepositoryModule.provideFollowPostViewModelFactory(requireContext()))
            .get(PostSearchViewModel::class.java)

        // プロフィールユーザー情報ビューモデル
        mUserProfileInfoViewModel = ViewModelProviders
            .of(this, RepositoryModule.provideUserProfileInfoViewModelFactory(requireContext()))
            .get(FollowViewModel::class.java)

        mUserProfileInfoViewModel.delete()

        // 自分の記事ブームモデル
        mUserPostViewModel = ViewModelProviders
            .of(this, RepositoryModule.provideUserPostViewModelFactory(requireContext()))
            .get(UserPostSearchViewModel::class.java)

        mUserPostViewModel.delete()


        mProgressBar = layout.findViewById(R.id.progress_bar)
        mProgressView = layout.findViewById(R.id.progress_view)

        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false


        // Created on the main thread, so the delayed progressOff runs on the UI thread; onPause
        // removes it and hides the overlay immediately.
        mHandler = Handler()

        // The overlay is shown for a fixed 1000 ms after creation rather than until data arrives;
        // while it is clickable it consumes taps that land on it.
        progressOn()

        // スロー
        mHandler.postDelayed({ progressOff() }, 1000L)


        // テキスト
        mTextView = layout.findViewById(R.id.text)


        // リサイクルビュー
        mRecyclerView = layout.findViewById(R.id.recycler_view)
        // The default LinearLayoutManager is vertical; it is kept in a field because
        // onSaveInstanceState and the restore below need findFirstVisibleItemPosition and
        // scrollToPositionWithOffset, which plain RecyclerView.LayoutManager lacks.
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.layoutManager = mLayoutManager

        // アダプター
        mAdapter = FollowPostAdapter()
        mRecyclerView!!.adapter = mAdapter


        // The dimension resource is converted to whole pixels and used by PostSpacingDecoration as
        // the gap under each card.
        val spacingInPixels: Int = resources.getDimensionPixelSize(R.dimen.post_card_grid_spacing)
        mRecyclerView!!.addItemDecoration(PostSpacingDecoration(spacingInPixels))

        // Registers the posts and error observers; it must run after mAdapter is created because
        // PostListObserver calls mAdapter.submitList.
        initAdapter()

        // 記事削除
        mPostViewModel.delete()


        // 写真リクエスト
        val requestBuilder = GlideApp.with(this)
        // Enabling cross-fade makes the loading placeholder fade out while the photo fades in,
        // instead of the photo fading in over a placeholder that stays opaque.
        val factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        // Both templates come from the same GlideApp.with(this) manager, so their loads follow
        // this fragment's lifecycle; each asDrawable call starts a separate builder, so the photo
        // and profile options do not mix.
        mFullRequest = requestBuilder
            .asDrawable()
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade(factory))
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.logo_loading_512, null))

        // プロフィールリクエスト
        mProfileRequest = requestBuilder
            .asDrawable()
            .circleCrop()
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))


        // Present only when the fragment is recreated; the saved first visible position and its
        // top offset in pixels go to the layout manager, which applies them at the next layout.
        // Example: index 12 with offset -40 puts item 12 at the top, shifted 40 px above the
        // list's top edge.
        savedInstanceState?.let {

            val index = it.getInt(STATE_POSITION_INDEX)
            val offset = it.getInt(STATE_POSITION_OFFSET)

            // フォーカスを設定
            mLayoutManager!!.scrollToPositionWithOffset(index, offset)
        }


        return layout

    }

    /**
     * アダプター初期化
     */
    private fun initAdapter() {

        // 記事処理
        mPostViewModel.posts.observe(viewLifecycleOwner, PostListObserver(this))

        // エラー処理
        mPostViewModel.networkErrors.observe(viewLifecycleOwner, object : Observer<String> {
            // Any error message, whatever its text, produces the same not_found_post snackbar; the
            // message text itself is not shown.
            override fun onChanged(message: String?) {
                SnackBarUtil2.setSnackBar(
                    mMainView,
                    R.string.not_found_post,
                    Snackbar.LENGTH_LONG,
                    ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                )
            }
        })
    }

    // 記事オブザーバー
    private class PostListObserver(fragment: FollowPostFragment) : Observer<PagedList<FollowPost>> {

        /** フラグメント(アクティビティ) */
        private val fragment = fragment

        /**
         * Each new PagedList either replaces the adapter's list or, when it has no items,
         * schedules the empty-state message after the button_medium_delay integer resource, taken
         * as milliseconds.
         */
        override fun onChanged(list: PagedList<FollowPost>?) {
            Log.d("Activity", "list: " + list!!.size)

            // A non-empty list clears the empty state for good: hideEmptyList sets mEmptyCheck to
            // false, so later empty lists schedule nothing, and a runnable already queued finds
            // showEmptyList doing nothing.
            if (list.size > 0) {
                // 表示ある場合
                fragment.hideEmptyList()
                // リスト更新
                fragment.mAdapter.submitList(list)
            } else {
                // エンプティ発行
                if (fragment.mEmptyCheck) {
                    // A Handler is made for this empty list and kept in mEmptyHandler so that
                    // onPause can drop the pending runnable.
                    fragment.mEmptyHandler = Handler()
                    fragment.mEmptyHandler?.postDelayed(
                        ShowEmptyListRunnable(this),
                        fragment.resources.getInteger(R.integer.button_medium_delay).toLong()
                    )
                }
            }
        }

        // 空の場合の遅延処理
        private class ShowEmptyListRunnable(observer: PostListObserver) : Runnable {

            private val observer = observer

            /**
             * The runnable reaches the fragment through the observer, because a nested class that
             * is not inner has no implicit outer reference.
             */
            override fun run() {
                // 空の記事処理
                observer.fragment.showEmptyList()
            }
        }
    }


    /**
     * 空処理
     */
    internal fun showEmptyList() {
        // Guarded by mEmptyCheck, so the message can appear only before the first non-empty list
        // has been shown.
        if (mEmptyCheck) {
            mTextView.text = getString(R.string.follow_error_follow)
            mTextView.visibility = View.VISIBLE
            // 背景色
            mMainView.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorPrimaryBrightest,
                    null
                )
            )
        }
    }

    /**
     * 非空処理
     */
    internal fun hideEmptyList() {
        // The body runs at most once per fragment instance: the flag is turned off first, and no
        // code in this class sets it back to true.
        if (mEmptyCheck) {
            mEmptyCheck = false
            mTextView.text = ""
            mTextView.visibility = View.GONE
            // 背景色
            mMainView.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorBackground,
                    null
                )
            )
        }
    }

    /**
     * 記事アダプター
     */
    inner class FollowPostAdapter : PagedListAdapter<FollowPost, RecyclerView.ViewHolder>(REPO_COMPARATOR) {

        /** ビューインフレーター */
        private val mInflater: LayoutInflater = LayoutInflater.from(activity)

        /**
         * ビュータイプ取得
         * @param position 位置
         * @return タイプ
         */
        override fun getItemViewType(position: Int): Int {
            // Every position reports POST_ITEM, so onCreateViewHolder inflates item_post and
            // onBindViewHolder takes the post branch for each row.
            return POST_ITEM
        }


        /**
         * 画面を再利用する場合の処理
         * @param viewHolders ビュー
         * @param position 位置
         */
        override fun onBindViewHolder(viewHolders: RecyclerView.ViewHolder, position: Int) {

            when (getItemViewType(position)) {
                // 広告ビュー
                ADS_ITEM -> {
                    val viewHolder = viewHolders as NativeAdViewHolder

                    var adPosition = position / (ADS_COUNT + 4)
                    adPosition -= 1

                    // 広告表示位置を超えた場合の表示
                    if (adPosition >= 0 && mNativeAds.size > 0) {
                        if (mNativeAds.size <= adPosition) {
                            adPosition = Random.nextInt(0, mNativeAds.size)
                        }
                        val nativeAd = mNativeAds[adPosition]
                        populateNativeAdView(nativeAd, viewHolder.mAdView)
                    }
                }
                // 記事ビュー
                POST_ITEM -> {
                    // With placeholders enabled, getItem returns null for a position whose page
                    // has not loaded yet, and this branch then binds nothing.
                    val entity = getItem(position)

                    val viewHolder = viewHolders as PostViewHolder

                    // Inside this block the photo goes through the center-cropped cross-fade
                    // template, and Glide replaces any earlier request on the same ImageView when
                    // a row is recycled.
                    if (entity != null) {

                        // 写真
                        mFullRequest.load(entity.mPath).into(viewHolder.mPhotoView)

                        // プロフィール写真
                        if (entity.mProfilePath.length > 0) {
                            // The first 38 characters of the profile path are compared with the
                            // aws_cloud_front string resource. A match appends the query
                            // ?d=100x100 and registers the unmodified path, circle-cropped, as the
                            // error fallback. Example: a matching path P loads P?d=100x100 first
                            // and P only if that load fails.
                            val str = entity.mProfilePath.take(38)
                            if (str == getString(R.string.aws_cloud_front)) {
                                val path = entity.mProfilePath + "?d=" + "100x100"
                                mProfileRequest.load(path).error(
                                    GlideApp
                                        .with(requireContext())
                                        .asDrawable()
                                        .circleCrop()
                                        .load(entity.mProfilePath)
                                ).into(viewHolder.mProfileView)
                            } else {
                                // Paths without that prefix load exactly as given.
                                mProfileRequest.load(entity.mProfilePath).into(viewHolder.mProfileView)
                            }
                        } else {
                            // An empty profile path loads the bundled profile drawable through the
                            // same circle-crop template.
                            mProfileRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null)).into(viewHolder.mProfileView)
                        }

                        // プロフィール写真タップ
                        viewHolder.mProfileView.setOnClickListener(OpenProfileClickListener(entity))
                        // ユーザーIDタップ
                        viewHolder.mUserId.setOnClickListener(OpenUserIdClickListener(entity))
                        // いいね
                        viewHolder.mLikeView.setOnClickListener(LikeClickListener(entity))
                        // いいね解除
                        viewHolder.mLikeFillView.setOnClickListener(CancelLikeClickListener(entity))
                        // コメント
                        viewHolder.mCommentView.setOnClickListener(OpenCommentClickListener(entity))

                        // フォロー
                        viewHolder.mFollowView.setOnClickListener(FollowClickListener(entity))
                        // DM
                        if(entity.mUserId != mUserId){
                            // The message button is hidden with INVISIBLE on the viewer's own
                            // posts, so its space in the card remains; while mUserId is empty it
                            // matches no post author, so the button shows on every card.
                            viewHolder.mMessageView.visibility = View.VISIBLE
                        }else{
                            viewHolder.mMessageView.visibility = View.INVISIBLE
                        }
                        // Each bind attaches new listener objects that capture this entity, so
                        // taps on a recycled row act on the post it currently shows.
                        viewHolder.mMessageView.setOnClickListener(OpenMessageClickListener(entity))

                        // 報告
                        val reportReason1Listener = ReportReason1ClickListener(entity)
                        // The report, follow and unfollow listeners are not attached to the card;
                        // they are built here so that the more menu can run them against this
                        // entity once MoreDialog is shown.
                        val reportReason2Listener = ReportReason2ClickListener(entity)
                        val reportListener = ReportMenuClickListener(reportReason1Listener, reportReason2Listener)


                        // フォローに追加
                        val followingListener = FollowFromMenuClickListener(entity)


                        // フォロー解除
                        val followingCancelListener = UnfollowClickListener(entity)


                        // 詳細
                        viewHolder.mMoreView.setOnClickListener(
                            MoreClickListener(
                                entity,
                                reportListener,
                                followingListener,
                                followingCancelListener
                            )
                        )


                        // ユーザーID
                        viewHolder.mUserId.text = entity.mUserId

                        // いいね表示
                        if (entity.mLikeFill == 0) {
                            // An mLikeFill of 0 shows the empty like icon, which is wired to
                            // LikeClickListener; any other value shows the filled icon, which is
                            // wired to CancelLikeClickListener, so only one of the two actions can
                            // be tapped at a time.
                            viewHolder.mLikeView.visibility = View.VISIBLE
                            viewHolder.mLikeFillView.visibility = View.GONE
                        } else {
                            viewHolder.mLikeView.visibility = View.GONE
                            viewHolder.mLikeFillView.visibility = View.VISIBLE
                        }
                        // いいね数
                        viewHolder.mLikeCount.text = if (entity.mLikeCount != 0) entity.mLikeCount.toString() else "0"
                        // コメント数
                        viewHolder.mCommentCount.text = if (entity.mCommentCount != 0) entity.mCommentCount.toString() else "0"
                        // 本文
                        if (entity.mBodyText != null) {
                            // A null body or tag falls back to empty text so that a recycled row
                            // does not keep the previous post's text.
                            viewHolder.mBodyText.text = entity.mBodyText
                        } else {
                            viewHolder.mBodyText.text = ""
                        }
                        // 本文展開
                        viewHolder.mBodyText.setOnClickListener(ExpandBodyClickListener(viewHolder))

                        // タグ
                        if (entity.mTag != null) {
                            viewHolder.mTag.text = entity.mTag
                        } else {
                            viewHolder.mTag.text = ""
                        }

                        if (entity.mFollower == 0) {
                            // The follow icon shows only when mFollower is 0; any other value
                            // hides it with GONE.
                            viewHolder.mFollowView.visibility = View.VISIBLE
                        } else {
                            if(entity.mFollower == 1){

                            }
                            viewHolder.mFollowView.visibility = View.GONE
                        }



                        // 投稿日時
                        if(entity.mTime.length > 0){
                            // DateUtil2.differMinuteString formats the stored time string; an
                            // empty time string leaves the label blank instead of being passed to
                            // the formatter.
                            viewHolder.mTime.text = DateUtil2.differMinuteString(entity.mTime)
                        } else {
                            viewHolder.mTime.text = ""
                        }
                    }
                }
            }


        }

        /**
         * ViewHolder作成
         * @param parent 親ビュー
         * @param viewType ビュータイプ
         * @return ビュー
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // An unknown view type falls back to item_post with a PostViewHolder, the same as
            // POST_ITEM.
            when(viewType){
                ADS_ITEM -> {
                    val itemView = mInflater.inflate(R.layout.item_native_ad_post, parent, false)
                    return NativeAdViewHolder(itemView)
                }
                POST_ITEM -> {
                    val itemView = mInflater.inflate(R.layout.item_post, parent, false)
                    return PostViewHolder(itemView)
                }
                else -> {
                    val itemView = mInflater.inflate(R.layout.item_post, parent, false)
                    return PostViewHolder(itemView)
                }
            }

        }

        /**
         * プロフィール詳細起動
         */
        inner class OpenProfileClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            override fun onClick(v: View?) {
                // A tap counts only if more than 1000 ms of SystemClock.elapsedRealtime have
                // passed since the last accepted tap. mButtonTime is shared by the profile, user
                // id, comment and message listeners, so a tap on any of them blocks the others
                // too. Example: after a tap accepted at 5000, a tap at 5600 (600 ms) is ignored
                // and one at 6001 (1001 ms) goes through.
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {

                    mButtonTime = SystemClock.elapsedRealtime()

                    // The profile picture and the user id open the same profile screen, keyed by
                    // USER_ID.
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, current.mUserId)
                    startActivity(intent)
                }
            }
        }

        /**
         * ユーザーID詳細起動
         */
        inner class OpenUserIdClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            override fun onClick(v: View?) {
                // Same debounce and destination as OpenProfileClickListener, sharing mButtonTime
                // with it.
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {

                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, current.mUserId)
                    startActivity(intent)
                }
            }
        }


        /**
         * いいね追加
         */
        inner class LikeClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            override fun onClick(v: View?) {

                // Like and cancel-like share mLikeButtonTime, so a like followed by an unlike
                // within one second drops the second tap.
                if (SystemClock.elapsedRealtime() - mLikeButtonTime > 1000) {
                    mLikeButtonTime = SystemClock.elapsedRealtime()

                    // A Firebase session without a stored user id sends nothing and shows no
                    // message; with no Firebase session the sign-in snackbar appears instead, with
                    // its button labeled by R.string.move.
                    if (mAuth.currentUser != null) {

                        // The request carries the post id, the main type and the local user id;
                        // the reply goes to addLikeResult and a failure message goes to
                        // errorResult.
                        if (mUserId.length > 0) {

                            // いいね追加
                            RetrofitClient.getInstance().addLike(
                                current.mPostId,
                                current.mMainType,
                                mUserId,
                                { response -> addLikeResult(response) },
                                { error -> errorResult(error) })
                        }
                    } else {
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            Snackbar.LENGTH_LONG,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move,
                            context
                        )
                    }
                }
            }
        }


        /**
         * いいね解除追加
         */
        inner class CancelLikeClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            override fun onClick(v: View?) {

                // Same gating and timestamp as LikeClickListener; the reply goes to
                // cancelLikeResult.
                if (SystemClock.elapsedRealtime() - mLikeButtonTime > 1000) {
                    mLikeButtonTime = SystemClock.elapsedRealtime()

                    if (mAuth.currentUser != null) {

                        if (mUserId.length > 0) {

                            // いいね解除
                            RetrofitClient.getInstance().cancelLike(
                                current.mPostId,
                                current.mMainType,
                                mUserId,
                                { response -> cancelLikeResult(response) },
                                { error -> errorResult(error) })
                        }
                    } else {
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            Snackbar.LENGTH_LONG,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move,
                            context
                        )
                    }
                }
            }
        }

        /**
         * コメント画面起動
         */
        inner class OpenCommentClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            override fun onClick(v: View?) {

                // Opens CommentActivity with the post id, body and tag, and with POST_TYPE fixed
                // to TYPE; a null body or tag is put as a null extra.
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {

                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(activity, CommentActivity::class.java)
                    intent.putExtra(POST_ID, current.mPostId)
                    intent.putExtra(BODY_TEXT, current.mBodyText)
                    intent.putExtra(TAG_TEXT, current.mTag)
                    intent.putExtra(POST_TYPE, TYPE)
                    startActivity(intent)
                }
            }
        }

        /**
         * フォロー追加
         */
        inner class FollowClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            override fun onClick(v: View?) {

                // mFollowButtonTime is separate from the other timestamps, so following right
                // after a like or a profile tap is not blocked.
                if (SystemClock.elapsedRealtime() - mFollowButtonTime > 1000) {
                    mFollowButtonTime = SystemClock.elapsedRealtime()

                    if (mAuth.currentUser != null) {

                        // followByLanguage also sends GlobalApplication.getLanguage(); the reply
                        // id goes to followResult.
                        if (mUserId.length > 0) {

                            // フォロー追加
                            RetrofitClient.getInstance().followByLanguage(
                                current.mUserId,
                                mUserId,
                                GlobalApplication.getLanguage(),
                                { id -> followResult(id) },
                                { error -> errorResult(error) })
                        }
                    } else {
                        SnackBarUtil2.setSnackBarLoginButton(
                            mMainView,
                            R.string.sign_in_require,
                            Snackbar.LENGTH_LONG,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move,
                            context
                        )
                    }
                }
            }
        }

        /**
         * メッセージルーム開く
         */
        inner class OpenMessageClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            override fun onClick(v: View?) {

                // Shares mButtonTime with the other navigation taps; the profile path travels
                // under MessageRoomActivity.PROFILE_PATH even when it is empty.
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {

                    mButtonTime = SystemClock.elapsedRealtime()

                    val intent = Intent(activity, MessageRoomActivity::class.java)
                    intent.putExtra(USER_ID, current.mUserId)
                    intent.putExtra(MessageRoomActivity.PROFILE_PATH, current.mProfilePath)
                    startActivity(intent)
                }
            }
        }

        /**
         * 詳細ダイアログ
         */
        inner class MoreClickListener(
            based: FollowPost,
            reportListener: View.OnClickListener,
            followingListener: View.OnClickListener,
            followingCancelListener: View.OnClickListener
        ) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            /** 報告リスナー */
            private val reportListener = reportListener

            /** フォローリスナー */
            private val followListener = followingListener

            /** フォロー解除リスナー */
            private val unfollowListener = followingCancelListener

            /**
             * Passes the post's mFollower value to MoreDialog together with the three listeners
             * built in onBindViewHolder; the menu listeners dismiss the dialog that moreDialog
             * stores.
             */
            override fun onClick(v: View?) {
                moreDialog(current.mFollower, reportListener, followListener, unfollowListener)
            }
        }

        /**
         * 本文展開
         */
        internal inner class ExpandBodyClickListener(vh: PostViewHolder) : View.OnClickListener {


            private val viewHolder = vh

            /**
             * The body can only grow: at 5 or more laid-out lines maxLines becomes 100, a body
             * with fewer lines is left unchanged, and further taps have no more effect.
             */
            override fun onClick(v: View?) {
                if (viewHolder.mBodyText.lineCount >= 5) {
                    viewHolder.mBodyText.maxLines = 100
                }
            }
        }

        /**
         * フォロー解除追加
         */
        inner class UnfollowClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            /**
             * This tap has no debounce; the request is sent only with a Firebase session and a
             * stored user id, and the more dialog is dismissed in every case, including after the
             * sign-in snackbar is shown.
             */
            override fun onClick(v: View?) {

                if (mAuth.currentUser != null) {

                    if (mUserId.length > 0) {
                        // フォロー解除
                        RetrofitClient.getInstance().unfollow(
                            current.mUserId,
                            mUserId,
                            { id -> unfollowResult(id) },
                            { error -> errorResult(error) })
                    }
                } else {
                    SnackBarUtil2.setSnackBarLoginButton(
                        mMainView,
                        R.string.sign_in_require,
                        Snackbar.LENGTH_LONG,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                        R.string.move,
                        context
                    )
                }


                mMoreDialog?.dismiss()
            }
        }

        /**
         * フォローに追加
         */
        inner class FollowFromMenuClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            /**
             * Same flow as UnfollowClickListener, but it calls followByLanguage with the current
             * language and sends the reply to followResult.
             */
            override fun onClick(v: View?) {

                if (mAuth.currentUser != null) {

                    if (mUserId.length > 0) {
                        // フォロー追加
                        RetrofitClient.getInstance().followByLanguage(
                            current.mUserId,
                            mUserId,
                            GlobalApplication.getLanguage(),
                            { id -> followResult(id) },
                            { error -> errorResult(error) })
                    }
                } else {
                    SnackBarUtil2.setSnackBarLoginButton(
                        mMainView,
                        R.string.sign_in_require,
                        Snackbar.LENGTH_LONG,
                        ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                        R.string.move,
                        context
                    )
                }

                mMoreDialog?.dismiss()
            }
        }


        /**
         * 通報ダイアログ表示
         */
        inner class ReportMenuClickListener(
            reportReason1Listener: View.OnClickListener,
            reportReason2Listener: View.OnClickListener
        ) : View.OnClickListener {

            /** 通報リスナー1 */
            private val reportReason1Listener = reportReason1Listener
            /** 通報リスナー2 */
            private val reportReason2Listener = reportReason2Listener

            /**
             * The report confirmation is shown before mMoreDialog is dismissed; the two are
             * separate dialog objects.
             */
            override fun onClick(v: View?) {
                reportDialog(reportReason1Listener, reportReason2Listener)
                mMoreDialog?.dismiss()
            }
        }


        /**
         * 理由1：通報追加
         */
        inner class ReportReason1ClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            /**
             * Sends the report with the post id and mUserId, then dismisses the confirmation
             * dialog at once without waiting for the reply, which reportResult turns into a
             * snackbar.
             */
            override fun onClick(v: View?) {

                // 記事通報
                RetrofitClient.getInstance().reportPost(
                    current.mPostId,
                    mUserId,
                    { result -> reportResult(result) },
                    { error -> errorResult(error) })

                mReportConfirmDialog?.dismiss()
            }
        }

        /**
         * 理由2：通報追加
         */
        inner class ReportReason2ClickListener(based: FollowPost) : View.OnClickListener {

            /** 基準アイテム */
            private val current: FollowPost = based

            /**
             * Sends the same request as reason 1; the two reasons send identical data.
             */
            override fun onClick(v: View?) {

                // 記事通報
                RetrofitClient.getInstance().reportPost(
                    current.mPostId,
                    mUserId,
                    { result -> reportResult(result) },
                    { error -> errorResult(error) })


                mReportConfirmDialog?.dismiss()
            }
        }


    }


    /**
     * いいね追加成功
     * @param response レスポンス
     */
    internal fun addLikeResult(response: LikeResponse?) {

        // Only a non-null response whose result equals success updates the post: its postId is
        // passed with like fill 1 and the like count returned by the server. The adapter is not
        // touched here; the card changes when mPostViewModel publishes new data to the posts
        // observer.
        if (response != null && response.result.isNullOrEmpty() == false && response.result == "success") {
            mPostViewModel.updatePostLikeFill(response.postId, 1, response.likeCount)
        }
    }


    /**
     * いいね解除成功
     * @param response レスポンス
     */
    internal fun cancelLikeResult(response: LikeResponse?) {

        // Mirror of addLikeResult with a like fill of 0, which shows the empty like icon on the
        // next bind.
        if (response != null && response.result.isNullOrEmpty() == false && response.result == "success") {
            mPostViewModel.updatePostLikeFill(response.postId, 0, response.likeCount)
        }
    }


    /**
     * フォロー追加成功
     * @param id ユーザID
     */
    internal fun followResult(id: String?) {

        // The reply is the followed user's id, and null, empty or the literal fail is ignored.
        // Example: abc is passed with 1 to updatePostFollow; once the data reflects it, a non-zero
        // mFollower hides the follow icon on bind.
        if (!id.isNullOrEmpty() && id != "fail") {
            mPostViewModel.updatePostFollow(id, 1)
        }
    }


    /**
     * フォロー解除成功
     * @param id ユーザID
     */
    internal fun unfollowResult(id: String?) {

        // Same checks as followResult, passing 0; a card whose mFollower is 0 shows the follow
        // icon on bind.
        if (!id.isNullOrEmpty() && id != "fail") {
            mPostViewModel.updatePostFollow(id, 0)
        }
    }

    /**
     * 詳細ダイアログ表示
     */
    fun moreDialog(
        follower: Int,
        reportListener: View.OnClickListener,
        followingListener: View.OnClickListener,
        followingCancelListener: View.OnClickListener
    ) {
        // A new MoreDialog is built on every call and replaces the stored one, so the menu
        // listeners dismiss the most recent dialog.
        mMoreDialog = MoreDialog(
            context,
            follower,
            reportListener,
            followingListener,
            followingCancelListener
        )
        val dialog = mMoreDialog
        dialog?.let {
            it.setCancelable(true)
            // The dialog is centered in its window and can be cancelled with the back key.
            it.window!!.setGravity(Gravity.CENTER)
            it.show()
        }
    }

    /**
     * 通報ダイアログ表示
     */
    fun reportDialog(
        reportReason1Listener: View.OnClickListener,
        reportReason2Listener: View.OnClickListener
    ) {
        // Stored so that ReportReason1ClickListener and ReportReason2ClickListener can dismiss it
        // after sending the report.
        mReportConfirmDialog =
            ReportConfirmDialog(context, reportReason1Listener, reportReason2Listener)
        val dialog = mReportConfirmDialog
        dialog?.let {
            // Cancelling with back or with a touch outside sends no report, because only the two
            // reason listeners call reportPost.
            it.setCancelable(true)

            // ダイアログ外をタッチ
            it.setCanceledOnTouchOutside(true)

            // 表示
            it.show()
        }
    }

    /**
     * 報告した時の処理
     * @param result 結果
     */
    internal fun reportResult(result: String?) {
        // success and already each show a short snackbar; any other value, and null or empty,
        // shows nothing.
        if (result.isNullOrEmpty() == false) {
            if (result == "success") {
                SnackBarUtil2.setSnackBar(
                    mMainView,
                    R.string.report_success,
                    Snackbar.LENGTH_SHORT,
                    ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                )
            } else if (result == "already") {
                SnackBarUtil2.setSnackBar(
                    mMainView,
                    R.string.report_already,
                    Snackbar.LENGTH_SHORT,
                    ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                )
            }
        }
    }


    /**
     * エラー
     * @param message エラーメッセージ
     */
    internal fun errorResult(message: String?) {
        // Failures are only logged under TAG; the user sees no message.
        Log.e(TAG, message)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Each UnifiedNativeAd holds SDK resources and is released with destroy when the fragment
        // itself is destroyed, not when its view is.
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
    }

    /**
     * Looks up each card view once when the holder is created, so binds reuse these references
     * instead of calling findViewById on every bind.
     */
    internal class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /** プロフィールビュー */
        val mProfileView: ImageView = itemView.findViewById(R.id.profile_view)
        /** ユーザーID */
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        /** 詳細ビュー */
        val mMoreView: ImageView = itemView.findViewById(R.id.more_view)
        /** 写真ビュー */
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        /** いいねビュー */
        val mLikeView: ImageView = itemView.findViewById(R.id.like_view)
        /** いいね解除ビュー */
        val mLikeFillView: ImageView = itemView.findViewById(R.id.like_fill_view)
        /** コメントビュー */
        val mCommentView: ImageView = itemView.findViewById(R.id.comment_view)
        /** フォロービュー */
        val mFollowView: ImageView = itemView.findViewById(R.id.follow_view)
        /** いいね数 */
        val mLikeCount: TextView = itemView.findViewById(R.id.like_count)
        /** コメント数 */
        val mCommentCount: TextView = itemView.findViewById(R.id.comment_count)
        /** 本文 */
        val mBodyText: TextView = itemView.findViewById(R.id.body_text)
        /** タグ */
        val mTag: TextView = itemView.findViewById(R.id.tag)
        /** メッセージ */
        val mMessageView: ImageView = itemView.findViewById(R.id.message_view)
        /** 時間 */
        val mTime: TextView = itemView.findViewById(R.id.time)
    }

    /**
     * Casts the ad_view root to UnifiedNativeAdView and registers its asset views in init;
     * populateNativeAdView relies on these registrations when it casts headlineView, bodyView,
     * callToActionView, iconView and advertiserView.
     */
    internal class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /** 広告ビュー */
        val mAdView = itemView.findViewById<View>(R.id.ad_view) as UnifiedNativeAdView

        init {
            // Registering the views tells the Mobile Ads SDK which child shows which asset, so
            // that it can handle clicks and impressions on them.
            mAdView.mediaView = itemView.findViewById<View>(R.id.ad_media) as MediaView
            mAdView.headlineView = itemView.findViewById(R.id.ad_headline)
            mAdView.bodyView = itemView.findViewById(R.id.ad_body)
            mAdView.callToActionView = itemView.findViewById(R.id.ad_call_to_action)
            mAdView.iconView = itemView.findViewById(R.id.ad_icon)
            mAdView.advertiserView = itemView.findViewById(R.id.ad_advertiser)
        }

    }


    /**
     * ネイティブ広告ビュー設定
     * @param nativeAd ネイティブ広告
     * @param adView 広告ビュー
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // An ad without an icon gets the default profile drawable in the icon slot; in both cases
        // the icon goes through the circle-crop profile template.
        if (nativeAd.icon == null) {
            mProfileRequest.load(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.profile, null
                )
            ).into(adView.getIconView() as ImageView)
        } else {
            mProfileRequest.load(nativeAd.icon.drawable).into(adView.getIconView() as ImageView)
        }

        // A null advertiser hides the label with INVISIBLE, which keeps its space in the layout.
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }


    /**
     * プログレス稼働
     */
    private fun progressOn() {
        // The bar and the overlay both become visible, and the overlay becomes clickable so that
        // it consumes taps landing on it.
        mProgressBar.setVisibility(View.VISIBLE)
        mProgressView.visibility = View.VISIBLE
        mProgressView.isClickable = true
    }

    /**
     * プログレス停止
     */
    private fun progressOff() {
        // Reverses progressOn; calling it when the overlay is already hidden changes nothing
        // visible.
        mProgressBar.visibility = View.INVISIBLE
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false
    }

    override fun onPause() {
        super.onPause()
        // Removes the pending progressOff and hides the overlay now, so it cannot stay visible
        // after the fragment resumes.
        mHandler?.removeCallbacksAndMessages(null)
        progressOff()
        // Drops a pending empty-list runnable so that showEmptyList does not run while the
        // fragment is paused.
        mEmptyHandler?.removeCallbacksAndMessages(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // update your position
        // assuming LinearLayoutManager for LayoutManager, adjust for different ones

        mRecyclerView?.apply {
            // The top of child 0 is saved as the offset for the first visible position, and it is
            // negative when that row is partly scrolled out; with no items the index is
            // RecyclerView.NO_POSITION and the top falls back to 0. Example: position 12 with top
            // -40 is saved as 12 and -40.
            val index = mLayoutManager!!.findFirstVisibleItemPosition()
            val view = mRecyclerView!!.getChildAt(0)
            val top = view?.let { view.top } ?: 0

            outState.apply {
                // These keys are the ones onCreateView reads back when savedInstanceState is
                // present.
                putInt(STATE_POSITION_INDEX, index)
                putInt(STATE_POSITION_OFFSET, top)
            }
        }
    }

    /**
     * スペーシングデコレーション
     */
    class PostSpacingDecoration(space: Int) : RecyclerView.ItemDecoration() {

        //各アイテムの間隔を設定するDecorationクラス

        //空白幅
        private val spaceSize: Int = space

        /**
         * Adds spaceSize pixels below every item, the last one included, and nothing on the other
         * sides. Example: a 16 px spacing leaves 16 px between consecutive cards and 16 px under
         * the last card.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) { //第1引数の「outRect」は各アイテム間の幅を保持するRectオブジェクト

            //各アイテムの下側に空白を設定
            outRect.set(0, 0, 0, spaceSize)
        }
    }

}
