/*
 * Shows a paged ranking list in a RecyclerView, with a circular profile photo, user id, rank
 * number and score for each entry, and highlights the row of the stored user. onCreateView builds
 * a shared Glide request, the ranking view model and the adapter. It then observes the stored
 * user: a null user, or one with email, provider and auth token all non-empty, sets mUserId and
 * calls searchRanking. Paged results come back through the data observer in initAdapter. Tapping a
 * photo or user id opens UserProfileActivity when a Firebase user is signed in, and the first
 * visible position survives recreation through the saved state.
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
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.model.RankingWP
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.RankingDataViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class RankingFragment2 : Fragment() {

    private var mThumbnail: Boolean = false
    private var mRecyclerView: RecyclerView? = null
    private var mListAdapter: RankingAdapter? = null
    private lateinit var mListViewModel: RankingDataViewModel
    private var mUserViewModel: UserViewModel? = null
    /**
     * Base circle-crop request with the profile placeholder, built once in onCreateView; it is
     * lateinit, so rows can only be bound after onCreateView has run.
     */
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Stays empty until the user observer sets it; onBindViewHolder compares it with each item's
     * userId to pick the row background.
     */
    private var mUserId: String = ""
    internal lateinit var mMainView: View
    internal lateinit var mAuth: FirebaseAuth

    /**
     * Lists submitted to this adapter are diffed with REPO_COMPARATOR, so only rows whose userId
     * or contents changed are rebound.
     */
    inner class RankingAdapter internal constructor() : PagedListAdapter<RankingWP, RankingViewHolder>(REPO_COMPARATOR) {

        private val mInflater: LayoutInflater = LayoutInflater.from(activity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_ranking, parent, false)
            return RankingViewHolder(itemView)
        }

        inner class PhotoClickListener(private val item: RankingWP) : View.OnClickListener {
            override fun onClick(v: View) {
                // Sign-in is checked when the tap happens, not when the row is bound, so signing
                // in or out takes effect without rebinding.
                if (mAuth.currentUser != null) {
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.userId)
                    startActivity(intent)
                } else {
                    val colorId = ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                    SnackBarUtil2.setSnackBarLoginButton(mMainView, R.string.sign_in_require, 0, colorId, R.string.move, context)
                }
            }
        }


        inner class UserIdClickListener(private val item: RankingWP) : View.OnClickListener {
            override fun onClick(v: View) {
                if (mAuth.currentUser != null) {
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.userId)
                    startActivity(intent)
                } else {
                    val colorId = ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
                    SnackBarUtil2.setSnackBarLoginButton(mMainView, R.string.sign_in_require, 0, colorId, R.string.move, context)
                }
            }
        }

        override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
            // getItem can return null for a paged-list placeholder that is not loaded yet; in that
            // case nothing is bound to the holder.
            val item = getItem(position)
            if (item != null) {
                // There are three cases: a path matching the string resource gets a sized URL with
                // a fallback; any other non-empty path loads as is; an empty path shows the
                // bundled profile drawable.
                val builder = when {
                    item.path.isNotEmpty() -> {
                        // Only the first 38 characters are compared with the CloudFront address
                        val prefix = item.path
                            .take(38)
                        when (prefix) {
                            getString(R.string.aws_cloud_front) -> {
                                // The size query is appended to the full path, so a path p becomes
                                // p?d=100x100. If that load fails, the error request loads the
                                // unmodified path with its own circle crop.
                                val path = item.path + "?d=100x100"
                                mFullRequest.load(path)
                                    .error(
                                        GlideApp.with(requireContext())
                                            .asDrawable().circleCrop()
                                            .load(item.path)
                                    )
                            }
                            else -> {
                                mFullRequest.load(item.path)
                            }
                        }
                    }
                    else -> {
                        mFullRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
                    }
                }

                builder.into(holder.mPhotoView)

                // Both branches set a background because holders are recycled. Without the else
                // branch, a highlighted row reused for another user would keep the highlight.
                if (mUserId == item.userId) {
                    holder.itemView
                        .setBackgroundColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.colorPrimaryBrightest,
                                null
                            )
                        )
                } else {
                    holder.itemView
                        .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorBackground, null))
                }

                holder.mUserId.text = item.userId

                // The listeners are replaced on every bind so that they capture this position's
                // item rather than the item the recycled holder showed before.
                holder.mPhotoView.setOnClickListener(PhotoClickListener(item))
                holder.mUserId.setOnClickListener(UserIdClickListener(item))

                // The ranking image is always hidden here and the numeric rank is shown in its
                // place.
                holder.mRankingView.visibility = View.GONE
                holder.mRanking.visibility = View.VISIBLE

                holder.mRanking.text = item.ranking.toString()

                val label = getString(R.string.ranking_value)
                // Values at or below zero are shown as 0. For example, -3 displays as 0, while 12
                // is passed to the format unchanged.
                val value = if (item.value > 0) {
                    item.value
                } else {
                    0
                }
                holder.mValue.text = String.format(label, value)
            }
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class RankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mRankingView: ImageView = itemView.findViewById(R.id.ranking_view)
        val mRanking: TextView = itemView.findViewById(R.id.ranking)
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        val mValue: TextView = itemView.findViewById(R.id.text_value)
    }


    private fun initAdapter() {
        // Tied to the view lifecycle, so this observer is dropped when the view is destroyed. Each
        // new paged list is handed to the adapter for diffing.
        mListViewModel.data.observe(viewLifecycleOwner, Observer { list ->
            Log.d("Activity", "list: ${list!!.size}")
            mListAdapter!!.submitList(list)
        })
        mListViewModel.networkErrors.observe(this, NetworkErrorObserver)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_ranking_list, container, false)
        mMainView = rootView
        mAuth = FirebaseAuth.getInstance()

        mThumbnail = true
        // Built with this fragment, so Glide ties the loads to the fragment's lifecycle.
        mFullRequest = GlideApp.with(this)
            .asDrawable().circleCrop()
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
        mListViewModel = ViewModelProviders.of(
            this,
            RepositoryModule.provideRankingWPViewModelFactory(requireContext())
        ).get(RankingDataViewModel::class.java)

        mRecyclerView = mMainView.findViewById(R.id.recycler_view)
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.layoutManager = mLayoutManager

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        mUserViewModel!!.selectUser().observe(viewLifecycleOwner, object : Observer<UserEntity2> {
            override fun onChanged(user: UserEntity2?) {
                if (user != null) {
                    // If any credential field is empty, the observer returns without searching and
                    // leaves the previous mUserId in place.
                    if (user.email == "" || user.provider == "" || user.authToken == "") {
                        return
                    }
                    mUserId = user.userId
                } else {
                    // With no stored user, the search still runs, using an empty id.
                    mUserId = ""
                }
                mListViewModel.searchRanking(mUserId)
            }
        })

        // The adapter must exist before initAdapter, because the data observer dereferences
        // mListAdapter with !!.
        mListAdapter = RankingAdapter()
        mRecyclerView!!.adapter = mListAdapter
        initAdapter()

        // This runs on every view creation, after the observers are registered.
        mListViewModel.delete()

        if (savedInstanceState != null) {
            val position = savedInstanceState.getInt(STATE_POSITION_INDEX)
            // Restores the position saved by onSaveInstanceState. It only scrolls once items exist
            // at that index.
            mRecyclerView!!.scrollToPosition(position)
        }
        return mMainView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // mRecyclerView and mLayoutManager are assigned together in onCreateView, so a non-null
        // recycler view means the !! on the layout manager holds.
        if (mRecyclerView != null) {
            val position = mLayoutManager!!.findFirstVisibleItemPosition()
            outState.putInt(STATE_POSITION_INDEX, position)
        }
    }

    companion object {
        private var STATE_POSITION_INDEX = "state_position_index"
        var USER_ID = "user_id"

        private val TAG = RankingFragment2::class.java.simpleName

        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<RankingWP>() {
            // Rows are the same entry when their userId matches; contents are compared with
            // RankingWP equality to decide whether a rebind is needed.
            override fun areItemsTheSame(oldItem: RankingWP, newItem: RankingWP): Boolean =
                oldItem.userId == newItem.userId

            override fun areContentsTheSame(oldItem: RankingWP, newItem: RankingWP): Boolean =
                oldItem == newItem
        }

        fun newInstance() = RankingFragment2()

        private object NetworkErrorObserver : Observer<String> {
            override fun onChanged(errorMessage: String) {
            }
        }
    }

    /**
     * Logs the message at error level under the class's simple name.
     */
    private fun errorResult(errorMessage: String) {
        Log.e(TAG, errorMessage)
    }
}
