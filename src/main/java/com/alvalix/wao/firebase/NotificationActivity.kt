/*
 * Shows the signed-in user's notifications as a paged list and lets them clear it or open a
 * sender's profile. onCreate builds the view models, the two Glide requests and the RecyclerView
 * with its adapter, then waits for UserObserver. When the stored user record is complete,
 * UserObserver saves the user id, starts the notification search and confirms the notifications
 * with the server. A "success" reply resets the count held by PointCountViewModel to 0. Each new
 * PagedList from NotificationSearchViewModel is diffed into the adapter. The scroll position is
 * kept across recreation through the saved-state bundle.
 */
package com.alvalix.wao.firebase

import android.content.Intent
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
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.model.Notification
import com.alvalix.wao.network.setNotificationConfirm
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.user.UserProfileActivity
import com.alvalix.wao.viewmodel.NotificationSearchViewModel
import com.alvalix.wao.viewmodel.PointCountViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class NotificationActivity : AppCompatActivity() {

    /**
     * Read on every avatar tap, so the sign-in check reflects the current session rather than the
     * one at startup.
     */
    lateinit var mAuth: FirebaseAuth
    /**
     * Stays empty until UserObserver sees a complete user record, and is cleared again when the
     * record becomes null; while empty, the delete button sends no request.
     */
    var mUserId: String = ""

    /**
     * Root view used to find the list and as the anchor for the sign-in snackbar.
     */
    lateinit var mMainView:View
    private lateinit var mUserViewModel: UserViewModel

    //RecyclerView
    private var mRecyclerView: RecyclerView? = null
    private var mListAdapter: NotificationListAdapter? = null
    private var mThumbnail: Boolean = false
    private var mNetworkError = ""
    /**
     * Both Glide requests are built once in onCreate and reused for every row; each load call
     * starts a new load from the shared configuration.
     */
    private lateinit var mThumbnailRequest: GlideRequest<Drawable>
    private lateinit var mFullRequest: GlideRequest<Drawable>
    /**
     * Kept so onSaveInstanceState can read the first visible position.
     */
    private var mLayoutManager: LinearLayoutManager?= null
    private var mProgressBar: ProgressBar?= null
    lateinit var mListViewModel:NotificationSearchViewModel

    /**
     * Time, from SystemClock.elapsedRealtime, of the last delete tap that was accepted; it starts
     * at 0.
     */
    private var mButtonTime = 0L

    private lateinit var mNotificationCountViewModel: PointCountViewModel

    companion object {

        private val TAG = NotificationActivity::class.java.simpleName

        //regeneration
        private var STATE_POSITION_INDEX = "state_position_index"

        var USER_ID = "user_id"

        /**
         * Rows are matched by notificationId, and a matched row is rebound only when equals
         * reports a change, so an edited notification updates in place instead of being removed
         * and reinserted.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<Notification>() {

            override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem.notificationId == newItem.notificationId
        }
    }

    /**
     * Success callback of setNotificationConfirm; only the exact reply "success" zeroes the count,
     * and any other reply, empty included, is only logged.
     */
    internal fun confirmResult(result:String) {
        Log.e(TAG,result)
        if (result.length > 0) {
            if (result == "success") {
                mNotificationCountViewModel.updateCount(mUserId, 0)
            }
        }
    }

    internal fun errorResult(error:String) {
        Log.e(TAG, error)
    }

    /**
     * Must run after mListAdapter is assigned, because the observer submits each new PagedList to
     * it; submitList then diffs the old and new lists with REPO_COMPARATOR.
     */
    private fun initAdapter() {

        mListViewModel.data.observe(this, object : Observer<PagedList<Notification>> {
                override fun onChanged(list: PagedList<Notification>?) {
                    Log.d("Activity", "list: ${list!!.size}")
                    mListAdapter!!.submitList(list)
                }
            })

        mListViewModel.networkErrors.observe(this, NetworkErrorObserver)
    }

    /**
     * An inner class so that binding can use the activity's Glide requests, resources, string
     * lookups and mAuth.
     */
    inner class NotificationListAdapter()
        : PagedListAdapter
    <Notification, NotificationViewHolder>
        (REPO_COMPARATOR) {

        private val mInflater =
            LayoutInflater.from(this@NotificationActivity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification, parent, false)
            return NotificationViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {

            // A PagedList can return null for a position whose data is not loaded yet; for such an
            // item this method binds nothing.
            val item = getItem(position)

            if (item != null) {

                var photoFlag = false
                photoFlag = item.profilePath.isNotEmpty()

                if (photoFlag) {
                    // The first 38 characters of the path are compared with the aws_cloud_front
                    // string resource. On a match, a sized variant is requested by appending
                    // "?d=100x100", for example "<path>" becomes "<path>?d=100x100". If that load
                    // fails, Glide falls back to the plain path, also circle-cropped.
                    if (item.profilePath.take(38) ==
                        getString(R.string.aws_cloud_front)) {
                        val url = item.profilePath + "?d=100x100"
                        mFullRequest
                            .load(url)
                            .error(GlideApp.with(this@NotificationActivity)
                                .asDrawable().circleCrop()
                                .load(item.profilePath))
                            .into(holder.mPhotoView)
                    } else {
                        mFullRequest
                            .load(item.profilePath)
                            .into(holder.mPhotoView)
                    }
                } else {
                    // With no profile path, type 5 rows show the logo4 drawable and every other
                    // type shows the default profile drawable.
                    if (item.type==5) {
                        mFullRequest
                            .load(ResourcesCompat.getDrawable(
                                resources, R.drawable.logo4, null))
                            .into(holder.mPhotoView)
                    } else {
                        mFullRequest
                            .load(ResourcesCompat.getDrawable(
                                resources, R.drawable.profile, null))
                            .into(holder.mPhotoView)
                    }
                }

                var thumbnailFlag = false
                thumbnailFlag = item.postPath.isNotEmpty()

                // INVISIBLE rather than GONE keeps the thumbnail's space, so rows with and without
                // a post stay aligned.
                if (thumbnailFlag) {
                    holder.mPostView!!.visibility = View.VISIBLE
                    mThumbnailRequest
                        .load(item.postPath)
                        .into(holder.mPostView)
                } else {
                    holder.mPostView.visibility = View.INVISIBLE
                }

                // Type 1 shows the notification text as is. Types 2, 3 and 4 fill their string
                // resource with targetId, and type 5 shows a fixed string. Every blank case sets
                // the text to an empty string so that a recycled holder does not keep the previous
                // row's text.
                when (item.type) {
                    1 ->   {
                        var commentFlag = false

                        commentFlag = item.text.isNotEmpty()

                        if (commentFlag) {
                            holder.mText.setText(item.text)
                        } else {
                            holder.mText!!.text = ""
                        }
                    }
                    2 -> {
                        val str = getString(R.string.notification_follow)
                        var followFlag = false

                        followFlag = item.targetId.isNotEmpty()

                        if (followFlag) {
                            holder.mText.setText(String.format(str, item.targetId))
                        } else {
                            holder.mText!!.text = ""
                        }
                    }
                    3 -> {
                        val str = getString(R.string.notification_comment)
                        var replyFlag = false

                        replyFlag = item.targetId.isNotEmpty()

                        if (replyFlag) {
                            holder.mText.setText(String.format(str, item.targetId))
                        } else {
                            holder.mText!!.text = ""
                        }
                    }
                    4 -> {
                        val str = getString(R.string.notification_message)
                        var messageFlag = false

                        messageFlag = item.targetId.isNotEmpty()

                        if (messageFlag) {
                            holder.mText.setText(String.format(str, item.targetId))
                        } else {
                            holder.mText!!.text = ""
                        }
                    }
                    5 -> {
                        val str = getString(R.string.notification_certification)
                        holder.mText.setText(str)
                    }
                    else -> {
                        holder.mText.setText("")
                    }
                }

                var timeFlag = false

                timeFlag = item.time.isNotEmpty()

                if (timeFlag) {
                    // Shows the time relative to now, as produced by DateUtil2.differMinuteString
                    // from the stored time string.
                    holder.mTime.setText(DateUtil2.differMinuteString(item.time))
                } else {
                    holder.mTime.setText("")
                }

                // A new listener is set on every bind so that the click acts on the item now
                // shown, not on one bound earlier to this recycled holder.
                holder.mPhotoView.setOnClickListener(NotificationItemClickListener(item))
            }
        }

        inner class NotificationItemClickListener(private val item: Notification)
            : View.OnClickListener {
            /**
             * If the user is signed in and the row has a targetId, the profile for that id opens.
             * If the user is signed in but targetId is empty, nothing happens. If no user is
             * signed in, a snackbar with a login button appears.
             */
            override fun onClick(v: View) {
                val user = mAuth.currentUser

                if (user != null) {
                    if (item.targetId.isNotEmpty()) {
                        val userProfileIntent = Intent(
                            this@NotificationActivity,
                            UserProfileActivity::class.java
                        )
                        userProfileIntent.putExtra(USER_ID, item.targetId)
                        startActivity(userProfileIntent)
                    }
                } else {
                    SnackBarUtil2.setSnackBarLoginButton(
                        mMainView, R.string.sign_in_require, 0,
                        ResourcesCompat.getColor(
                            resources,
                            R.color.snack_bar_background, null
                        ),
                        R.string.move, this@NotificationActivity
                    )
                }
            }
        }
    }

    /**
     * Receives network error messages from the list view model and discards them.
     */
    private object NetworkErrorObserver : Observer<String> {
        override fun onChanged(errorMessage: String?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        mMainView = findViewById(R.id.notification_activity)

        mAuth = FirebaseAuth.getInstance()

        mProgressBar = findViewById<ProgressBar>(R.id.progressBar)

        mNotificationCountViewModel = ViewModelProviders.of(
            this,
            RepositoryModule.provideNotificationCountViewModelFactory(
                GlobalApplication.getGlobalApplicationContext()
            )
        ).get(PointCountViewModel::class.java)

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // This observer is registered before mListViewModel is assigned below. LiveData delivers
        // values only once the activity is started, so onCreate has finished by then and
        // UserObserver can use mListViewModel.
        mUserViewModel.selectUser().observe(this, UserObserver())

        mThumbnail = true
        mFullRequest = GlideApp.with(this)
            .asDrawable()
            .circleCrop()
            .placeholder(ResourcesCompat.getDrawable(
                resources, R.drawable.profile, null))
        mThumbnailRequest = GlideApp.with(this)
            .asDrawable()
            .centerCrop()

        val notificationRepository =
            RepositoryModule.provideNotificationViewModelFactory(this)

        mListViewModel = ViewModelProviders.of(this, notificationRepository)
            .get(NotificationSearchViewModel::class.java)

        mRecyclerView = mMainView.findViewById(R.id.recycler_view)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView!!.layoutManager = mLayoutManager
        // The adapter has to exist before initAdapter registers the list observer that calls
        // submitList on it.
        mListAdapter =
            NotificationListAdapter()
        mRecyclerView!!.adapter = mListAdapter

        initAdapter()

        mListViewModel.delete()

        val backButton = findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val deleteButton = findViewById<ImageButton>(R.id.delete_button)
        deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap within 1000 ms of the last accepted tap is ignored. For example, with the
                // last accepted tap at 5000 ms, a tap at 5800 is dropped and a tap at 6100 is
                // accepted and becomes the new baseline. The baseline moves even when mUserId is
                // empty and no request is sent.
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime()
                    if (mUserId.isNotEmpty()) {
                        mListViewModel.requestDelete(mUserId)
                    }
                }
            }
        })

        // A recreated activity scrolls back to the first visible position stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            val index = savedInstanceState.getInt(STATE_POSITION_INDEX)
            mRecyclerView!!.scrollToPosition(index)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (mRecyclerView != null) {
            // findFirstVisibleItemPosition returns the adapter position of the top row that is at
            // least partly visible.
            val index = this!!.mLayoutManager!!.findFirstVisibleItemPosition()
            outState!!.putInt(STATE_POSITION_INDEX, index)
        }
    }

    private inner class UserObserver : Observer<UserEntity2> {
        override fun onChanged(user: UserEntity2?) {

            // If email, provider or authToken is empty, nothing is loaded and mUserId keeps its
            // earlier value. A null user clears mUserId, which stops delete requests.
            if (user != null) {

                if (user.email == "" || user.provider == "" ||
                    user.authToken == "") {

                } else {
                    mUserId = user.userId

                    // The search is started before the confirm call. The list is loaded whatever
                    // the confirm call returns, and only a "success" reply resets the count.
                    mListViewModel.searchNotification(mUserId)

                    val apiService =
                        RetrofitClient.getInstance()
                    setNotificationConfirm(
                        apiService, mUserId, {result -> confirmResult(result)},
                        {error -> errorResult(error)})
                }
            } else {
                mUserId = ""
            }
        }
    }

    /**
     * Looks up the four row views once per inflated row, so binding does no findViewById calls.
     */
    class NotificationViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        val mPhotoView: ImageView = view.findViewById(R.id.photo_view)
        val mText: TextView = view.findViewById(R.id.text)
        val mTime: TextView = view.findViewById(R.id.time)
        val mPostView: ImageView = view.findViewById(R.id.post_view)
    }
}
