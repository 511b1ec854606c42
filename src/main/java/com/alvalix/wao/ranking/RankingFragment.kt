/*
 * Shows a paged ranking list in a RecyclerView fed by RankingViewModel. onCreateView builds one
 * shared circle-cropped Glide request, then wires the layout manager and adapter. It also observes
 * the current user from UserViewModel: each accepted emission stores that user's id and calls
 * searchRanking, and every PagedList that arrives is handed to the adapter through submitList.
 * Binding highlights the row whose userId matches the stored id, and tapping a row's photo or id
 * opens UserProfileActivity when someone is signed in, or shows a sign-in snackbar otherwise. The
 * first visible position is saved with the instance state and scrolled back to when the view is
 * recreated.
 */
package com.alvalix.wao.ranking

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.model.RankingTP
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.RankingViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class RankingFragment : Fragment() {

    /**
     * Built once in onCreateView and reused by every bind, so each row gets the same circle crop
     * and placeholder; it must exist before the adapter binds, which holds because the adapter is
     * created later in onCreateView.
     */
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private var mThumbnail: Boolean = false
    lateinit var mMainView: View
    private lateinit var mUserViewModel: UserViewModel
    /**
     * Id of the current user, or empty when there is none; every bound row is compared against it,
     * and it is the argument passed to searchRanking.
     */
    private var mUserId: String = ""
    private var mMyId = ""
    lateinit var mAuth: FirebaseAuth
    private lateinit var mListAdapter: RankingAdapter
    private lateinit var mListViewModel: RankingViewModel
    /**
     * Stays null until onCreateView runs, which is why onSaveInstanceState checks it before
     * reading the layout manager.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: LinearLayoutManager? = null

    companion object {
        private val TAG: String = RankingFragment::class.java.simpleName
        private const val STATE_POSITION_INDEX = "state_position_index"

        const val USER_ID = "user_id"

        fun newInstance(): RankingFragment {
            return RankingFragment()
        }

        /**
         * Rows count as the same item when userId matches, so a user whose rank or value changes
         * is redrawn in place; their contents are compared with equals.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<RankingTP>() {
            override fun areItemsTheSame(oldItem: RankingTP, newItem: RankingTP): Boolean =
                    oldItem.userId == newItem.userId

            override fun areContentsTheSame(oldItem: RankingTP, newItem: RankingTP): Boolean =
                    oldItem == newItem
        }
    }

    /**
     * Inner so binds and clicks can read the fragment's Glide request, current user id, auth and
     * resources.
     */
    private inner class RankingAdapter : PagedListAdapter<RankingTP, RankingViewHolder>(REPO_COMPARATOR) {

        private val mInflater: LayoutInflater = LayoutInflater.from(activity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ranking, parent, false)
            return RankingViewHolder(view)
        }

        override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
            val item = getItem(position)
            if (item != null) {
                val imgPass = if (item.path.isNotEmpty()) {
                    item.path
                } else {
                    ""
                }
                // An empty path loads the bundled profile drawable; the length check keeps
                // substring(0, 38) from throwing on shorter paths.
                if (imgPass.isNotEmpty()) {
                    // CloudFront images are requested as 100x100 thumbnails, falling back to the original
                    if (item.path.length >= 38 && item.path.substring(0, 38) == getString(R.string.aws_cloud_front)) {
                        // The thumbnail suffix is appended to the full path; if that load fails,
                        // the error request loads the untouched path with the same circle crop.
                        mFullRequest.load(item.path + "?d=100x100")
                                .error(GlideApp.with(requireContext()).asDrawable().circleCrop().load(item.path))
                    } else {
                        mFullRequest.load(item.path)
                    }
                } else {
                    // Every branch yields a request, so the single into() call below applies to
                    // whichever one was chosen.
                    mFullRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
                }.into(holder.mPhotoView)

                // The signed-in user's own row gets the bright primary color; every other row gets
                // the plain background, which also resets recycled holders.
                val backgroundColor = if (mUserId == item.userId) {
                    R.color.colorPrimaryBrightest
                } else {
                    R.color.colorBackground
                }
                holder.itemView.setBackgroundColor(ResourcesCompat.getColor(resources, backgroundColor, null))
                holder.mUserId.text = item.userId
                // New listeners on each bind capture the item now shown, so a recycled holder
                // never opens the profile of its previous row.
                holder.mPhotoView.setOnClickListener(PhotoClickListener(item))
                holder.mUserId.setOnClickListener(UserIdClickListener(item))

                // The ranking image is always hidden and the numeric rank shown; both are set on
                // every bind because holders are reused.
                holder.mRankingView.visibility = View.GONE
                holder.mRanking.visibility = View.VISIBLE
                holder.mRanking.text = item.ranking.toString()

                // Any value of zero or less is shown as 0, formatted with the same ranking_value
                // pattern.
                holder.mValue.text = if (item.value > 0) {
                    String.format(getString(R.string.ranking_value), item.value)
                } else {
                    String.format(getString(R.string.ranking_value), 0)
                }
            }
        }

        /**
         * Signed-in users open the tapped user's profile, passing userId under USER_ID; otherwise
         * a snackbar with a login action appears.
         */
        private inner class PhotoClickListener(val item: RankingTP) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mAuth.currentUser != null) {
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.userId)
                    startActivity(intent)
                } else {
                    SnackBarUtil2.setSnackBarLoginButton(mMainView,
                            R.string.sign_in_require, 0,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move, context)
                }
            }
        }

        /**
         * Same behavior as PhotoClickListener, attached to the user id text.
         */
        private inner class UserIdClickListener(val item: RankingTP) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mAuth.currentUser != null) {
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.userId)
                    startActivity(intent)
                } else {
                    SnackBarUtil2.setSnackBarLoginButton(mMainView,
                            R.string.sign_in_require, 0,
                            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null),
                            R.string.move, context)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_ranking_list, container, false)

        mAuth = FirebaseAuth.getInstance()

        mThumbnail = true
        // Tied to this fragment's lifecycle, so loads stop with it; the profile drawable is shown
        // while an image loads.
        mFullRequest = GlideApp.with(this)
                .asDrawable()
                .circleCrop()
                .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))

        mListViewModel = ViewModelProviders.of(this, RepositoryModule.provideRankingTPViewModelFactory(requireContext()))
                .get(RankingViewModel::class.java)

        mRecyclerView = mMainView.findViewById(R.id.recycler_view)
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.layoutManager = mLayoutManager

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // Bound to viewLifecycleOwner, so the observer is removed with the view; a null user
        // clears the id and still searches.
        mUserViewModel.selectUser().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Incomplete sign-in data: skip the search
                if (it.email == "" || it.provider == "" || it.authToken == "") {
                    return@Observer
                }
                mUserId = it.userId
            } else {
                mUserId = ""
            }
            // Runs for a signed-in user and, with an empty id, for no user; emissions with
            // incomplete sign-in data skip it and keep the previous id.
            mListViewModel.searchRanking(mUserId)
        })

        mListAdapter = RankingAdapter()
        mRecyclerView!!.adapter = mListAdapter

        // initAdapter's observer calls submitList on mListAdapter, so the adapter must already be
        // assigned.
        initAdapter()

        mListViewModel.delete()

        if (savedInstanceState != null) {
            // Restore the saved scroll position.
            val position = savedInstanceState.getInt(STATE_POSITION_INDEX)
            mRecyclerView!!.scrollToPosition(position)
        }

        return mMainView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mRecyclerView != null) {
            // Saves the first visible row's index; onCreateView reads it back under the same key.
            val firstVisibleItemPosition = mLayoutManager!!.findFirstVisibleItemPosition()
            outState.putInt(STATE_POSITION_INDEX, firstVisibleItemPosition)
        }
    }

    private fun errorResult(message: String) {
        Log.e(TAG, message)
    }

    private fun initAdapter() {
        // Each new PagedList replaces the adapter's list, and DiffUtil with REPO_COMPARATOR works
        // out which rows changed.
        mListViewModel.data.observe(viewLifecycleOwner, Observer<PagedList<RankingTP>> {
            Log.d("Activity", "list: ${it!!.size}")
            mListAdapter.submitList(it)
        })
        mListViewModel.networkErrors.observe(this, NetworkErrorObserver)
    }

    /**
     * Stateless singleton, so one instance can observe any number of error streams.
     */
    object NetworkErrorObserver : Observer<String> {
        override fun onChanged(errorMessage: String) {
            // Network errors are ignored.
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding doesn't search the layout
     * again.
     */
    class RankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mRankingView: ImageView = itemView.findViewById(R.id.ranking_view)
        val mRanking: TextView = itemView.findViewById(R.id.ranking)
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        val mValue: TextView = itemView.findViewById(R.id.text_value)
    }
}
