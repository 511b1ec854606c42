package com.alvalix.wao.post

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.wao.R
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.postCommentByLanguage
import com.alvalix.wao.network.searchComment

class CommentActivity {

	inner class NestedScrollListener : NestedScrollView.OnScrollChangeListener {
		override fun onScrollChange(v : NestedScrollView, scrollX : Int, scrollY : Int, oldScrollX : Int, oldScrollY : Int) {
			// Loads the next page only on a downward scroll and while no request is in flight;
			// mIsEnd stops paging once the list is complete.
			if (scrollY > oldScrollY && !mIsProcessing && !mIsEnd) {
				val total = mAdapter.itemCount
				val child = mRecyclerView.findChildViewUnder(scrollX.toFloat(), scrollY.toFloat())
				if (null != child) {
					val index = mRecyclerView.getChildAdapterPosition(child)
					// Fetches early, when the item under the scroll offset is within 17 of the
					// end. With 40 items loaded, reaching index 23 starts the next request.
					if (!mIsProcessing && index + 17 >= total) {
						// Set before the call so further scroll events skip the request until a
						// result callback runs.
						mIsProcessing = true
						// Each request asks for 20 comments of page mCurPage; the empty string and
						// 0 are passed the same way on every call here.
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
			val total = recyclerView.layoutManager!!.itemCount
			val index = mLayoutManager.findLastVisibleItemPosition()
			// Fires when the last visible item is within 5 of the end; with 20 items, index 15 is
			// enough.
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
			// Checked before reading the layout manager so the frequent scroll callbacks do little
			// work while a request is pending.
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
			var check = true
			// The button is disabled before validation, including when the text fails the check.
			mCommentButton!!.isEnabled = false
			hideKeyboard(v)
			if (!isCommentValid(mCommentEditText!!.text)) {
				mCommentTextInput!!.error = getString(R.string.comment_error_count)
				check = false
			} else {
				mCommentTextInput!!.error = null
			}
			if (check) {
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

	inner class UserObserver : Observer<UserEntity2> {
		override fun onChanged(user : UserEntity2?) {
			if (null != user) {
				// Comments load only for a user with both an email and an id; otherwise mUserId
				// keeps its last value.
				if (user.email.isNotEmpty() && user.userId.isNotEmpty()) {
					mUserId = user.userId
					if (null != mPostId && mPostId!!.isNotEmpty()) {
						mIsProcessing = true
						searchComment(RetrofitClient.getInstance(), mPostId!!, mUserId!!, "", 0, mCurPage, 20
							, { result -> addComments(result) }
							, { result -> failResult(result) }
							, { result -> errorResultComment(result) })
					}
				}
			} else {
				// An empty id marks that no user is present.
				mUserId = ""
				if (null != mPostId && mPostId!!.isNotEmpty()) {
				}
			}
		}
	}

}
