/*
 * Lets a user edit an introduction text and upload it for the current user. onCreate preloads the
 * text from the intent extra, follows the selected user from the view model to pick up a user id,
 * and wires a click-throttled upload listener plus a watcher that caps the line count. On upload,
 * the listener checks the length against integer resources, then sends the text through the
 * network helper; a reply of "success" updates the local user through the view model and closes
 * the screen. The activity and its nested listener share mUserId, mBodyText and mPostButtonTime.
 */
package com.alvalix.wao.user

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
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
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.updateIntroduction
import com.alvalix.wao.viewmodel.UserViewModel

class IntroductionActivity : AppCompatActivity() {

    lateinit var mBodyTextInput: TextInputLayout
    lateinit var mBodyEditText: TextInputEditText

    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressView: View

    private var mUserViewModel : UserViewModel? = null
    var mNetworkError = ""
    var mUserId = ""
    var mBodyText = ""
    /**
     * Time of the last accepted upload click, from SystemClock.elapsedRealtime();
     * UploadClickListener ignores clicks that come within 1500 ms of it.
     */
    var mPostButtonTime : Long = 0

    private lateinit var mTextWatcher : TextWatcher

    fun hideKeyboard(view: View) {
        (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken, 0
        )
    }

    /**
     * Both bounds are inclusive and null counts as invalid; with a minimum of 10 and a maximum of
     * 300, lengths 10 and 300 pass while 9 and 301 fail.
     */
    fun isTextBodyValid(editable: Editable?): Boolean {
        return editable != null && editable.length >= resources.getInteger(R.integer.text_introduction_min_length) && editable.length <= resources.getInteger(
            R.integer.text_introduction_max_length)
    }

    fun progressOff() {
        mProgressBar.visibility = View.INVISIBLE
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false
    }

    /**
     * Making the overlay clickable lets it consume taps, so views underneath don't react while it
     * is shown.
     */
    fun progressOn() {
        mProgressBar.visibility = View.VISIBLE
        mProgressView.visibility = View.VISIBLE
        mProgressView.isClickable = true
    }
    /**
     * Only the exact string "success" acts; null, empty or any other reply leaves the screen and
     * the local user as they are. The field is cleared before finish().
     */
    fun updateResult(s : String?) {
        if(s!= null && s.isNotEmpty()) {
            if(s == "success") {
                mUserViewModel?.updateIntroduction(mUserId, mBodyText)
                mBodyText = ""
                mBodyEditText.setText(mBodyText)
                finish()
            }
        }
    }

    /**
     * Holds the activity directly so it can read and write the activity's fields and call its
     * helpers.
     */
    class UploadClickListener(private val activity: IntroductionActivity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            // For example, with an accepted click at 10000 ms, a click at 11200 gives 1200 and is
            // ignored, while one at 11600 gives 1600 and passes. The time is stored before
            // validation, so a click with invalid text also starts a new 1500 ms window.
            if(SystemClock.elapsedRealtime() - activity.mPostButtonTime > 1500) {
                activity.mPostButtonTime = SystemClock.elapsedRealtime()
                activity.progressOn()

                activity.hideKeyboard(view)

                // validate text
                var isFormValid = true

                // When the check fails, the error string is set and no request is sent. The
                // non-null assertion on the next branch follows this check, which already rejects
                // null.
                val isTitleValid = activity.isTextBodyValid(activity.mBodyEditText.text)
                if (!isTitleValid) {
                    activity.mBodyTextInput.error =
                        activity.getString(R.string.post_error_text_count)
                    isFormValid = false
                } else {
                    activity.mBodyText = activity.mBodyEditText.text!!.toString()
                    activity.mBodyTextInput.error = null
                }

                if (isFormValid) {
                    // The id is empty when the observer has not seen a user with a non-empty
                    // email, provider and auth token.
                    if(activity.mUserId.length > 0) {
                        // The failure callback stores the message in mNetworkError and also shows
                        // it as the input's error.
                        val retrofitInstance = RetrofitClient.getInstance()
                        // The screen stays open until the response; the local user is updated and
                        // the screen finishes only when the response string is exactly "success",
                        // and an error is shown on the input.
                        retrofitInstance.updateIntroduction(activity.mUserId, activity.mBodyText,{activity.updateResult(it)},{activity.mNetworkError = it; activity.mBodyTextInput.error = it})
                    } else {
                        // finish() runs here when no user id is present, so with no logged-in
                        // user the text is dropped without a request.
                        activity.progressOff()
                        activity.finish()
                    }
                }
                activity.progressOff()
            }
        }
    }

    companion object {
        const val INTRODUCTION = "introduction"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduction)

        // Tapping the root view's background closes the keyboard.
        findViewById<View>(R.id.introduction_activity)
            .setOnClickListener { view: View -> hideKeyboard(view) }

        var intent = intent
        if(intent != null) {
            var bodyText = intent.getStringExtra(INTRODUCTION)
            if(bodyText != null) {
                mBodyText = bodyText
            }
        }
        mProgressBar = findViewById(R.id.progress_bar)
        mProgressView = findViewById(R.id.progress_view)
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false

        val backButton = findViewById<ImageButton>(R.id.button_back)
        backButton.setOnClickListener { finish() }

        mBodyTextInput = findViewById(R.id.text_body_input)
        mBodyEditText = findViewById(R.id.text_body_edit_text)

        mBodyEditText.setText(mBodyText)

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // A non-null user missing an email, provider or token leaves mUserId at its previous
        // value, while a null user clears it.
        mUserViewModel!!.selectUser().observe(this, Observer { user ->
            if(user != null) {
                if(user.email != "" && user.provider != "" && user.authToken != "")
                    mUserId = user.userId
            }
            else mUserId = ""
        })

        // Upload introduction: close keyboard, check length, send request
        val uploadButton = findViewById<MaterialButton>(R.id.button_upload_introduction)
        uploadButton.setOnClickListener(UploadClickListener(this))

        // Reverts the text when it exceeds the maximum line count
        mTextWatcher = object : TextWatcher {
            // Snapshot of the whole text taken before each edit, used to roll back.
            var previousString: String = ""

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // This runs before the change is applied, so it clears the error based on the text
                // as it was.
                if (isTextBodyValid(mBodyEditText.text)) {
                    mBodyTextInput.error = null
                }
                previousString = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // With a maximum of 5 lines, a paste that makes 6 lines restores the snapshot. The
                // watcher removes itself first so that its own setText does not call it again,
                // then puts the cursor at the end.
                if (mBodyEditText.lineCount > resources.getInteger(R.integer.text_introduction_max_line)) {
                    mBodyEditText.removeTextChangedListener(this)
                    mBodyEditText.setText(this.previousString)
                    mBodyEditText.setSelection(mBodyEditText.length())
                    mBodyEditText.addTextChangedListener(this)
                }
            }
        }

        mBodyEditText.addTextChangedListener(mTextWatcher)
    }
}
