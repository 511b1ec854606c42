/*
 * Shows one post by the signed-in user, fetched from the server, and lets that user like or unlike
 * it, open its comments, edit it or delete it. onCreate reads the post id from the intent, looks
 * up the views, builds two Glide request templates and then observes the locally stored user. Once
 * that user has an email and a user id, searchSinglePost is called, and bindData fills the views
 * and installs click listeners that capture the fetched Post. Like and delete results come back
 * through callbacks that change the views in place, while the comment and edit screens report back
 * through onActivityResult. mUserIdString has to be filled by the observer before any like request
 * goes out.
 */
package com.alvalix.wao.post

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.account.MyAccountFragment
import com.alvalix.wao.contents.DeleteConfirmDialog
import com.alvalix.wao.contents.EditDeleteDialog
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.addLike
import com.alvalix.wao.network.cancelLike
import com.alvalix.wao.network.deletePost
import com.alvalix.wao.network.searchSinglePost
import com.alvalix.wao.network.model.LikeResponse
import com.alvalix.wao.network.model.Post
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.viewmodel.UserPostSearchViewModel
import com.alvalix.wao.viewmodel.UserViewModel

class SingleMyPostActivity : AppCompatActivity() {
    /**
     * These keys name the intent and bundle extras shared with CommentActivity and
     * EditPostActivity. REQUEST_COUNT and REQUEST_EDIT_POST are the request codes that
     * onActivityResult uses to tell the two screens apart, and TYPE is the value sent to the
     * comment screen under POST_TYPE.
     */
    companion object {
        private val TAG = SingleMyPostActivity::class.java.simpleName
        const val POST_ID = "post_id"
        const val TYPE = "single_my_post"
        const val DELETE_COUNT = "delete_count"
        const val SUB_TYPE = "sub_type"
        const val USER_ID = "user_id"
        const val POST_TYPE = "post_type"
        const val BODY_TEXT = "body_text"
        const val TAG_TEXT = "tag_text"
        const val COMMENT_COUNT = "comment_count"
        const val EDIT_POST = "edit_post"
        const val REQUEST_COUNT = 100
        const val REQUEST_EDIT_POST = 200
    }

    /**
     * Nullable, but it is assigned in onCreate before it is read, and it is read with !!.
     */
    private var mUserViewModel: UserViewModel? = null
    /**
     * Built once in onCreate. Each later load reuses its crop, placeholder and, for the full
     * request, its cross-fade.
     */
    private lateinit var mProfileRequest: GlideRequest<Drawable>
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mPostViewModel: UserPostSearchViewModel
    private lateinit var mMainView: View
    private lateinit var mProfileView: ImageView
    private lateinit var mUserId: TextView
    private lateinit var mMoreView: ImageView
    private lateinit var mPhotoView: ImageView
    private lateinit var mLikeView: ImageView
    private lateinit var mLikeFillView: ImageView
    private lateinit var mCommentView: ImageView
    private lateinit var mLikeCount: TextView
    private lateinit var mCommentCount: TextView
    private lateinit var mMessageView: ImageView
    private lateinit var mFollowView: ImageView
    private lateinit var mBodyText: TextView
    private lateinit var mTag: TextView
    private lateinit var mTime: TextView
    /**
     * Both dialogs are kept in fields so the listeners built in bindData can dismiss them. Each
     * open replaces the earlier instance.
     */
    private var mMoreDialog: EditDeleteDialog? = null
    private var mDeleteConfirmDialog: DeleteConfirmDialog? = null
    /**
     * Stays empty unless the intent supplies it. It is sent in the search, like and delete
     * requests and compared against the id returned from the edit screen.
     */
    private var mPostId: String = ""
    private var mSubType: String = ""
    /**
     * Holds elapsedRealtime stamps for a 1000 ms debounce. Like and unlike share mLikeButtonTime,
     * and the comment button has its own.
     */
    private var mButtonTime: Long = 0
    private var mLikeButtonTime: Long = 0
    /**
     * Set only by the user observer. While it is empty, taps on the like views send nothing.
     */
    private var mUserIdString = ""
    /**
     * Last known body and tag. These, not the fetched Post, go to the edit screen, so a second
     * edit starts from the first edit's text.
     */
    private var mBodyString = ""
    private var mTagString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_post)
        mMainView = findViewById(R.id.single_post_activity)
        val intent = intent
        // A missing extra leaves the field at its empty default.
        if (intent != null) {
            val postId = intent.getStringExtra(POST_ID)
            val subType = intent.getStringExtra(SUB_TYPE)
            if (postId != null) mPostId = postId
            if (subType != null) mSubType = subType
        }

        // This view model is used here only for deleteOne after a successful delete.
        val factory = RepositoryModule.provideUserPostViewModelFactory(this)
        mPostViewModel =
            ViewModelProviders.of(this, factory).get(UserPostSearchViewModel::class.java)

        val backView = findViewById<ImageButton>(R.id.back_button)
        backView.setOnClickListener {
            finish()
        }

        // The post row is an included layout, so its children are found inside it rather than in
        // the activity root.
        val postView: View = findViewById(R.id.post)
        mProfileView = postView.findViewById(R.id.profile_view)
        mUserId = postView.findViewById(R.id.user_id)
        mMoreView = postView.findViewById(R.id.more_view)
        mPhotoView = postView.findViewById(R.id.photo_view)
        mLikeView = postView.findViewById(R.id.like_view)
        mLikeFillView = postView.findViewById(R.id.like_fill_view)
        mCommentView = postView.findViewById(R.id.comment_view)
        mLikeCount = postView.findViewById(R.id.like_count)
        mCommentCount = postView.findViewById(R.id.comment_count)
        mMessageView = postView.findViewById(R.id.message_view)
        mFollowView = postView.findViewById(R.id.follow_view)
        mBodyText = postView.findViewById(R.id.body_text)
        mTag = postView.findViewById(R.id.tag)
        mTime = postView.findViewById(R.id.time)


        val requestFullManager = GlideApp.with(this)
        val fullFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        mFullRequest = requestFullManager.asDrawable()
            .centerCrop()
            .transition(withCrossFade(fullFactory))
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.logo_loading_512, null))

        mProfileRequest = requestFullManager.asDrawable()
            .circleCrop()
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)

        // Each emission whose user has a non-empty email and id sends a new searchSinglePost, so
        // bindData can run more than once and rebind every listener. A null user clears the id.
        mUserViewModel!!.selectUser().observe(this,
            Observer<UserEntity2?> { user ->
                if (user != null) {
                    if (user.email != "" && user.userId != "") {
                        mUserIdString = user.userId
                        RetrofitClient.getInstance().searchSinglePost(mUserIdString, mPostId, { post ->
                            bindData(post)
                        }, { errorResult(it) })
                    }
                } else {
                    mUserIdString = ""
                }
            })
    }


    // bind view data by binding data object, data type : Post Data Class
    // Glide lazy loading
    private fun bindData(post: Post) {

        mFullRequest.load(post.mPath).into(mPhotoView)
        if (post.mProfilePath.isNotEmpty()) {
            // The length test comes before substring, so paths shorter than 38 characters skip the
            // prefix check instead of throwing. For example, a 50-character path whose first 38
            // characters equal the resource loads as path plus "?d=100x100". If that load fails,
            // the error request loads the plain path with the same circle crop.
            if (post.mProfilePath.length >= 38 && post.mProfilePath.substring(0, 38) == getString(R.string.aws_cloud_front)) {
                val transformProfile = "${post.mProfilePath}?d=100x100"
                mProfileRequest.load(transformProfile)
                    .error(GlideApp.with(this).asDrawable().circleCrop().load(post.mProfilePath))
                    .into(mProfileView)
            } else {
                mProfileRequest.load(post.mProfilePath).into(mProfileView)
            }
        } else {
            // An empty profile path shows the bundled profile drawable.
            mProfileRequest.load(
                ResourcesCompat.getDrawable(resources, R.drawable.profile, null)
            ).into(mProfileView)
        }

        // The listener captures post for its mMainType but sends mPostId from the intent. Example:
        // a tap 500 ms after the last accepted like tap fails the greater-than-1000 test and is
        // dropped without updating the stamp.
        mLikeView.setOnClickListener {
            if (android.os.SystemClock.elapsedRealtime() - mLikeButtonTime > 1000) {
                mLikeButtonTime = SystemClock.elapsedRealtime()
                if (mUserIdString.isNotEmpty()) {
                    RetrofitClient.getInstance().addLike(
                        mPostId,
                        post.mMainType,
                        mUserIdString,
                        {
                            addLikeResult(it)
                        },
                        {
                            errorResult(it)
                        })
                }
            }
        }

        mLikeFillView.setOnClickListener {
            if (android.os.SystemClock.elapsedRealtime() - mLikeButtonTime > 1000) {
                mLikeButtonTime = SystemClock.elapsedRealtime()
                if (mUserIdString.isNotEmpty()) {
                    RetrofitClient.getInstance().cancelLike(
                        mPostId,
                        post.mMainType,
                        mUserIdString,
                        {
                            cancelLikeResult(it)
                        },
                        {
                            errorResult(it)
                        }
                    )
                }
            }
        }

        // The comment screen's result returns under REQUEST_COUNT and is added to the shown count
        // by updateCommentCount.
        mCommentView.setOnClickListener {
            if (android.os.SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                mButtonTime = android.os.SystemClock.elapsedRealtime()
                val commentIntent = Intent(this, CommentActivity::class.java)
                commentIntent.putExtra(POST_ID, post.mPostId)
                commentIntent.putExtra(BODY_TEXT, post.mBodyText)
                commentIntent.putExtra(TAG_TEXT, post.mTag)
                commentIntent.putExtra(POST_TYPE, TYPE)
                startActivityForResult(commentIntent, REQUEST_COUNT)
            }
        }


        // The confirm dialog is dismissed as soon as the request is sent, before deleteResult
        // runs.
        val deleteClickListener = View.OnClickListener {
            RetrofitClient.getInstance().deletePost(mPostId, mUserIdString, {
                deleteResult(it)
            }, {
                errorResult(it)
            })
            mDeleteConfirmDialog?.dismiss()
        }
        val cancelClickListener = View.OnClickListener {
            mDeleteConfirmDialog?.dismiss()
        }
        // Passed to moreDialog as its second listener. It opens the delete confirmation and then
        // closes the more dialog.
        val outsideTouchListener = View.OnClickListener {
            confirmDialog(deleteClickListener, cancelClickListener)
            mMoreDialog?.dismiss()
        }

        val editClickListener = View.OnClickListener {
            val intent = Intent(this, EditPostActivity::class.java)
            intent.putExtra(POST_ID, post.mPostId)
            intent.putExtra(BODY_TEXT, mBodyString)
            intent.putExtra(TAG_TEXT, mTagString)
            startActivityForResult(intent, REQUEST_EDIT_POST)
            mMoreDialog?.dismiss()
        }
        mMoreView.setOnClickListener {
            moreDialog(editClickListener, outsideTouchListener)
        }

        mUserId.text = post.mUserId
        // A zero mLikeFill shows the empty heart, and any other value shows the filled one. Only
        // one is visible, so a tap reaches either addLike or cancelLike, never both.
        if (post.mLikeFill == 0) {
            mLikeView.visibility = View.VISIBLE
            mLikeFillView.visibility = View.GONE
        } else {
            mLikeFillView.visibility = View.VISIBLE
            mLikeView.visibility = View.GONE
        }
        if (post.mLikeCount != 0) {
            mLikeCount.text = post.mLikeCount.toString()
        } else {
            mLikeCount.text = "0"
        }
        if (post.mCommentCount != 0) {
            mCommentCount.text = post.mCommentCount.toString()
        } else {
            mCommentCount.text = "0"
        }
        // The message and follow buttons stay hidden on this screen, whatever the post holds.
        mMessageView.visibility = View.INVISIBLE
        if (post.mBodyText != null)  {
            mBodyText.text = post.mBodyText
            mBodyText.maxLines = 100
            mBodyString = post.mBodyText.toString()
        }
        if (post.mTag != null) {
            mTag.text = post.mTag
            mTagString = post.mTag.toString()
        }
        if (post.mTime.isNotEmpty()) {
            mTime.text = DateUtil2.differMinuteString(post.mTime)
        }
        mFollowView.visibility = View.GONE
    }

    /**
     * Every failure callback, whether from the search, a like or a delete, ends here and shows the
     * same not_found_post snackbar.
     */
    private fun errorResult(errorString: String?) {
        Log.e(TAG, errorString)
        SnackBarUtil2.setSnackBar(
            mMainView,
            R.string.not_found_post, 0,
            ResourcesCompat.getColor(resources, R.color.snack_bar_background, null)
        )
    }

    /**
     * Only a result of exactly "success" swaps the heart and updates the count. Any other reply
     * leaves the views as they were.
     */
    private fun addLikeResult(result: LikeResponse?) { //add like
        if (result != null) {
            if (!result.result.isNullOrEmpty() && result.result == "success") {
                mLikeFillView.visibility = View.VISIBLE
                mLikeView.visibility = View.GONE
                if (result.likeCount != 0) {
                    mLikeCount.text = result.likeCount.toString()
                } else {
                    mLikeCount.text = "0"
                }
            }
        }
    }

    private fun cancelLikeResult(result: LikeResponse?) {
        if (result != null) {
            if (!result.result.isNullOrEmpty() && result.result == "success") {
                mLikeFillView.visibility = View.GONE
                mLikeView.visibility = View.VISIBLE
                if (result.likeCount != 0) {
                    mLikeCount.text = result.likeCount.toString()
                } else {
                    mLikeCount.text = "0"
                }
            }
        }
    }

    // 삭제 버튼 클릭 시 삭제 최종 확인 창 Open
    private fun confirmDialog(
        deleteClickListener: View.OnClickListener,
        cancelClickListener: View.OnClickListener
    ) {
        // Called from the more dialog's delete path. A new dialog is built on each call, and it
        // can be dismissed by tapping outside it.
        mDeleteConfirmDialog = DeleteConfirmDialog(this,
            deleteClickListener,
            cancelClickListener
        )
        mDeleteConfirmDialog?.setCancelable(true)
        mDeleteConfirmDialog?.setCanceledOnTouchOutside(true)
        mDeleteConfirmDialog?.show()
    }

    /**
     * For "fail", "error", null or an empty string nothing happens and the screen stays open. Any
     * other string is taken as the deleted post's id: it is removed through the view model, a
     * result is set, and the activity finishes.
     */
    private fun deleteResult(postId: String?) {
        if (postId == "fail" || postId == "error" || postId.isNullOrEmpty()) {

        } else {
            mPostViewModel.deleteOne(postId)
            sendDeleteCount(1)
            finish()
        }
    }

    private fun moreDialog(
        clickEditListener: View.OnClickListener,
        clickDeleteListener: View.OnClickListener
    ) {
        mMoreDialog =
            EditDeleteDialog(this, clickEditListener, clickDeleteListener)
        mMoreDialog?.setCancelable(true)
        mMoreDialog?.setCanceledOnTouchOutside(true)
        mMoreDialog?.show()
    }

    // delete된 경우 마이페이지 Post Update를 위해 delete count 전송
    private fun sendDeleteCount(deleteCount: Int) {
        // This intent only carries the result to setResult. The count sits in a Bundle stored
        // under DELETE_COUNT, so the receiver reads getBundleExtra(DELETE_COUNT) and then
        // getInt(DELETE_COUNT).
        val intent = Intent(this, MyAccountFragment::class.java)
        val bundle = Bundle()
        bundle.putInt(DELETE_COUNT, deleteCount)
        intent.putExtra(DELETE_COUNT, bundle)
        setResult(Activity.RESULT_OK, intent)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result from either screen changes nothing.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == REQUEST_COUNT) {
            // If the bundle is missing, the safe call passes null and updateCommentCount does
            // nothing.
            val commentBundle = data?.getBundleExtra(COMMENT_COUNT)
            updateCommentCount(commentBundle?.getInt(COMMENT_COUNT))
        }
        if (requestCode == REQUEST_EDIT_POST) {
            val editBundle = data?.getBundleExtra(EDIT_POST)
            updatePost(
                editBundle?.getString(POST_ID),
                editBundle?.getString(BODY_TEXT),
                editBundle?.getString(TAG_TEXT)
            )
        }
    }

    private fun updatePost(postId: String?, bodyText: String?, tagText: String?) {
        // Edits that carry a different or null post id are ignored. A null body or tag leaves that
        // field unchanged.
        if (mPostId == postId) {
            if (bodyText != null) {
                mBodyText.text = bodyText
                mBodyString = bodyText
            }
            if (tagText != null) {
                mTag.text = tagText
                mTagString = tagText
            }
        }
    }

    /**
     * count is a change added to the number shown now. For example, a shown "3" with count 2
     * becomes "5". It parses the displayed text, so it depends on bindData having written a number
     * there first.
     */
    fun updateCommentCount(count: Int?) {
        if (count != null) {
            var currentCount = Integer.parseInt(mCommentCount.text.toString())
            currentCount += count
            mCommentCount.text = currentCount.toString()
        }
    }

}
