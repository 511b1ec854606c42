/*
 * Shows a paged list of the accounts a given user follows, and each row lets the signed-in viewer
 * follow or unfollow that account. onCreateView reads the target user id from the arguments,
 * builds one shared circular Glide request and gets several view models. It then waits for the
 * signed-in user from UserViewModel before asking FollowingListViewModel to search. The paged
 * results reach the adapter through the observer set up in initAdapter. The row buttons call
 * network helpers, and their callbacks, followResult and unfollowResult, push the new follow state
 * into the list, follower, profile and post view models.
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

import com.bumptech.glide.util.Preconditions

import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.followByLanguage
import com.alvalix.wao.network.model.FollowingList
import com.alvalix.wao.network.unfollow
import com.alvalix.wao.viewmodel.FollowViewModel
import com.alvalix.wao.viewmodel.FollowerListViewModel
import com.alvalix.wao.viewmodel.FollowingListViewModel
import com.alvalix.wao.viewmodel.PostSearchViewModel
import com.alvalix.wao.viewmodel.PostViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class FollowingListFragment : Fragment() {
    /**
     * Looks up the four row views once per inflated layout so that binding does not search the
     * view tree again.
     */
    private class FollowingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        val mAddButton: ImageButton = itemView.findViewById(R.id.add_button)
        val mMinusButton: ImageButton = itemView.findViewById(R.id.minus_button)
    }
    /**
     * Declared inner so that binding can reach mFullRequest, mMyId and the fragment's getString
     * and startActivity. REPO_COMPARATOR lets the paged list diff old and new pages.
     */
    private inner class FollowingListAdapter: PagedListAdapter<FollowingList, FollowingViewHolder>(REPO_COMPARATOR) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowingViewHolder {
            val holder = FollowingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_following, parent, false)
            )
            return holder
        }

        /**
         * getItem can return null for rows whose page has not loaded yet, and such rows are not
         * bound here.
         */
        override fun onBindViewHolder(holder: FollowingViewHolder, position: Int) {
            val following = getItem(position)
            if(following != null) {
                // Chooses the image source. An empty path loads the bundled profile drawable. A
                // path whose first 38 characters equal the string resource requests the
                // "?d=100x100" variant and falls back to the plain path on error. Any other path
                // is loaded as is.
                val rd = if (following.path.isNotEmpty()) {
                    val str = following.path
                    // take(38) returns the whole string when the path is shorter, so a short path
                    // is compared in full against the resource.
                    val substr = str.take(38)
                    if(substr == getString(R.string.aws_cloud_front)) {
                        val urlPath = "${following.path}?d=100x100"
                        // The fallback request is built separately with its own circleCrop and no
                        // placeholder.
                        mFullRequest.load(urlPath).error(GlideApp.with(requireContext()).asDrawable().circleCrop().load(following.path))
                    }
                    else {
                        mFullRequest.load(following.path)
                    }
                } else {
                    mFullRequest.load(
                        ResourcesCompat.getDrawable(
                            resources, R.drawable.profile, null))
                }
                // Each branch starts from mFullRequest, so the circle crop and the profile
                // placeholder apply to every row.
                rd.into(holder.mPhotoView)
                holder.mUserId.text = following.userId
                // Tapping the photo or the id opens UserProfileActivity, with the row's userId
                // passed under "user_id".
                holder.mPhotoView.setOnClickListener {
                    val intent = Intent(this@FollowingListFragment.activity, UserProfileActivity::class.java)
                    intent.putExtra("user_id", following.userId)
                    this@FollowingListFragment.startActivity(intent)
                }
                holder.mUserId.setOnClickListener {
                    val intent = Intent(this@FollowingListFragment.activity, UserProfileActivity::class.java)
                    intent.putExtra("user_id", following.userId)
                    this@FollowingListFragment.startActivity(intent)
                }

                // A follow flag of 0 shows only the add button and 1 shows only the minus button.
                // Any other value hides both.
                if(0 == following.follow) {
                    holder.mAddButton.visibility = View.VISIBLE
                    holder.mMinusButton.visibility = View.GONE
                }
                else if(1 == following.follow) {
                    holder.mAddButton.visibility = View.GONE
                    holder.mMinusButton.visibility = View.VISIBLE
                }
                else {
                    holder.mAddButton.visibility = View.GONE
                    holder.mMinusButton.visibility = View.GONE
                }
                // Listeners are set on every bind, so a recycled holder acts on the userId of the
                // row it now shows.
                holder.mAddButton.setOnClickListener {
                    // While mMyId is empty, meaning no signed-in user has been observed, the
                    // button does nothing.
                    if(mMyId.isNotEmpty()) {
                        // Sends the target id, the viewer id and the app language. The outcome is
                        // routed to followResult or errorResult.
                        followByLanguage(
                            RetrofitClient.getInstance(),
                            following.userId, mMyId, GlobalApplication.getLanguage(),
                            followResult = { followResult(it) },
                            errorResult = { errorResult(it)})
                    }
                }
                holder.mMinusButton.setOnClickListener {
                    if(mMyId.isNotEmpty()) {
                        // Routes its outcome to unfollowResult or errorResult.
                        unfollow(
                            RetrofitClient.getInstance(),
                            following.userId, mMyId,
                            unfollowResult = {unfollowResult(it)},
                            errorResult = { errorResult(it)})
                    }
                }
            }
        }
    }

    companion object {
        private val TAG: String = FollowingListFragment::class.java.simpleName

        /**
         * Stores the target user id under USER_ID. onCreateView requires these arguments to exist.
         */
        fun newInstance(userId: String) = FollowingListFragment().apply {
            arguments = Bundle().apply {
                putString(USER_ID, userId)
            }
        }

        /**
         * Rows count as the same item when their userId matches, and as unchanged when
         * FollowingList equality holds.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<FollowingList>() {
            override fun areItemsTheSame(oldItem: FollowingList, newItem: FollowingList): Boolean =
                oldItem.userId == newItem.userId

            override fun areContentsTheSame(oldItem: FollowingList, newItem: FollowingList): Boolean =
                oldItem == newItem
        }
        const val USER_ID = "user_id"
        /**
         * Bundle key for the first visible position saved in onSaveInstanceState.
         */
        const val STATE_POSITION_INDEX = "state_position_index"
    }
    private lateinit var mListViewModel: FollowingListViewModel
    private lateinit var mListAdapter: FollowingListAdapter
    private var mUserId = ""
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Empty until a signed-in user is observed. The row buttons and the follow-count refresh use
     * this value.
     */
    var mMyId = ""
    private lateinit var mUserViewModel: UserViewModel
    private lateinit var mReadPostViewModel: PostViewModel
    private lateinit var mFollowPostViewModel: PostSearchViewModel
    private lateinit var mUserProfileInfoViewModel: FollowViewModel
    private lateinit var mFollowerListViewModel: FollowerListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_follow_list, container, false)

        // checkNotNull throws when the fragment was created without arguments. A missing or empty
        // id leaves mUserId as "".
        val str = Preconditions.checkNotNull(arguments).getString(USER_ID)
        if(!str.isNullOrEmpty()) {
            mUserId = str
        }
        // A single base request, reused for every row, so the crop and placeholder are configured
        // only once.
        mFullRequest = GlideApp.with(this).asDrawable().circleCrop()
            .placeholder(
            ResourcesCompat.getDrawable(
                resources, R.drawable.profile, null))

        // Get a new or existing ViewModel from a ViewModelProvider.
        val factory = RepositoryModule.provideFollowingListViewModelFactory(requireContext())
        mListViewModel = ViewModelProviders.of(this,factory).get(FollowingListViewModel::class.java)

        val factory2 = RepositoryModule.provideFollowerListViewModelFactory(requireContext())
        mFollowerListViewModel = ViewModelProviders.of(this,factory2).get(FollowerListViewModel::class.java)

        mRecyclerView = rootView.findViewById(R.id.recycler_view)
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // The search waits for the first user emission. A null user searches with an empty viewer
        // id. A user missing its email, provider or authToken triggers no search and leaves mMyId
        // unchanged.
        mUserViewModel.selectUser().observe(viewLifecycleOwner, Observer{ user ->
            if(user != null) {
                if(user.email != "" && user.provider != "" && user.authToken != "") {
                    mMyId = user.userId
                    mListViewModel.searchFollowingList(mUserId, mMyId)
                }
            }
            else {
                mMyId = ""
                mListViewModel.searchFollowingList(mUserId, mMyId)
            }
        })

        val factory4 = RepositoryModule.providePostViewModelFactory(requireContext())
        mReadPostViewModel = ViewModelProviders.of(this, factory4).get(PostViewModel::class.java)

        val factory5 = RepositoryModule.provideFollowPostViewModelFactory(requireContext())
        mFollowPostViewModel = ViewModelProviders.of(this, factory5).get(PostSearchViewModel::class.java)

        val factory6 = RepositoryModule.provideUserProfileInfoViewModelFactory(requireContext())
        mUserProfileInfoViewModel = ViewModelProviders.of(this, factory6).get(FollowViewModel::class.java)


        // The adapter is attached before initAdapter starts observing, so the first PagedList has
        // somewhere to go.
        mListAdapter = FollowingListAdapter()
        mRecyclerView.adapter = mListAdapter
        initAdapter()
        // Runs on every view creation, after the data observers are registered.
        mListViewModel.deleteByTargetId(mUserId)

        // Restores the position written by onSaveInstanceState. getInt returns 0 when the key is
        // absent.
        if (savedInstanceState != null) {
            // Restore saved scroll position.
            val position = savedInstanceState.getInt(STATE_POSITION_INDEX)
            mRecyclerView.scrollToPosition(position)
        }
        return rootView
    }

    /**
     * str is treated as the id of the followed user. A null, empty or "fail" result changes
     * nothing. Otherwise the follow flag is set to 1 in the list, follower and post view models,
     * the follow is recorded in the profile model, and the viewer's count is refreshed.
     */
    fun followResult(str: String?) {
        if((!str.isNullOrEmpty() && str != "fail")) {
            mListViewModel.updateFollow(str, 1)
            mFollowerListViewModel.updateFollow(str, 1)
            mUserProfileInfoViewModel.follow(str)
            mReadPostViewModel.updatePostFollow(str, 1)
            mFollowPostViewModel.updatePostFollow(str, 1)
            mUserProfileInfoViewModel.updateFollowCount(mMyId)
        }
    }

    /**
     * Mirrors followResult with a flag of 0, and calls unfollow instead of follow on the profile
     * model.
     */
    fun unfollowResult(str: String?) {
        if((!str.isNullOrEmpty() && str != "fail")) {
            mListViewModel.updateFollow(str, 0)
            mFollowerListViewModel.updateFollow(str, 0)
            mUserProfileInfoViewModel.unfollow(str)
            mReadPostViewModel.updatePostFollow(str, 0)
            mFollowPostViewModel.updatePostFollow(str, 0)
            mUserProfileInfoViewModel.updateFollowCount(mMyId)
        }
    }

    fun errorResult(str: String?) {
        Log.e (TAG, str)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // findFirstVisibleItemPosition returns -1 when no row is visible, and that value is saved
        // as it is.
        outState.putInt(STATE_POSITION_INDEX, mLayoutManager.findFirstVisibleItemPosition())
    }

    private fun initAdapter() {
        // Each emitted PagedList replaces the adapter's list. submitList diffs it with
        // REPO_COMPARATOR, and repos!! throws on a null emission.
        mListViewModel.data.observe(viewLifecycleOwner, Observer<PagedList<FollowingList>> { repos ->
            Log.d("Activity", "list: ${repos!!.size}")
            mListAdapter.submitList(repos)
        })
        // Network errors are observed but not acted upon.
        mListViewModel.networkErrors.observe(viewLifecycleOwner, Observer<String> { })
    }

}
