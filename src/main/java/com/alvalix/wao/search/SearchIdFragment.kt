/*
 * Shows a paged list of user IDs matching the current search keyword, each row with a circular
 * profile photo, and opens the user profile screen when a row's photo or ID is tapped. Each
 * non-null keyword from the select() LiveData of KeywordViewModel is passed to
 * IdSearchViewModel.searchId, whose data LiveData delivers PagedLists to SearchIdAdapter and also
 * switches an empty-state text and background. One Glide request built in onCreateView is reused
 * by every row, and the first visible position is saved and scrolled back to when the view is
 * recreated.
 */
package com.alvalix.wao.search

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.content.Intent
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
import com.bumptech.glide.RequestBuilder
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.db.entity.SearchKeywordEntity
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.model.SearchId
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.KeywordViewModel
import com.alvalix.wao.viewmodel.IdSearchViewModel

class SearchIdFragment: Fragment() {
    private lateinit var mMainView: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTextView: TextView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mListViewModel: IdSearchViewModel
    /**
     * Base Glide request with circle crop and the profile placeholder, built once in onCreateView;
     * every row load starts from it, so it must exist before the adapter binds.
     */
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mListAdapter: SearchIdAdapter
    private lateinit var mSearchKeywordViewModel: KeywordViewModel

    private var mKeyword: String = ""
    /**
     * True from each new or cleared keyword until a non-empty list arrives; showEmptyList shows
     * the empty state only while it is true.
     */
    private var mEmptyCheck:Boolean = true
    /**
     * Elapsed-realtime ms of the last accepted tap, shared by both click listeners so that one
     * debounce window covers photo and ID taps together.
     */
    private var mButtonTime: Long = 0L

    companion object {
        fun newInstance(): SearchIdFragment {
            return SearchIdFragment()
        }
        const val STATE_POSITION_INDEX = "state_position_index"
        const val USER_ID = "user_id"

        /**
         * Rows count as the same item when mUserId matches, and only need rebinding when equals
         * reports a difference.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<SearchId>() {
            override fun areItemsTheSame(oldItem: SearchId, newItem: SearchId): Boolean =
                oldItem.mUserId == newItem.mUserId

            override fun areContentsTheSame(oldItem: SearchId, newItem: SearchId): Boolean =
                oldItem == newItem
        }
    }

    // recycler view adapter
    inner class SearchIdAdapter: PagedListAdapter<SearchId, SearchIdViewHolder>(REPO_COMPARATOR) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchIdViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_id, parent, false)
            return SearchIdViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: SearchIdViewHolder, position: Int) {
            val item = getItem(position)
            if (item != null) {
                val request: RequestBuilder<Drawable>
                // An empty path falls back to the bundled profile drawable; otherwise the first 38
                // characters of the path are compared with the R.string.aws_cloud_front resource.
                if (item.mPath.isNotEmpty()) {
                    val path = item.mPath.take(38)
                    if (path == getString(R.string.aws_cloud_front)) {
                        // Paths that match get a "?d=100x100" query appended, and if that load
                        // fails the error request loads the unmodified path, still circle-cropped.
                        val url = item.mPath + "?d=100x100"
                        request = mFullRequest.load(url)
                            .error(GlideApp.with(requireContext()).asDrawable().circleCrop().load(item.mPath))
                    } else {
                        request = mFullRequest.load(item.mPath)
                    }
                } else {
                    request = mFullRequest.load(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.profile, null
                        )
                    )
                }
                request.into(viewHolder.mPhotoView)

                // listener for photo
                viewHolder.mPhotoView.setOnClickListener(PhotoClickListener(item))
                // listener for user_id
                viewHolder.mUserId.setOnClickListener(UserIdClickListener(item))
                // set user id
                viewHolder.mUserId.text = item.mUserId
            }
        }

        // opens the user's profile when the photo is clicked
        inner class PhotoClickListener(private val item: SearchId):View.OnClickListener {
            override fun onClick(v: View?) {
                // Strictly greater than 1000 ms: after an accepted tap at 5000 ms, a tap at 5800
                // or at exactly 6000 is ignored and one at 6001 opens the profile.
                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime()
                    // The tapped row's user ID travels under the USER_ID extra key.
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.mUserId)
                    startActivity(intent)
                }
            }
        }

        /**
         * Same behaviour as PhotoClickListener, attached to the user ID text.
         */
        inner class UserIdClickListener(private val item: SearchId): View.OnClickListener {
            override fun onClick(v: View?) {
                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime()
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra(USER_ID, item.mUserId)
                    startActivity(intent)
                }
            }
        }
    }

    // recycler view holder
    class SearchIdViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
    }

    /**
     * Needs mListViewModel and mListAdapter to be set already, so onCreateView calls it only after
     * creating both.
     */
    private fun initAdapter() {
        // observe search results
        mListViewModel.data.observe(viewLifecycleOwner, Observer<PagedList<SearchId>> { list ->
            Log.d("Activity", "list: ${list!!.size}")
            // A non-empty list clears mEmptyCheck, so if a later list for the same keyword is
            // empty the empty text stays hidden until the next keyword resets the flag.
            if (list.size > 0) {
                mEmptyCheck = false
                hideEmptyList()
            } else {
                showEmptyList()
            }
            // The list is submitted even when empty, so the old rows are cleared.
            mListAdapter.submitList(list)
        })
        mListViewModel.networkErrors.observe(this, NetworkErrorObserver)
    }

    object NetworkErrorObserver:Observer<String> {
        override fun onChanged(errorMsg: String?) {
        }
    }

    private fun showEmptyList() {
        // Example: a new keyword sets the flag, 3 results clear it and hide the empty state, and a
        // later result of size 0 then leaves the screen unchanged.
        if(mEmptyCheck) {
            mTextView.visibility = View.VISIBLE
            mMainView.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorPrimaryBrightest, null
                )
            )
        }
    }

    private fun hideEmptyList() {
        mTextView.visibility = View.GONE
        mMainView.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.colorBackground, null
            )
        )
    }

    /**
     * Order matters here: the view model and adapter are set up before initAdapter, and the
     * keyword observer is attached last so that a search result can reach an adapter that is
     * already in place.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_search_id_list, container, false)
        // glide
        mFullRequest = GlideApp.with(this)
            .asDrawable()
            .circleCrop()
            .placeholder(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.profile, null
                )
            )

        val factory = RepositoryModule.provideSearchIdViewModelFactory(requireContext())
        mListViewModel = ViewModelProviders.of(this, factory).get(IdSearchViewModel::class.java)
        mTextView = mMainView.findViewById(R.id.text)

        // recycler view
        mRecyclerView = mMainView.findViewById(R.id.recycler_view)
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        mListAdapter = SearchIdAdapter()
        mRecyclerView.adapter = mListAdapter
        initAdapter()

        // restore index and scroll list
        if (savedInstanceState != null) {
            // Restores the index written in onSaveInstanceState; getInt returns 0 when the key is
            // absent.
            val firstVisiblePosition =
                savedInstanceState.getInt(STATE_POSITION_INDEX)
            mRecyclerView.scrollToPosition(firstVisiblePosition)
        }

        // get keyword
        mSearchKeywordViewModel = ViewModelProviders.of(this).get(KeywordViewModel::class.java)
        // Each emitted keyword resets mEmptyCheck so that a new search can show the empty state
        // again.
        mSearchKeywordViewModel.select().observe(viewLifecycleOwner, Observer<SearchKeywordEntity> { keywordIn ->
            if(keywordIn != null) {
                mKeyword = keywordIn.mKeyword
                mEmptyCheck = true
                mListViewModel.searchId(mKeyword)
            } else {
                // A null keyword starts no search and hides the empty text, restoring the normal
                // background.
                mKeyword = ""
                mEmptyCheck = true
                hideEmptyList()
            }
        })
        return mMainView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // save states for scrolling
        outState.putInt(STATE_POSITION_INDEX, mLayoutManager.findFirstVisibleItemPosition())
    }
}
