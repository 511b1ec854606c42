/*
 * Shows a post's comments in a RecyclerView and lets the user write new comments and replies, with
 * like, report and delete actions attached to each row. Once UserObserver receives a user with a
 * non-empty id, the first page is requested through searchComment, and later pages are requested
 * by the scroll listeners. Results come back to addComments, failResult or errorResultComment,
 * which update CommentAdapter and clear mIsProcessing, the single flag that keeps a second page
 * request from starting while one is in flight. The adapter holds one flat list in which each
 * reply sits after its parent. New comments from addComment and successful deletions from
 * deleteResult both pass their count change to updatePostCommentCount, which reports it according
 * to the post type read from the intent.
 */
package com.alvalix.wao.post

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestBuilder

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.postCommentByLanguage
import com.alvalix.wao.network.searchComment
import com.alvalix.wao.contents.DeleteConfirmDialog
import com.alvalix.wao.contents.DeleteDialog
import com.alvalix.wao.contents.ReportConfirmDialog
import com.alvalix.wao.contents.ReportDialog
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.model.Comment
import com.alvalix.wao.network.model.CommentLikeResponse
import com.alvalix.wao.network.model.PostCommentResponse
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.ui.SnackBarUtil2
import com.alvalix.wao.viewmodel.PostSearchViewModel
import com.alvalix.wao.viewmodel.PostViewModel
import com.alvalix.wao.viewmodel.UserViewModel


/**
 * Needs the POST_ID extra and a logged-in user before paging or posting can run, because the
 * network calls unwrap mPostId and mUserId with !!.
 */
class CommentActivity : AppCompatActivity() {

    /*
       --------------------- 모든 초기화와 백그라운드 작업시 초기화할 변수 선언부 ----------------
     */
    private var mBodyText: String? = null
    /**
     * Holds the BODY_TEXT and TAG_TEXT extras; each is shown above the list only when it is
     * non-empty.
     */
    private var mTagText: String? = null

    /**
     * Root view of activity_comment, used as the anchor for every snackbar and as the tap target
     * that hides the keyboard.
     */
    lateinit var mMainView: View
    lateinit var mRecyclerView: RecyclerView
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mCommentEditText: TextInputEditText
    lateinit var mCommentButton: MaterialButton
    lateinit var mCommentTextInput: TextInputLayout
    private lateinit var mTextWatcher: TextWatcher

    /**
     * Filled by UserObserver: it holds the user's id once one is known, and becomes "" when the
     * observed user is null.
     */
    var mUserId: String? = null
    /**
     * Read from the POST_ID extra in onCreate; every searchComment and postCommentByLanguage call
     * unwraps it with !!.
     */
    var mPostId: String? = null
    lateinit var mAuth: FirebaseAuth

    // 요청 처리 중 여부
    var mIsProcessing = false

    var mCommentTextButtonTime = 0L
    var mLikeButtonTime = 0L
    var mCommentViewButtonTime = 0L

    /**
     * Empty means the next submission is a top-level comment. It is sent as the parent id by
     * SubmitClickListener and used by addComment to place a new reply. It is reset to "" after a
     * post and whenever the input is cleared.
     */
    var mParentId: String = ""
    /**
     * Each of these four fields keeps the most recently shown dialog of its kind, and the matching
     * show method replaces it.
     */
    var mMoreDialog: DeleteDialog? = null
    var mReportDialog: ReportDialog? = null
    var mReportConfirmDialog: ReportConfirmDialog? = null
    var mDeleteConfirmDialog: DeleteConfirmDialog? = null

    /**
     * Shared circle-cropped Glide request with the default profile placeholder; it is built in
     * onCreate, and the adapter calls load on it for every row, so it must exist before any row is
     * bound.
     */
    private lateinit var mFullRequest: GlideRequest<Drawable>

    /**
     * Receives the error string from a failed postCommentByLanguage call; nothing else in this
     * class reads it.
     */
    var mError = ""

    // 코멘트 페이지 번호 (최초 불러왔을 때, 1)
    var mCurPage = 1

    // 모든 부모 코멘트에 포함된 자식(대댓글) 수
    private var mChildCount = 0
    // 모든 부모 코멘트 (대댓글 제외)
    private var mParentCount = 0
    // 이것은 새로운 항목(하위 댓글)이 추가될 때 새로운 항목의 삽입 위치를 나타냅니다
    var mInsertIndex = 0

    // 호출한 액티비티에 돌려줄 댓글 수 변화량
    private var mResultCount = 0
    /**
     * Set from the POST_TYPE extra; updatePostCommentCount compares it with the SINGLE_POST,
     * READ_POST, SINGLE_MY_POST and FOLLOW_POST constants.
     */
    private var mPostType: String? = null

    companion object Companion {
        /**
         * Log tag used by errorResult and errorResultComment.
         */
        private val TAG = CommentActivity::class.java.simpleName

        /**
         * View-type values checked in onCreateViewHolder; all of its branches inflate the same
         * item_comment layout.
         */
        const val HEADER = 1
        const val CHILD = 2
        const val CHILD_ITEM_PER_PAGE = 5
        const val ITEM_PER_PAGE = 20

        /**
         * Intent extra keys read in onCreate.
         */
        const val POST_ID = "post_id"
        const val USER_ID = "user_id"
        const val BODY_TEXT = "body_text"
        const val TAG_TEXT = "tag_text"
        const val POST_TYPE = "post_type"
        /**
         * Used twice: as the Bundle key for the running count and as the extra name that holds
         * that Bundle in the result intent.
         */
        const val COMMENT_COUNT = "comment_count"

        /**
         * Possible POST_TYPE values. Each one selects how updatePostCommentCount reports count
         * changes.
         */
        const val SINGLE_POST = "single_post"
        const val READ_POST = "read_post"
        const val SINGLE_MY_POST = "single_my_post"
        const val FOLLOW_POST = "follow_post"

        // RecyclerView 데이터 저장
        const val STATE_POSITION_INDEX = "state_position_index"
        /**
         * Bundle keys pairing the first visible adapter position with the pixel top of the first
         * attached child, written in onSaveInstanceState and read back in onCreate.
         */
        const val STATE_POSITION_OFFSET = "state_position_offset"
    }

    // 뷰 모델
    private var mUserViewModel: UserViewModel? = null

    /**
     * Looked up in onCreate; nothing else in this class uses it.
     */
    private var mProgressBar: ProgressBar? = null

    /*
     댓글 목록의 끝에 도달했는지 여부 (fail 결과 수신 시 true)
*/
    var mIsEnd = false

    // --------------------- Adapter 부분 ---------------------
    inner class CommentAdapter : RecyclerView.Adapter<CommentViewHolder>() {
        /**
         * Gives code that holds the adapter a way to reach the enclosing activity.
         */
        val activity: CommentActivity get() = this@CommentActivity

        // 레이아웃 인플레이션용 mInflater 변수
        private val mInflater: LayoutInflater = LayoutInflater.from(this@CommentActivity)

        /*
            comment 좋아요와 변경 사항을 위해 mComments에서 각 데이터를 업데이트합니다.
         */
        private val mComments: MutableList<Comment> = ArrayList()

        /*
    부모 코멘트와 그 자식 코멘트들 뒤에 새로운 자식 comment를 추가합니다.
 */
        internal fun addChildComment(parentId: String, addComment: Comment) {
            // The scan stops at the first item after the parent's group. Example: for [P1, a(P1),
            // b(P1), P2] and parentId P1, the index reaches 3 at P2, so the new reply goes between
            // b and P2. If the group is last, or the parent is not in the list, the scan finishes
            // at size and the reply is appended.
            var insertIndex = 0

            // 부모 코멘트 또는 그 자식 코멘트를 지났는지 추적하기 위한 flag변수
            var flag = false

            for (comment in mComments) {
                if (comment.commentId == parentId || comment.parentId == parentId) {
                    // 새로운 요소를 부모 코멘트 다음이 아닌 자식 코멘트 다음에 삽입하기 위해 flag 변수를 true로 설정해줍니다.
                    flag = true
                }
                else if (flag) {
                    break
                }

                insertIndex++
            }

            // add(index, element) also accepts index == size, so this branch and the one below
            // give the same list order.
            if (insertIndex == mComments.size) {
                mComments.add(addComment)
            } else {
                mComments.add(insertIndex, addComment)
            }

            // 자식 코멘트 수 하나 증가
            mChildCount++
            notifyDataSetChanged()

        }

        /*
            가져온 Child comment 리스트를 해당 부모 코멘트의 자식 코멘트들 뒤에 삽입하고,
            부모 코멘트의 보여진 자식 코멘트 수를 증가시킵니다.
         */
        internal fun addChildComments(parentId: String, comments: List<Comment>) {
            // Uses the same scan as addChildComment. It also adds the batch size to the parent's
            // mShowedCount, which lowers the "remaining replies" count onBindViewHolder shows for
            // that parent. Example: a parent with mChildCount 7 and mShowedCount 0 shows 7
            // remaining; after a batch of 5 it shows 2.
            var insertIndex = 0

            // 부모 코멘트에 어떤 자식 코멘트가 포함되어 있는지 추적하기 위한 flag변수
            var flag = false

            for (comment in mComments) {
                if (comment.commentId == parentId) {
                    // This runs only when the parent row is in the list. Replies whose parent is
                    // absent are still inserted, but no count is changed.
                    comment.mShowedCount += comments.size
                    flag = true
                } else if (comment.parentId == parentId) {
                    flag = true
                } else if (flag) {
                    // flag 변수가 true이면 마지막 자식 코멘트 다음 위치에서 멈춥니다.
                    break
                }
                insertIndex++
            }

            // insertIndex가 mComments 리스트 크기와 같다면, 맨 뒤에 추가되는 요소를 의미합니다.
            if (insertIndex == mComments.size) {
                // An empty batch leaves the list unchanged but still refreshes the view.
                mComments.addAll(comments)
            } else {
                mComments.addAll(insertIndex, comments)
            }

            // 모든 부모 코멘트에 포함된 자식(대댓글) 수 증가
            mChildCount += comments.size

            // A full refresh is used because insertions can land anywhere in the list.
            notifyDataSetChanged()
        }

        // parent comment 추가
        internal fun addComment(comment: Comment) {
            // Top-level comments always go to the end of the list, after any replies of the
            // previous parent.
            mComments.add(comment)
            mParentCount++
            notifyDataSetChanged()
        }

        // parent comment list 추가 후 다음 페이지로
        internal fun addComments(comments: List<Comment>) {
            // Appends one fetched page of top-level comments and moves mCurPage forward, so the
            // next searchComment call asks for the following page.
            mComments.addAll(comments)
            mCurPage++

            // 최상위 댓글 카운트
            mParentCount += comments.size
            notifyDataSetChanged()
        }

        /**
         * Updates only the first comment with this id; if no comment matches, nothing changes and
         * no refresh happens. likeFill 0 draws the empty heart, any other value the filled one.
         */
        internal fun updateCommentLikeFill(commentId: String, likeFill: Int, likeCount: Int) {
            for (comment in mComments) {
                if (comment.commentId == commentId) {
                    comment.likeFill = likeFill
                    comment.likeCount = likeCount
                    notifyDataSetChanged()
                    break
                }
            }
        }

        /*
            삭제할 comment와 그 자식 코멘트를 List에서 제거하고 부모/자식 코멘트 수를 줄입니다.
            삭제된 코멘트 수를 반환합니다.
         */
        internal fun deleteComment(commentId: String): Int {
            // Counts every removed item, including the comment itself and all items whose parentId
            // is commentId. Example: deleting a parent with 2 loaded replies returns 3.
            var index = 0
            val deleteComment: MutableList<Comment> = ArrayList()

            // Collects matches first and removes them after the loop, because removing from
            // mComments while iterating it would throw ConcurrentModificationException.
            for (comment in mComments) {
                if (comment.commentId == commentId) {
                    // 삭제할 부모 코멘트 선택 후 부모 코멘트 카운트 감소
                    deleteComment.add(comment)
                    // This counter is lowered for any item whose id matches, whether or not that
                    // item is a reply.
                    mParentCount--
                    index++
                }
                // 선택한 commentId를 부모로 가진 자식 코멘트를 삭제대상에 포함시키기
                else if (comment.parentId == commentId) {
                    deleteComment.add(comment)
                    // Only replies loaded into the list are counted here, so the returned number
                    // reflects loaded rows, not the server's total.
                    mChildCount--
                    index++
                }
            }

            // deleteComment 리스트를 mComments에서 지운 후 notifyDataSetChanged() 작업 실행
            mComments.removeAll(deleteComment)
            notifyDataSetChanged()
            // Returns 0 when nothing matched; the list is still refreshed.
            return index
        }

        /**
         * Returns how many replies of this parent have been added through addChildComments, or 0
         * when the id is not in the list.
         */
        fun getParentShowedCount(commentId: String): Int {
            for (comment in mComments) {
                if (comment.commentId == commentId) {
                    return comment.mShowedCount
                }
            }
            return 0
        }

        // 고정 ID를 사용하지 않음
        override fun getItemId(position: Int): Long {
            // Returns the same value for every position.
            return -1L
        }

        // RecyclerView 아이템의 기본 화면 정의 시 일치하는 코멘트 레이아웃(item_comment) 화면 띄우기
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
            // getItemViewType is not overridden, so the default view type 0 reaches the else
            // branch. Every branch builds the same holder from item_comment.
            return when (viewType) {
                HEADER -> {
                    val view = mInflater.inflate(R.layout.item_comment, parent, false)
                    CommentViewHolder(view)
                }
                CHILD -> {
                    val view = mInflater.inflate(R.layout.item_comment, parent, false)
                    CommentViewHolder(view)
                }
                else -> {
                    val view = mInflater.inflate(R.layout.item_comment, parent, false)
                    CommentViewHolder(view)
                }
            }
        }

        /*
     Viewholder에 comment 정보를 표시한다.
     프로필 사진, 아이디, 코멘트, 작성 시간, 좋아요 상태와 개수, 남은 답글 수를 보여주고 각 클릭 리스너를 등록한다.
      */
        override fun onBindViewHolder(viewHolder: CommentViewHolder, position: Int) {
            // All views are set again here each time because holders are recycled across
            // positions. Listeners are rebuilt for each bind so that they capture this row's
            // comment.
            val comment = mComments[position]

            // ---------- 자식 코멘트인 경우 처리 --------------------
            if (comment.parentId.isNotEmpty()) {
                viewHolder.mSubCommentView.visibility = View.VISIBLE
            } else {
                viewHolder.mSubCommentView.visibility = View.GONE
            }


            // ----------------- 프로필 사진 표시 ---------------------
            val profilePathRequest: RequestBuilder<Drawable>
            if (comment.profilePath.isNotEmpty()) {
                // Compares the first 38 characters of the path with the aws_cloud_front string
                // resource. A match loads the path with a query suffix and falls back to the plain
                // path through a circle-cropped error request.
                when (comment.profilePath.take(38)) {
                    // CloudFront 경로이면 썸네일 이미지를 먼저 보여주고, error 발생 시, 일반 size의 profile를 보여줌
                    this@CommentActivity.getString(R.string.aws_cloud_front) -> {
                        val profilePath = comment.profilePath + "?d=100x100"
                        profilePathRequest = mFullRequest.load(profilePath).error(
                            GlideApp.with(this@CommentActivity).asDrawable().circleCrop()
                                .load(comment.profilePath)
                        )
                    }
                    else -> {
                        // profilePathRequest에 comment.profilePath(profile 사진)를 로드한다.
                        profilePathRequest = mFullRequest.load(comment.profilePath)
                    }
                }
            } else {
                // Without a profile path the default profile drawable is loaded, so a recycled row
                // never keeps the previous user's photo.
                profilePathRequest = mFullRequest.load(
                    ResourcesCompat.getDrawable(
                        this@CommentActivity.resources, R.drawable.profile, null
                    )
                )
            }

            // profilePathRequest의 이미지를 mPhotoView에 표시한다.
            profilePathRequest.into(viewHolder.mPhotoView)

            // 사용자의 프로필 사진에 ProfileClickListener 부여
            val profileClick = ProfileClickListener(this, comment)
            viewHolder.mPhotoView.setOnClickListener(profileClick)


            // ----------- 코멘트 작성자 userId 표시 --------------------------
            viewHolder.mUserId.text = comment.userId
            // The photo and the user id get separate listener classes, each built from the adapter
            // and this row's comment.
            val profileOpenListener = ProfileOpenListener(this, comment)
            viewHolder.mUserId.setOnClickListener(profileOpenListener)

            // ------------ ** 다이얼로그 버튼 콜백을 위해 사용 ** -------------
            val deleteConfirmListener = DeleteConfirmClickListener(this, comment)
            val dismissDeleteListener = DismissDeleteDialogClickListener(this)
            val confirmDialogListener = ConfirmDialogClickListener(this, deleteConfirmListener, dismissDeleteListener)

            val reportCommentClick = ReportCommentClickListener(this, comment)
            val reportCommentConfirmClick = ReportCommentConfirmClickListener(this, comment)
            val reportDialogListener = ReportDialogClickListener(this, reportCommentClick, reportCommentConfirmClick)

            val mOwnerActionClickListener = OwnerActionClickListener(this, comment, confirmDialogListener, reportDialogListener)
            viewHolder.mMoreView.setOnClickListener(mOwnerActionClickListener)

            // ------ 코멘트가 담겨있는 경우에만 mComment에 표시 -------
            if (comment.comment.isNotEmpty()) {
                viewHolder.mComment.text = comment.comment
            }

            // -------- 작성한 시간 계산 부분 -------
            if (comment.time.isNotEmpty()) {
                viewHolder.mTime.text = DateUtil2.differMinuteString(comment.time)
            }

            // ---------- 좋아요 버튼 처리 --------------
            val hidden: View

            // Exactly one of the two heart views is visible: the outline when likeFill is 0, the
            // filled one otherwise.
            if (comment.likeFill == 0) {
                viewHolder.mLikeView.visibility = View.VISIBLE
                hidden = viewHolder.mLikeFillView
            } else {
                viewHolder.mLikeFillView.visibility = View.VISIBLE
                hidden = viewHolder.mLikeView
            }

            hidden.visibility = View.GONE

            // ---------- 좋아요 카운트를 확인, 0이면 "0" 표시 --------------
            viewHolder.mLikeCount.text = if (comment.likeCount != 0) {
                comment.likeCount.toString()
            } else {
                "0"
            }

            // ---------- 남은 자식 코멘트 개수 ---------------------------
            // ------------- 남은 자식 코멘트가 없을 시 안 보여주는 처리 --------------
            val remain = comment.mChildCount - comment.mShowedCount
            if (remain > 0) {
                viewHolder.mCommentText.visibility = View.VISIBLE
                viewHolder.mCommentText.text = getString(R.string.comment_text, remain)
            } else {
                viewHolder.mCommentText.visibility = View.GONE
            }

            // ----------- 코멘트 레이아웃 요소들 클릭 리스너 정의 -------------
            val parentLikeClickListener = LikeClickListener(this, comment)
            val parentCancelClickListener = CancelLikeClickListener(this, comment)
            val parentCommentViewClickListener = ReplyClickListener(this, comment)

            viewHolder.mLikeView.setOnClickListener(parentLikeClickListener)
            viewHolder.mLikeFillView.setOnClickListener(parentCancelClickListener)
            viewHolder.mCommentView.setOnClickListener(parentCommentViewClickListener)


            // --------------- 남은 답글 보기 ------------------
            viewHolder.mCommentText.setOnClickListener(ShowMoreRepliesClickListener(this, comment))
        }

        /*해당 요소의 총 개수를 가져오는 함수*/
        override fun getItemCount(): Int {
            // Counts parents and loaded replies together, because they share one list.
            return mComments.size
        }
    }

    // --------------------- ViewHolder 부분 ---------------------
    class CommentViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every subview is looked up once when the holder is created, then reused on each bind.
         */
        val mSubCommentView: ImageView = itemView.findViewById(R.id.sub_comment_view)

        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        val mMoreView: ImageView = itemView.findViewById(R.id.more_view)

        val mComment: TextView = itemView.findViewById(R.id.comment)
        val mTime: TextView = itemView.findViewById(R.id.time)
        val mLikeView: ImageView = itemView.findViewById(R.id.like_view)
        val mLikeFillView: ImageView = itemView.findViewById(R.id.like_fill_view)
        val mLikeCount: TextView = itemView.findViewById(R.id.like_count)
        val mCommentView: ImageView = itemView.findViewById(R.id.comment_view)
        val mCommentCount: TextView = itemView.findViewById(R.id.comment_count)
        val mCommentText: TextView = itemView.findViewById(R.id.comment_text)
    }

    /*
         코멘트 삭제 결과
    */
    fun deleteResult(response: PostCommentResponse) {
        // Only "success" changes the list. The loaded rows removed are reported as a negative
        // delta: deleting a parent with 2 loaded replies sends -3.
        when (response.result) {
            "fail" -> {
            }
            "success" -> {
                val count = mAdapter.deleteComment(response.commentId)
                updatePostCommentCount(response.postId, -count)
            }
            else -> {

            }
        }
    }

    // 코멘트 좋아요 추가 결과
    fun addLikeResult(response: CommentLikeResponse?) {
        // A null response, an empty result or anything other than "success" leaves the like state
        // as it is. On success the row takes the server's likeCount and the filled heart.
        if (response != null) {
            if (response.result.isNotEmpty()) {
                if (response.result == "success") {
                    mAdapter.updateCommentLikeFill(response.commentId, 1, response.likeCount)
                }
            }
        }
    }

    // 코멘트 좋아요 취소 결과
    fun cancelLikeResult(response: CommentLikeResponse?) {
        // Like addLikeResult, but on success it sets likeFill to 0 so the outline heart is shown
        // again.
        if (response != null) {
            if (response.result.isNotEmpty()) {
                if (response.result == "success") {
                    mAdapter.updateCommentLikeFill(response.commentId, 0, response.likeCount)
                }
            }
        }
    }

    // 코멘트 신고 결과
    fun reportResult(result: String?) {
        // Only "success" and "already" show a snackbar. Any other value returns from the function
        // before the snackbar call.
        if (result != null) {
            if (result.isNotEmpty()) {
                val messageResId = when (result) {
                    "success" -> {
                        R.string.report_success
                    }
                    "already" -> {
                        R.string.report_already
                    }
                    else -> {
                        return
                    }
                }

                SnackBarUtil2.setSnackBar(
                    mMainView, messageResId,
                    Snackbar.LENGTH_SHORT, ResourcesCompat.getColor(
                        resources,
                        R.color.snack_bar_background, null
                    )
                )
            }
        }
    }

    /**
     * Assigned in onCreate before any listener or callback that uses it can run.
     */
    private lateinit var mAdapter: CommentAdapter

    /* 콜백 함수 */
    fun errorResultComment(error: String) {
        // Clears the in-flight flag so that a later scroll can try the request again. errorResult
        // below only logs and leaves the flag alone.
        mIsProcessing = false
        Log.e(TAG, error)
    }

    fun errorResult(error: String) {
        Log.e(TAG, error)
    }

    /* 불러온 코멘트 리스트 추가 (부모 코멘트 또는 자식 코멘트) */
    fun addComments(comments: List<Comment>) {
        // Expects at least one element: the first element's parentId decides whether the whole
        // batch is a page of top-level comments or the replies of a single parent.
        if (comments[0].parentId.isEmpty()) {
            mAdapter.addComments(comments.toMutableList())
        } else {
            mAdapter.addChildComments(comments[0].parentId, comments.toMutableList())
        }
        mIsProcessing = false
    }

    /* comment error returns */
    fun failResult(error: String) {
        // Only the exact string "fail" marks the end of the list; that stops NestedScrollListener
        // from paging and frees the in-flight flag. Any other value leaves both flags unchanged.
        if (error == "fail") {
            mIsEnd = true
            mIsProcessing = false
        }
    }

    /* 새로운 코멘트를 추가하는 경우*/
    fun addComment(comment: Comment) {
        // A reply is placed under mParentId, the id sent with the post, and not under the returned
        // comment's parentId.
        if (comment.parentId.isNotEmpty()) {
            mAdapter.addChildComment(mParentId, comment)
        } else {
            mAdapter.addComment(comment)
        }

        // Each successful post counts as +1 toward the count reported to the caller.
        updatePostCommentCount(comment.postId, 1)

        // 자식 코멘트 위치 초기화
        mInsertIndex = 0

        // 새로운 코멘트를 추가한 후 부모 코멘트ID 초기화
        mParentId = ""

        // Clearing the text makes the TextWatcher reset mParentId and mInsertIndex again if the
        // text fails validation. The button is disabled until new valid text is typed.
        mCommentEditText.setText("")
        mCommentButton.isEnabled = false

        mIsProcessing = false
    }

    fun postFailResult(error: String) {
        // Only "fail" shows the failure snackbar; the typed text is kept so the user can try
        // again.
        if (error == "fail") {
            SnackBarUtil2.setSnackBar(
                mMainView, R.string.fail_post_comment,
                Snackbar.LENGTH_SHORT,
                ResourcesCompat.getColor(
                    resources, R.color.snack_bar_background, null
                )
            )
        }
    }

    // Value is Allowed Comment Input
    fun isCommentValid(text: Editable?): Boolean {
        // Null text is invalid. The length must fall between the min and max integer resources,
        // with both ends allowed.
        return text != null
                && text.length >= resources.getInteger(R.integer.text_comment_min_length)
                && text.length <= resources.getInteger(R.integer.text_comment_max_length)
    }

    private fun updatePostCommentCount(postId: String, count: Int) {
        // A null or unknown post type leaves the count change unreported.
        if (mPostType != null) {
            when (mPostType) {
                SINGLE_POST -> {
                    val intent = Intent(this, SinglePostActivity::class.java)
                    val bundle = Bundle()
                    // mResultCount is a running total over the whole screen, and each call sets
                    // the activity result again. Example: two posts and then deleting a parent
                    // with one reply give 1 + 1 - 2 = 0.
                    mResultCount += count
                    bundle.putInt(COMMENT_COUNT, mResultCount)
                    intent.putExtra(COMMENT_COUNT, bundle)
                    setResult(Activity.RESULT_OK, intent)
                }
                READ_POST -> {
                    // READ_POST and FOLLOW_POST pass only this call's delta to a view model
                    // obtained through a factory, instead of setting an activity result.
                    val viewModel: PostViewModel = ViewModelProviders.of(
                        this,
                        RepositoryModule.providePostViewModelFactory(this)
                    ).get(PostViewModel::class.java)
                    viewModel.updateCommentCount(postId, count)
                }
                SINGLE_MY_POST -> {
                    val intent = Intent(this, SingleMyPostActivity::class.java)
                    val bundle = Bundle()
                    mResultCount += count
                    bundle.putInt(COMMENT_COUNT, mResultCount)
                    intent.putExtra(COMMENT_COUNT, bundle)
                    setResult(Activity.RESULT_OK, intent)
                }
                FOLLOW_POST -> {
                    val viewModel: PostSearchViewModel = ViewModelProviders.of(
                        this,
                        RepositoryModule.provideFollowPostViewModelFactory(this)
                    ).get(PostSearchViewModel::class.java)
                    viewModel.updateCommentCount(postId, count)
                }
                else -> {
                    return
                }
            }
        }
    }

    /* UserViewModel의 사용자 정보를 관찰하는 Observer */
    class UserObserver(val activity: CommentActivity) : Observer<UserEntity2?> {
        /**
         * A user with a non-empty email and userId loads the first page of comments. A null user
         * sets mUserId to "". A user with an empty email or userId changes nothing.
         */
        override fun onChanged(user: UserEntity2?) {
            if (null != user) {
                if (user.email.isNotEmpty() && user.userId.isNotEmpty()) {
                    activity.mUserId = user.userId
                    if (null != activity.mPostId && activity.mPostId!!.isNotEmpty()) {
                        // The flag is set before the request so the scroll listeners cannot start
                        // the same page at the same time.
                        activity.mIsProcessing = true
                        searchComment(RetrofitClient.getInstance(), activity.mPostId!!, activity.mUserId!!, "", 0, activity.mCurPage, 20
                            , CommentLoadSuccessCallback(this)
                            , CommentLoadFailCallback(this)
                            , { result -> activity.errorResultComment(result) })
                    }
                }
            } else {
                activity.mUserId = ""
            }
        }
    }

    inner class NestedScrollListener : NestedScrollView.OnScrollChangeListener {
        /**
         * Runs only while scrolling down, with no request in flight and the end not yet reached.
         */
        override fun onScrollChange(v : NestedScrollView, scrollX : Int, scrollY : Int, oldScrollX : Int, oldScrollY : Int) {
            if (scrollY > oldScrollY && !mIsProcessing && !mIsEnd) {
                val total = mAdapter.itemCount
                // Looks up the row under the current scroll coordinates; if no row is there,
                // nothing is loaded.
                val child = mRecyclerView.findChildViewUnder(scrollX.toFloat(), scrollY.toFloat())
                if (null != child) {
                    val index = mRecyclerView.getChildAdapterPosition(child)
                    // Example: with 20 items loaded, a row index of 3 or more gives at least 20,
                    // so the next page is requested.
                    if (!mIsProcessing && index + 17 >= total) {
                        mIsProcessing = true
                        searchComment(RetrofitClient.getInstance(), mPostId!!, mUserId!!, "", 0, mCurPage, 20
                            , { result -> addComments(result) }
                            , { result -> failResult(result) }
                            , { result -> errorResultComment(result) })
                    }
                }
            }
        }
    }

    inner class RecyclerScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView : RecyclerView, newState : Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Uses the last visible position. Example: with 20 items, position 15 or later gives
            // at least 20, so the next page is requested. Unlike NestedScrollListener, it does not
            // check mIsEnd.
            val total = recyclerView.layoutManager!!.itemCount
            val index = mLayoutManager.findLastVisibleItemPosition()
            if (!mIsProcessing && index + 5 >= total) {
                mIsProcessing = true
                searchComment(RetrofitClient.getInstance(), mPostId!!, mUserId!!, "", 0, mCurPage, 20
                    , { result -> addComments(result) }
                    , { result -> failResult(result) }
                    , { result -> errorResultComment(result) })
            }
        }

        override fun onScrolled(recyclerView : RecyclerView, dx : Int, dy : Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The outer check skips the layout queries while a request is running. The inner check
            // repeats it just before the flag is set.
            if (!mIsProcessing) {
                val total = recyclerView.layoutManager!!.itemCount
                val index = mLayoutManager.findLastVisibleItemPosition()
                if (!mIsProcessing && index + 5 >= total) {
                    mIsProcessing = true
                    searchComment(RetrofitClient.getInstance(), mPostId!!, mUserId!!, "", 0, mCurPage, 20
                        , { result -> addComments(result) }
                        , { result -> failResult(result) }
                        , { result -> errorResultComment(result) })
                }
            }
        }
    }

    inner class SubmitClickListener : View.OnClickListener {

        override fun onClick(v : View) {
            // The button is disabled first, so a second tap cannot send the text again while this
            // one is handled. Invalid text leaves it disabled until the TextWatcher enables it.
            var check = true
            mCommentButton!!.isEnabled = false
            hideKeyboard(v)
            // Invalid text shows the error on the input layout and sends nothing.
            if (!isCommentValid(mCommentEditText!!.text)) {
                mCommentTextInput!!.error = getString(R.string.comment_error_count)
                check = false
            } else {
                mCommentTextInput!!.error = null
            }
            if (check) {
                // mParentId decides whether the text is posted as a reply or as a top-level
                // comment. The text is posted with the app language, and success goes to
                // addComment.
                postCommentByLanguage(RetrofitClient.getInstance()
                    , mPostId!!
                    , mParentId
                    , mUserId!!
                    , mCommentEditText!!.text!!.toString()
                    , GlobalApplication.getLanguage()
                    , { result -> addComment(result) }
                    , { result -> postFailResult(result) }
                    , { error -> mError = error })
            }
        }
    }

    /**
     * Adds a RecyclerScrollListener to mRecyclerView.
     */
    private fun setScrollListener() {
        /*새로운 아이템 데이터 셋 추가*/
        val scrollListener = RecyclerScrollListener()
        mRecyclerView.addOnScrollListener(scrollListener)
    }


    // 초기화 진행 파트
    /* 액티비티 최초 생성 시 호출 */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must run before the findViewById calls below, and the views used by
        // callbacks are assigned here before any callback can fire.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        mMainView = findViewById(R.id.comment_activity)

        // 넘어온 Intent 값을 저장한다.
        val intent = intent
        // Missing extras leave the fields null. The body and tag views then keep their layout
        // text, and the post type reports nothing.
        if (intent != null) {
            mPostId = intent.getStringExtra(POST_ID)
            mBodyText = intent.getStringExtra(BODY_TEXT)
            mTagText = intent.getStringExtra(TAG_TEXT)
            mPostType = intent.getStringExtra(POST_TYPE)
        }

        // 뷰 모델, 라이브 데이터 관찰
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // UserObserver starts the first comment load when a user is delivered, so loading depends
        // on this observation.
        mUserViewModel?.selectUser()?.observe(this, UserObserver(this))

        mAuth = FirebaseAuth.getInstance()

        mProgressBar = findViewById(R.id.progress_bar)

        /*1. 키보드를 해제하는 부분*/
        mMainView.setOnClickListener { v: View -> hideKeyboard(v) }

        // 2. GlideApp로 프로필 이미지 요청 생성
        mFullRequest = GlideApp.with(this).asDrawable().circleCrop().placeholder(
            ResourcesCompat.getDrawable(resources, R.drawable.profile, null)
        )

        // isNullOrEmpty covers both a missing extra and an empty string.
        if (!mBodyText.isNullOrEmpty()) {
            val bodyTextView = findViewById<TextView>(R.id.body_text)
            bodyTextView.text = mBodyText
        }

        if (!mTagText.isNullOrEmpty()) {
            val tagTextView = findViewById<TextView>(R.id.tag_text)
            tagTextView.text = mTagText
        }

        // 3. recycler view 세팅
        mRecyclerView = findViewById(R.id.recycler_view)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = CommentAdapter()
        mRecyclerView.adapter = mAdapter
        // The list does not scroll on its own, so nested scrolling is turned off and paging also
        // listens to the NestedScrollView.
        mRecyclerView.isNestedScrollingEnabled = false

        // 4. NestedScrollView 스크롤 리스너 등록
        val nestedScrollView = findViewById<NestedScrollView>(R.id.nested_scroll_view)
        // This listener is what requests more pages as the outer view scrolls down.
        nestedScrollView.setOnScrollChangeListener(
            NestedScrollListener())

        // 5. 댓글 입력 필드 mCommentTextInput과 mCommentEditText를 가져옵니다.
        mCommentTextInput = findViewById(R.id.comment_input)
        // The edit text must be assigned before showKeyboard, which passes it to the input
        // manager.
        mCommentEditText = findViewById(R.id.comment_edit_text)

        // 6. 새로운 코멘트 생성 이전에 키보드를 생성하고, 입력을 받습니다.
        showKeyboard()

        // 코멘트 버튼에 등록
        mCommentButton = findViewById(R.id.button_comment)
        val submitClick = SubmitClickListener()
        // The button starts disabled; only the TextWatcher enables it, once the text passes
        // isCommentValid.
        mCommentButton.setOnClickListener(submitClick)

        // 버튼 disabled 관리
        mCommentButton.isEnabled = false

        // 7. 다시 목록으로 돌아가는 코드
        val backButton = findViewById<ImageButton>(R.id.button_back)
        // Closing the screen keeps any result already set by updatePostCommentCount.
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // 8. 설정 변경 할 시 스크롤 위치를 지킵니다.
        if (savedInstanceState != null) {
            val index = savedInstanceState.getInt(STATE_POSITION_INDEX)
            val offset = savedInstanceState.getInt(STATE_POSITION_OFFSET)
            mLayoutManager.scrollToPositionWithOffset(index, offset)
        }


        // 입력 줄 수 제한 및 코멘트 버튼 활성화 처리
        mTextWatcher = object : TextWatcher {
            // Keeps the text from before each edit, so afterTextChanged can roll back an edit that
            // adds too many lines.
            var previousString = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousString = s.toString()
            }

            // Valid text clears the error and enables the button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This reads the text after the change, so enabling the button reflects the
                // new content.
                val text = mCommentEditText.text
                if (isCommentValid(text)) {
                    mCommentTextInput.error = null
                    mCommentButton.isEnabled = true
                } else {
                    // When the input is emptied, the reply target is dropped, so the next
                    // submission is a top-level comment.
                    if (text!!.isEmpty()) {
                        mParentId = ""
                        mInsertIndex = 0
                    }
                }
            }
            override fun afterTextChanged(s: Editable) {
                // An edit that pushes the line count past text_comment_max_line is undone: the
                // listener is removed while the old text is restored so that setText does not run
                // this watcher again, and the cursor is moved to the end.
                val lineCount = mCommentEditText.lineCount
                if (lineCount > resources.getInteger(R.integer.text_comment_max_line)) {
                    mCommentEditText.removeTextChangedListener(this)
                    mCommentEditText.setText(previousString)
                    mCommentEditText.setSelection(mCommentEditText.length())
                    mCommentEditText.addTextChangedListener(this)
                }
            }
        }

        mCommentEditText.addTextChangedListener(mTextWatcher)
    }

    /**
     * Saves the first visible adapter position and the pixel top of the first attached child;
     * onCreate passes both to scrollToPositionWithOffset.
     */
    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)

        /*
        현재 RecyclerView의 스크롤 위치(첫 항목 인덱스와 오프셋)를 저장한다.
        */
        val firstVisibleItemPosition: Int = mLayoutManager.findFirstVisibleItemPosition()
        // With no attached child, the offset falls back to 0.
        val view: View? = mRecyclerView.getChildAt(0)
        val topOffset = view?.top ?: 0

        outState.putInt(STATE_POSITION_INDEX, firstVisibleItemPosition)
        outState.putInt(STATE_POSITION_OFFSET, topOffset)
    }

    // Dialog 부분
    /* 삭제 확인 다이얼로그 나오도록 하는 부분*/
    fun confirmDialog(
            deleteListener: View.OnClickListener?,
            dismissListener: View.OnClickListener?
    ) {
        // Each call builds a new dialog and keeps it in the field. Tapping outside or pressing
        // back closes it.
        mDeleteConfirmDialog = DeleteConfirmDialog(
                this, deleteListener, dismissListener
        )
        mDeleteConfirmDialog?.setCancelable(true)
        mDeleteConfirmDialog?.setCanceledOnTouchOutside(true)
        mDeleteConfirmDialog?.show()
    }

    /**
     * Opens the more-actions dialog with the given delete listener and keeps it in mMoreDialog.
     */
    fun moreDialog(deleteListener: View.OnClickListener?) {
        mMoreDialog = DeleteDialog(this, deleteListener)
        mMoreDialog?.setCancelable(true)
        mMoreDialog?.setCanceledOnTouchOutside(true)
        mMoreDialog?.show()
    }

    /**
     * Opens the report dialog with the given listener and keeps it in mReportDialog.
     */
    fun reportDialog(reportListener: View.OnClickListener?) {
        mReportDialog = ReportDialog(this, reportListener)
        mReportDialog?.setCancelable(true)
        mReportDialog?.setCanceledOnTouchOutside(true)
        mReportDialog?.show()
    }

    fun reportConfirmDialog(
        reportReason1Listener: View.OnClickListener,
        reportReason2Listener: View.OnClickListener
    ) {

        // Takes one listener for each report reason the confirm dialog offers.
        mReportConfirmDialog = ReportConfirmDialog(
            this, reportReason1Listener, reportReason2Listener
        )
        mReportConfirmDialog?.setCancelable(true)
        mReportConfirmDialog?.setCanceledOnTouchOutside(true)
        mReportConfirmDialog?.show()
    }

    
    // 코멘트 입력창에 키보드 생성
    fun showKeyboard() {
        // Asks the input manager to show the soft keyboard for the comment field, with no extra
        // flags.
        val methodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        methodManager.showSoftInput(mCommentEditText, 0)
    }

    // 키보드를 숨기는 작업
    fun hideKeyboard(v: View) {
        // Uses the window token of the given view, so any view attached to this window can be
        // passed in.
        val methodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        methodManager.hideSoftInputFromWindow(v.windowToken, 0)
    }
}
