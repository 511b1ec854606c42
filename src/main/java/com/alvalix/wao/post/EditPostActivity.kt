/*
 * Edits an existing post. The post id, body and tag text come from the launching intent and
 * prefill two text fields. A user id is taken from the observed stored user. The edit button
 * checks the body, then the tags, pulls hashtags out of the tag field and calls updatePost. On a
 * "success" result, the id, body and extracted tags go back to the caller as the activity result,
 * and the activity finishes.
 */
package com.alvalix.wao.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.alvalix.wao.R
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.updatePost
import com.alvalix.wao.viewmodel.UserViewModel
import java.util.regex.Matcher
import java.util.regex.Pattern

class EditPostActivity : AppCompatActivity() {

    /**
     * Stays empty if the intent has no "post_id". An empty id stops the update request from being
     * sent.
     */
    internal var mPostId = ""
    internal var mBodyText = ""
    private  var mTag = ""
    private var mNetworkError = ""
    /**
     * Set only when the stored user has a non-empty email, provider and authToken, and cleared
     * when there is no user. If a user is present but lacks one of these, the earlier value is
     * kept.
     */
    internal var mUserId = ""
    /**
     * The hashtags found in the tag field, joined by single spaces. It is rebuilt on each accepted
     * tap, sent in the update and returned to the caller.
     */
    internal var mArrayTag = ""
    /**
     * The elapsedRealtime of the last accepted tap. Its start value of 0 lets the first tap
     * through.
     */
    internal var mPostButtonTime: Long = 0
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressView: View
    private lateinit var mUserViewModel: UserViewModel
    internal lateinit var mTagInput: TextInputLayout
    internal lateinit var mTagEditText: TextInputEditText
    internal lateinit var mBodyTextInput: TextInputLayout
    internal lateinit var mBodyEditText: TextInputEditText
    // A hashtag: '#' followed by 2 to 20 letters, digits, Hangul syllables or underscores
    internal val mPattern = Pattern.compile("#{1}[0-9a-zA-Z가-힣_]{2,20}")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_post)
        findViewById<View>(R.id.edit_post_activity).setOnClickListener{
            hideKeyboard(it)
        }
        // A missing extra keeps the empty default, so that field opens blank.
        val intent = intent
        if (intent != null) {
            val objectId = intent.getStringExtra("post_id")
            val bodyText = intent.getStringExtra("body_text")
            val tagText = intent.getStringExtra("tag_text")
            if(objectId != null) {
                mPostId = objectId
            }
            if(bodyText != null) {
                mBodyText = bodyText
            }
            if(tagText != null) {
                mTag = tagText
            }
        }
        mProgressBar = findViewById(R.id.progress_bar)
        mProgressView = findViewById(R.id.progress_view)
        // Visibility and clickability of the overlay are switched together here and in progressOn
        // and progressOff.
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false
        findViewById<ImageButton>(R.id.button_back).setOnClickListener{
            finish()
        }
        mTagInput = findViewById(R.id.tag_input)
        mTagEditText = findViewById(R.id.tag_edit_text)
        mTagEditText.setText(mTag)
        mBodyTextInput = findViewById(R.id.text_body_input)
        mBodyEditText = findViewById(R.id.text_body_edit_text)
        mBodyEditText.setText(mBodyText)
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)

        // The observer can fire again after a tap, so mUserId holds whatever the latest emission
        // set.
        mUserViewModel.selectUser().observe(this, Observer<UserEntity2> {
            if (it != null) {
                if (it.email != "" && it.provider != "" && it.authToken != "") {
                    mUserId = it.userId
                }
            } else {
                mUserId = ""
            }
        })
        findViewById<MaterialButton>(R.id.button_edit_post).setOnClickListener {
            // Ignore repeated taps within 1.5 seconds
            if(SystemClock.elapsedRealtime() > mPostButtonTime + 1500 ) {
                mPostButtonTime = SystemClock.elapsedRealtime()
                progressOn()
                // count moves to 1 when the body passes and to 2 when the tags pass. The request
                // is sent only at 2, so a bad body skips the tag check entirely.
                var count = 0
                hideKeyboard(it)
                val textValid = isTextBodyValid(mBodyEditText.text)
                if (!textValid) {
                    mBodyEditText.error = getString(R.string.post_error_text_count)
                } else {
                    mBodyText = mBodyEditText.text!!.toString()
                    mBodyTextInput.error = null
                    count++
                }
                if (count == 1) {
                    val tagValid = isTagValid(mTagEditText.text)
                    if (!tagValid) {
                        mTagInput.error = getString(R.string.post_error_tag_count)
                    } else {
                        val tagText = mTagEditText.text.toString()
                        mArrayTag = ""
                        // Each match adds a tag and a space. For "#android #ab x #a" the result is
                        // "#android #ab": "#a" has only one character after '#', and "x" has no
                        // '#'. A run longer than 20 characters contributes only its first 20.
                        val m: Matcher = mPattern.matcher(tagText)
                        while (m.find()){
                            val tag: String = m.group()
                            println(tag)
                            mArrayTag = mArrayTag + m.group() + " "
                        }
                        // Trimming drops the trailing space. If no hashtag matched, the string
                        // stays empty and is still sent.
                        if(mArrayTag.isNotEmpty()) {
                            mArrayTag = mArrayTag.trim {it <= ' '}
                        }
                        println(mArrayTag)
                        mTagInput.error = null
                        count++
                    }
                }
                if (count == 2) {
                    // Without a post id or a qualifying user, nothing is sent and the tap only
                    // toggles the overlay.
                    if (mPostId.isNotEmpty() && mUserId.isNotEmpty()) {
                        val retrofitInterface = RetrofitClient.getInstance()
                        updatePost(retrofitInterface, mPostId, mUserId, mBodyText, mArrayTag,
                            {result -> updateResult(result)}, {error -> errorResult(error)}
                        )
                    }
                }
                progressOff()
            }
        }
    }

    /**
     * Logs the failure and hides the overlay. The activity stays open with the user's edits.
     */
    internal fun errorResult(error: String) {
        Log.e(TAG, error)
        progressOff()
    }

    /**
     * Only the exact string "success" returns a result and closes the screen. Null, empty or any
     * other value leaves the activity as it is. The bundle under "edit_post" carries the saved
     * body and the space-joined tags.
     */
    internal fun updateResult(result: String?) {
        if(!result.isNullOrEmpty()){
            if(result == "success") {
                val replyIntent = Intent(this, SingleMyPostActivity::class.java)
                val bundle = Bundle()
                bundle.putString("post_id", mPostId)
                bundle.putString("body_text", mBodyText)
                bundle.putString("tag_text", mArrayTag)
                replyIntent.putExtra("edit_post", bundle)
                setResult(RESULT_OK, replyIntent)
                progressOff()
                finish()
            }
        }
    }

    /**
     * Both bounds come from integer resources and are inclusive; null fails. The raw field length
     * is checked, spaces and non-hashtag text included, not the number of tags.
     */
    internal fun isTagValid(editable: Editable?): Boolean {
        return if(editable != null && editable.length >= resources.getInteger(R.integer.text_tag_min_length)) {
            editable.length <= resources.getInteger(R.integer.text_tag_max_length)
        } else false
    }

    /**
     * Same rule as isTagValid, using the body length resources.
     */
    internal fun isTextBodyValid(editable: Editable?): Boolean {
        return if(editable != null && editable.length >= resources.getInteger(R.integer.text_body_min_length)) {
            editable.length <= resources.getInteger(R.integer.text_body_max_length)
        } else false

    }

    /**
     * Uses the given view's window token, so any view in this window works.
     */
    internal fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    internal fun progressOn() {
        mProgressBar.visibility = View.VISIBLE
        mProgressView.visibility = View.VISIBLE
        mProgressView.isClickable = true
    }

    internal fun progressOff() {
        mProgressBar.visibility = View.INVISIBLE
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false
    }

    companion object {
        private val TAG = EditPostActivity::class.java.simpleName
    }

}
