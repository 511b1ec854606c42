/*
 * Shows a paged list of the followers of the user whose id arrives in the fragment arguments, with
 * a follow or unfollow button on each row. onCreateView reads that id and builds a shared circular
 * Glide request. It then gets the view models and waits for the signed-in user from UserViewModel
 * before asking FollowerListViewModel to search. Paged results flow through initAdapter into
 * FollowerListAdapter. A button tap calls a network helper, and on success followResult or
 * unfollowResult writes the new follow state into five view models. mMyId is the shared viewer id:
 * while it is empty, the buttons send nothing.
 */
package com.alvalix.wao.user

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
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
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.util.Preconditions
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.followByLanguage
import com.alvalix.wao.network.model.FollowerList
import com.alvalix.wao.network.unfollow
import com.alvalix.wao.viewmodel.FollowViewModel
import com.alvalix.wao.viewmodel.FollowerListViewModel
import com.alvalix.wao.viewmodel.FollowingListViewModel
import com.alvalix.wao.viewmodel.PostSearchViewModel
import com.alvalix.wao.viewmodel.PostViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class FollowerListFragment : Fragment() {

    private lateinit var mListViewModel: FollowerListViewModel
    private lateinit var mFollowingListViewModel: FollowingListViewModel
    private lateinit var mReadPostViewModel: PostViewModel
    private lateinit var mFollowPostViewModel: PostSearchViewModel
    private lateinit var mUserProfileInfoViewModel: FollowViewModel

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mListAdapter: FollowerListAdapter
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mUserViewModel: UserViewModel

    /**
     * Stays "" when the USER_ID argument is missing or empty; it is still passed to the search and
     * to deleteByTargetId.
     */
    private var mUserId: String = ""

    /**
     * Written only by the UserViewModel observer and read by the button listeners and result
     * handlers, so a tap before the first emission sees "".
     */
    internal var mMyId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_follow_list, container, false)
        // Throws if the fragment has no arguments bundle, so it must be created with one, as
        // newInstance does. An empty id is ignored here.
        Preconditions.checkNotNull(arguments).getString(USER_ID)?.let {
            if (it.isNotEmpty()) {
                mUserId = it
            }
        }

        // Built once and reused as the base for every row; each row's load() call starts from this
        // circle-cropped request with the profile placeholder.
        mFullRequest = GlideApp.with(this)
            .asDrawable()
            .circleCrop()
            .placeholder(ResourcesCompat.getDrawable(this.resources,R.drawable.profile, null))

        val factory = RepositoryModule.provideFollowerListViewModelFactory(requireContext())
        mListViewModel = ViewModelProviders.of(this, factory).get(FollowerListViewModel::class.java)

        val factoryFollowingList = RepositoryModule.provideFollowingListViewModelFactory(requireContext())
        mFollowingListViewModel = ViewModelProviders.of(this, factoryFollowingList).get(FollowingListViewModel::class.java)

        mRecyclerView = view.findViewById(R.id.recycler_view)
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // Each emission can re-run the search. An entity with non-empty email, provider and
        // authToken sets mMyId to its userId. An entity missing any of them returns early, so no
        // search runs. A null entity clears mMyId and the search still runs with "".
        mUserViewModel.selectUser().observe(viewLifecycleOwner, Observer<UserEntity2> { entity ->
            if (entity != null) {
                if (entity.email != "" && entity.provider != "" && entity.authToken != "") {
                    mMyId = entity.userId
                } else {
                    return@Observer
                }
            } else {
                mMyId = ""
            }
            mListViewModel.searchFollowerList(mUserId, mMyId)
        })

        val postViewModelFactory = RepositoryModule.providePostViewModelFactory(requireContext())
        mReadPostViewModel = ViewModelProviders.of(this, postViewModelFactory).get(PostViewModel::class.java)

        val followPostViewModelFactory = RepositoryModule.provideFollowPostViewModelFactory(requireContext())
        mFollowPostViewModel = ViewModelProviders.of(this, followPostViewModelFactory).get(PostSearchViewModel::class.java)

        val factoryUserProfile = RepositoryModule.provideUserProfileInfoViewModelFactory(requireContext())
        mUserProfileInfoViewModel = ViewModelProviders.of(this, factoryUserProfile).get(FollowViewModel::class.java)

        // The adapter must exist before initAdapter, because the data observer submits lists
        // straight into it.
        mListAdapter = FollowerListAdapter()
        mRecyclerView.adapter = mListAdapter

        initAdapter()
        mListViewModel.deleteByTargetId(mUserId)

        // Only on recreation; the saved index can be -1 (RecyclerView.NO_POSITION) when no row was
        // visible at save time.
        if (savedInstanceState != null) {
            // Set the recycler view to the correct position
            val index = savedInstanceState.getInt(STATE_POSITION_INDEX)
            mRecyclerView.scrollToPosition(index)
        }


        return view
    }

    private fun initAdapter() {
        // Each new PagedList is diffed against the previous one with REPO_COMPARATOR, so only
        // changed rows are rebound.
        mListViewModel.data.observe(viewLifecycleOwner, Observer<PagedList<FollowerList>> { list ->
            Log.d("Activity", "list: ${list.size}")
            mListAdapter.submitList(list)
        })

        // Network errors are not shown to the user.
        mListViewModel.networkErrors.observe(viewLifecycleOwner, Observer<String> {
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the first visible list position.
        val positionIndex = mLayoutManager.findFirstVisibleItemPosition()
        outState.putInt(STATE_POSITION_INDEX, positionIndex)
    }

    /**
     * On success the result string is the followed user's id. Null, empty or the literal "fail"
     * change nothing. Any other value, e.g. "abc", sets the follow flag to 1 via
     * updateFollow("abc", 1) in both list view models and updatePostFollow in both post view
     * models. It also refreshes follow counts for "abc" and for mMyId.
     */
    private fun followResult(result: String?) {
        if (result.isNullOrEmpty()) {
            return
        } else if (result != "fail") {
            mListViewModel.updateFollow(result, 1)
            mFollowingListViewModel.updateFollow(result, 1)
            mUserProfileInfoViewModel.follow(result)
            mUserProfileInfoViewModel.updateFollowCount(result)
            mReadPostViewModel.updatePostFollow(result, 1)
            mFollowPostViewModel.updatePostFollow(result, 1)

            mUserProfileInfoViewModel.updateFollowCount(mMyId)

        }
    }

    /**
     * Mirror of followResult with flag 0 and unfollow; the same null, empty and "fail" results are
     * ignored.
     */
    private fun unfollowResult(result: String?) {
        if (result.isNullOrEmpty()) {
            return
        } else if (result != "fail") {
            mListViewModel.updateFollow(result, 0)
            mFollowingListViewModel.updateFollow(result, 0)
            mUserProfileInfoViewModel.unfollow(result)
            mUserProfileInfoViewModel.updateFollowCount(result)
            mReadPostViewModel.updatePostFollow(result, 0)
            mFollowPostViewModel.updatePostFollow(result, 0)

            mUserProfileInfoViewModel.updateFollowCount(mMyId)

        }
    }

    /**
     * Request failures are only logged and never shown or retried.
     */
    private fun errorResult(error: String) {
        Log.e(TAG, error)
    }

    /**
     * Inner so rows can use the fragment's mFullRequest, mMyId, resources, getString and
     * startActivity.
     */
    inner class FollowerListAdapter :
        PagedListAdapter<FollowerList, FollowerViewHolder>(REPO_COMPARATOR) {

        override fun onBindViewHolder(holder: FollowerViewHolder, position: Int) {
            // getItem can return null for a placeholder in a paged list; such rows are left
            // unbound.
            val follower = getItem(position)

            follower?.run {
                val requestBuilder: RequestBuilder<Drawable>
                // An image source is chosen in one of three ways: a resized URL with fallback, the
                // raw path, or the local profile drawable when path is empty.
                if (this.path.isNotEmpty()) {
                    // The length check keeps substring from throwing on paths shorter than 38
                    // characters. Only paths starting with the aws_cloud_front string take the
                    // resized branch.
                    if (this.path.length >= 38 && this.path.substring(0,38) == getString(R.string.aws_cloud_front)) {
                        // For a path P the first attempt loads "P?d=100x100".
                        val url = "${this.path}?d=100x100"

                        val mThumbnailRequest = GlideApp.with(requireContext())
                            .asDrawable()
                            .circleCrop()
                            .load(this.path)

                        // If the resized URL fails, Glide falls back to a separate circular
                        // request for the unmodified path.
                        requestBuilder = mFullRequest.load(url).error(mThumbnailRequest)
                    } else {
                        requestBuilder = mFullRequest.load(this.path)
                    }
                } else {
                    requestBuilder = mFullRequest.load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
                }
                requestBuilder.into(holder.mPhotoView)
                holder.mUserId.text = this.userId

                // The photo and the id text both open UserProfileActivity for this row's user.
                holder.mPhotoView.setOnClickListener {
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, this.userId)
                    startActivity(intent)
                }

                holder.mUserId.setOnClickListener {
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, this.userId)
                    startActivity(intent)
                }

                // A follow value of 0 shows the add button, 1 shows the minus button, and any
                // other value hides both.
                if (this.follow == 0) {
                    holder.mAddButton.visibility = View.VISIBLE
                    holder.mMinusButton.visibility = View.GONE
                } else if (1 == this.follow) {
                    holder.mAddButton.visibility = View.GONE
                    holder.mMinusButton.visibility = View.VISIBLE
                } else {
                    holder.mAddButton.visibility = View.GONE
                    holder.mMinusButton.visibility = View.GONE
                }

                //해당 유저 팔로우
                holder.mAddButton.setOnClickListener {
                    // With no signed-in id the tap is silently ignored even though the button is
                    // visible. The listener captures this row's item at bind time; rebinding
                    // replaces it.
                    if (mMyId.isNotEmpty()) {
                        val networkService = RetrofitClient.getInstance()
                        // Success goes to followResult, which updates local state only after the
                        // server answers; failures go to errorResult.
                        followByLanguage(networkService, this.userId, mMyId,
                            GlobalApplication.getLanguage(),
                            { result -> followResult(result) },
                            { result -> errorResult(result) })
                    }
                }

                //해당 유저 팔로우 취소
                holder.mMinusButton.setOnClickListener {
                    if (mMyId.isNotEmpty()) {
                        val networkService = RetrofitClient.getInstance()
                        // Unlike follow, this request sends no language.
                        unfollow(networkService, this.userId, mMyId,
                            { result -> unfollowResult(result) },
                            { result -> errorResult(result) })
                    }
                }
            }
        }

        /**
         * The inflated view gets the parent's layout params but is not attached, since
         * RecyclerView attaches it.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FollowerViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_follower, viewGroup, false)
            return FollowerViewHolder(view)
        }

    }

    companion object {
        private val TAG = FollowerListFragment::class.java.simpleName
        const val STATE_POSITION_INDEX = "state_position_index"
        const val USER_ID = "user_id"

        /**
         * Stores the id under USER_ID, which onCreateView reads back.
         */
        fun newInstance(userId: String): FollowerListFragment {
            val fragment = FollowerListFragment()
            val args = Bundle()
            args.putString(USER_ID, userId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Rows are matched by userId, and contents are compared with ==, which calls
         * FollowerList.equals to decide whether a matched row is rebound.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<FollowerList>() {
            override fun areItemsTheSame(oldItem: FollowerList, newItem: FollowerList): Boolean =
                oldItem.userId == newItem.userId

            override fun areContentsTheSame(oldItem: FollowerList, newItem: FollowerList): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Looks up the four child views once per inflated row so binding does no findViewById calls.
     */
    class FollowerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        val mAddButton: ImageButton = itemView.findViewById(R.id.add_button)
        val mMinusButton: ImageButton = itemView.findViewById(R.id.minus_button)
    }
}
