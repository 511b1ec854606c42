/*
 * Shows a list of like-ranked posts, reusing a ranking cached through RecordViewModel when its
 * first entry was stored today and otherwise fetching it with RetrofitClient and caching the
 * result. onCreate wires the views, both view models, two Glide request templates, a recycle
 * listener and item spacing. RankingObserver makes the cache-or-network decision once, and
 * dataResult feeds fetched rows to both the adapter and the cache. LikeAdapter binds each
 * RankingLike into a LikeViewHolder, and the scroll position is saved as the first visible index
 * plus a pixel offset so it can be restored after recreation.
 */
package com.alvalix.wao.ranking

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.gallery.GlideRequests
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.getLikeRanking
import com.alvalix.wao.network.model.RankingLike
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.RecordViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class LikeRankingActivity : AppCompatActivity() {

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mProfileRequest: GlideRequest<Drawable>
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mUserViewModel: UserViewModel
    /**
     * Mirrors the selected user's id from UserViewModel; set to "" whenever the observed entity is
     * null.
     */
    private var mUserId: String = ""

    private lateinit var mAuth: FirebaseAuth
    private lateinit var mRankingViewModel: RecordViewModel
    private lateinit var mMainView: View
    private lateinit var mAdapter: LikeAdapter
    /**
     * Lets RankingObserver act only on its first emission, so the cache-or-network decision runs
     * once per activity instance and later emissions of the cached list never reach the adapter.
     */
    var mFirst: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_ranking)

        mMainView = findViewById(R.id.like_ranking_activity)
        mAuth = FirebaseAuth.getInstance()

        findViewById<ImageButton>(R.id.button_back).setOnClickListener {
            finish()
        }

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        mUserViewModel.selectUser().observe(this, { entity ->
            mUserId = entity?.userId ?: ""
        })

        mRankingViewModel = ViewModelProviders.of(this).get(RecordViewModel::class.java)
        // Registered before mAdapter is assigned below, which works because LiveData delivers
        // values only once the lifecycle is at least started, after onCreate has finished.
        mRankingViewModel.select().observe(this, RankingObserver())

        mProgressBar = mMainView.findViewById(R.id.progress_bar)
        mRecyclerView = mMainView.findViewById(R.id.recycler_view)

        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = mLayoutManager

        mAdapter = LikeAdapter()
        mRecyclerView.adapter = mAdapter
        val spacing = resources.getDimensionPixelSize(R.dimen.post_card_grid_spacing)
        mRecyclerView.addItemDecoration(ItemSpacingDecoration(spacing))

        val glideApp = GlideApp.with(this)
        val factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()

        // Template for post photos (center crop, cross-fade, loading placeholder); each bind calls
        // load on it with that row's path.
        mFullRequest = glideApp
                .asDrawable()
                .centerCrop()
                .transition(withCrossFade(factory))
                .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.logo_loading_512, null))

        // Template for profile images: circle crop with the default profile drawable as
        // placeholder.
        mProfileRequest = glideApp
                .asDrawable()
                .circleCrop()
                .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))

        // Cancels a row's photo load when the row is recycled, so a late image cannot appear in a
        // reused view.
        mRecyclerView.setRecyclerListener(PhotoRecycleListener(glideApp))

        // Only present on recreation; restores the index and offset written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            val index = savedInstanceState.getInt(STATE_POSITION_INDEX)
            val offset = savedInstanceState.getInt(STATE_POSITION_OFFSET)
            mLayoutManager.scrollToPositionWithOffset(index, offset)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Returns RecyclerView.NO_POSITION (-1) when nothing is laid out; the offset falls back to
        // 0 when there is no child. Example: item 5 scrolled up by 40px saves index 5 and offset
        // -40.
        val index = mLayoutManager.findFirstVisibleItemPosition()
        val view = mRecyclerView.getChildAt(0)
        val offset = view?.top ?: 0
        outState.putInt(STATE_POSITION_INDEX, index)
        outState.putInt(STATE_POSITION_OFFSET, offset)
    }

    inner class RankingObserver : Observer<List<RankingLike>> {
        /**
         * Three cases: an empty cache triggers a fetch; a non-empty cache whose first row's time
         * is today is shown directly; otherwise the stale cache is deleted and a fresh ranking is
         * fetched. Only list[0].time is checked, so the whole list is treated as stored together.
         */
        override fun onChanged(list: List<RankingLike>) {
            if (mFirst) {
                if (list.isEmpty()) {
                    RetrofitClient
                        .getInstance()
                        .getLikeRanking(::dataResult, ::errorResult)
                }
                else {
                    // Cached ranking is only reused when it was stored today
                    if (DateUtil2.checkToday(list[0].time)) {
                        mAdapter.addData(list.toMutableList())
                    }
                    else {
                        // Stale rows are removed before the fetch, whose result dataResult then
                        // inserts.
                        mRankingViewModel.delete()
                        RetrofitClient
                            .getInstance()
                            .getLikeRanking(::dataResult, ::errorResult)
                    }
                }
                // Cleared on every path, including when a fetch is still in flight.
                mFirst = false
            }
        }
    }

    /**
     * Success callback for getLikeRanking. An empty result leaves both the adapter and the cache
     * untouched, so the cache stays empty and the next launch fetches again.
     */
    fun dataResult(list: List<RankingLike>) {
        if (list.isNotEmpty()) {
            mAdapter.addData(list.toMutableList())
            mRankingViewModel.insert(list)
        }
    }
    /**
     * Failures are only logged; the list keeps whatever it already showed.
     */
    fun errorResult(message: String) {
        Log.e(TAG, message)
    }

    /**
     * Holds its own copy of the rows and resolves images and labels at bind time from the
     * activity's resources and Glide templates.
     */
    inner class LikeAdapter : RecyclerView.Adapter<LikeViewHolder>() {

        private val mInflater: LayoutInflater = LayoutInflater.from(this@LikeRankingActivity)
        private val mData: MutableList<RankingLike> = mutableListOf()

        override fun getItemCount(): Int = mData.size

        /**
         * Stable ids are not used, so notifyDataSetChanged rebinds every row.
         */
        override fun getItemId(position: Int): Long = RecyclerView.NO_ID

        /**
         * Appends rather than replaces, so calling it twice shows both lists one after the other.
         */
        internal fun addData(data: List<RankingLike>) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
        override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
            val item = mData[position]
            // Shows the count as digits; a zero count yields "0" through either branch.
            holder.mLikeCount.text = if (item.likeCount != 0 ) item.likeCount.toString() else "0"
            // Maps the stored English type key to its localized label; an empty or unknown key
            // shows a blank label.
            holder.mMainType.text = if (item.mainType.isNotEmpty()) {
                when (item.mainType) {
                    getString(R.string.trash_en) -> getString(R.string.trash)
                    getString(R.string.atmosphere_en) -> getString(R.string.atmosphere)
                    getString(R.string.earth_en) -> getString(R.string.earth)
                    getString(R.string.human_en) -> getString(R.string.human)
                    else -> ""
                }
            } else ""
            (if (item.profilePath.isNotEmpty()) {
                    // CloudFront images are requested resized, falling back to the original on error
                    if (item.profilePath.length >= 38 &&
                        item.profilePath.substring(0, 38) == getString(R.string.aws_cloud_front)) {
                        // The length check keeps substring(0, 38) from throwing on shorter paths.
                        // A matching path gets the "?d=100x100" query, and if that load fails the
                        // unmodified path is loaded with circle crop but no placeholder.
                        mProfileRequest
                            .load("${item.profilePath}?d=100x100")
                            .error(
                                GlideApp
                                    .with(this@LikeRankingActivity)
                                    .asDrawable()
                                    .circleCrop()
                                    .load(item.profilePath)
                            )
                    }
                    else {
                        mProfileRequest.load(item.profilePath)
                    }
                } else {
                    // With no profile path, the default profile drawable is loaded directly,
                    // matching the placeholder.
                    mProfileRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
                })
                .into(holder.mProfileView)
            holder.mUserId.text = if (item.userId.isNotEmpty()) item.userId else ""
            // A signed-in user opens UserProfileActivity with this row's userId under USER_ID;
            // otherwise a snackbar asks the user to sign in and offers a move action.
            holder.mProfileView.setOnClickListener {
                if (mAuth.currentUser != null) {
                    val intent = Intent(this@LikeRankingActivity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.userId)
                    startActivity(intent)
                }
                else SnackBarUtil2.setSnackBarLoginButton(mMainView,
                    R.string.sign_in_require,
                    Snackbar.LENGTH_LONG,
                    ResourcesCompat.getColor(
                        resources,R.color.snack_bar_background,
                        null),
                    R.string.move,
                    this@LikeRankingActivity)
            }
            // Same behaviour as tapping the profile image, so both the avatar and the id open the
            // profile.
            holder.mUserId.setOnClickListener {
                if (mAuth.currentUser != null) {
                    val intent = Intent(this@LikeRankingActivity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.userId)
                    startActivity(intent)
                }
                else SnackBarUtil2.setSnackBarLoginButton(mMainView,
                    R.string.sign_in_require,
                    Snackbar.LENGTH_LONG,
                    ResourcesCompat.getColor(
                        resources,R.color.snack_bar_background,
                        null),
                    R.string.move,
                    this@LikeRankingActivity)
            }
            (if (item.path.isNotEmpty()) {
                // With no post path, the loading_image drawable is shown in place of a photo.
                mFullRequest.load(item.path)
            }
            else mFullRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.loading_image, null)))
                .into(holder.mPhotoView)
            holder.mBodyText.text = if (item.bodyText.isNotEmpty()) item.bodyText else ""
            holder.mTag.text = if (item.tag.isNotEmpty()) item.tag else ""
            // Converts the stored creation date with DateUtil2.differMinuteString; an empty date
            // shows nothing.
            holder.mCreatedDate.text = if (item.createdDate.isNotEmpty()) DateUtil2.differMinuteString(item.createdDate) else ""

        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder {
            val view = mInflater.inflate(R.layout.item_like_ranking, parent, false)
            return LikeViewHolder(view)
        }
    }

    /**
     * Looks up every child view once per inflated row so binds avoid repeated findViewById calls.
     */
    class LikeViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLikeCount: TextView = itemView.findViewById(R.id.like_count)
        val mMainType: TextView = itemView.findViewById(R.id.main_type)
        val mProfileView: ImageView = itemView.findViewById(R.id.profile_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mBodyText: TextView = itemView.findViewById(R.id.body_text)
        val mTag: TextView = itemView.findViewById(R.id.tag)
        val mCreatedDate: TextView = itemView.findViewById(R.id.time)
    }

    /**
     * The cast holds because LikeAdapter creates only LikeViewHolder; any other holder type would
     * throw ClassCastException. Only the photo view is cleared, not the profile image.
     */
    class PhotoRecycleListener(private val glideRequests: GlideRequests) : RecyclerView.RecyclerListener {
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            holder as LikeViewHolder
            glideRequests.clear(holder.mPhotoView)
        }
    }

    /**
     * Adds spaceSize pixels below every item, the last one included, and nothing on the other
     * sides.
     */
    class ItemSpacingDecoration(private val spaceSize: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, spaceSize)
        }
    }
    companion object {
        /**
         * Extra key under which a row's userId is passed to UserProfileActivity.
         */
        const val USER_ID = "user_id"
        private val TAG = LikeRankingActivity::class.java.simpleName
        /**
         * Bundle keys for the saved first visible index and its pixel offset.
         */
        private const val STATE_POSITION_INDEX = "state_position_index"
        private const val STATE_POSITION_OFFSET = "state_position_offset"
    }
}
