/*
 * Lets a signed-in Firebase email user change their password from three fields: current, new and
 * confirmation. A change tap, limited to one per 1.5 seconds, raises a progress overlay and checks
 * the fields in order. It stops at the first failure with a field error or snackbar and hides the
 * overlay. Only when every check passes does it reauthenticate with the account email and current
 * password. Only after that succeeds does it call updatePassword, which closes the screen on
 * success.
 */
package com.alvalix.wao.account

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.ui.SnackBarUtil2
import java.util.regex.Pattern

/**
 * Views and the auth instance are lateinit and bound in onCreate, so no other method here may run
 * before it.
 */
class ChangePasswordActivity : AppCompatActivity() {
    private lateinit var mMainView: View
    private lateinit var mAuth: FirebaseAuth
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressView: View
    /**
     * Holds the elapsed-realtime milliseconds of the last accepted change tap. It starts at 0, so
     * the first tap passes once the device has been up longer than 1500 ms.
     */
    private var mButtonTime: Long = 0
    private var mUserId: String = ""
    private var mNetworkError: String = ""
    /**
     * Accepts only ASCII letters and digits, 6 to 50 characters, with at least one lowercase
     * letter, one uppercase letter and one digit. For example, "Abc123" matches, "abc123" fails
     * the uppercase lookahead and "Abc12!" fails the character class.
     */
    private val mPasswordPattern: Pattern =
        Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,50}$")

    companion object {
        private val TAG: String = ChangePasswordActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        mMainView = findViewById(R.id.change_password_activity)
        mAuth = FirebaseAuth.getInstance()
        mProgressBar = findViewById(R.id.progress_bar)
        mProgressView = findViewById(R.id.progress_view)
        // The overlay starts hidden and non-clickable so touches reach the form. progressOn later
        // makes it clickable to absorb taps while a request runs.
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false

        val password1TextInputLayout: TextInputLayout =
            findViewById(R.id.password_text_input1)
        val password1EditText: TextInputEditText =
            findViewById(R.id.password_edit_text1)

        val password2TextInputLayout: TextInputLayout =
            findViewById(R.id.password_text_input2)
        val password2EditText: TextInputEditText =
            findViewById(R.id.password_edit_text2)

        val password3TextInputLayout: TextInputLayout =
            findViewById(R.id.password_text_input3)
        val password3EditText: TextInputEditText =
            findViewById(R.id.password_edit_text3)

        // These watchers only clear a field's error once its text passes the length check again.
        // They never set an error, so errors appear only after a change tap.
        password1EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isPasswordValid(password1EditText.text)) {
                    password1TextInputLayout.error = null
                }
            }
        })

        password2EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isPasswordValid(password2EditText.text)) {
                    password2TextInputLayout.error = null
                }
            }
        })

        password3EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isPasswordValid(password3EditText.text)) {
                    password3TextInputLayout.error = null
                }
            }
        })

        // Tapping the background dismisses the soft keyboard.
        mMainView.setOnClickListener {
            hideKeyboard(it)
        }

        val backButton: ImageButton = findViewById(R.id.button_back)
        backButton.setOnClickListener {
            finish()
        }

        val changeButton: MaterialButton = findViewById(R.id.button_change)
        changeButton.setOnClickListener {
            hideKeyboard(it)
            // Debounces the button. For example, after an accepted tap at 10000 ms, a tap at 11000
            // ms gives 1000, which is not over 1500, and is ignored. A tap at 11600 ms gives 1600
            // and is accepted and recorded.
            if ((SystemClock.elapsedRealtime() - mButtonTime) > 1500) {
                mButtonTime = SystemClock.elapsedRealtime()

                // The overlay goes up before validation, so every failing check below calls
                // progressOff itself.
                progressOn()

                /**
                 * 入力チェック
                 */
                var isTapReady = true

                // isTapReady gates each later stage, so only the first failing field reports a
                // problem. nowPassword stays empty unless the current password passes the length
                // check.
                var nowPassword = ""
                if (!isPasswordValid(password1EditText.text)) {
                    password1TextInputLayout.error =
                        getString(R.string.login_error_password)
                    isTapReady = false
                    progressOff()
                } else {
                    nowPassword = password1EditText.text.toString()
                }

                var newPassword = ""
                if (isTapReady) {
                    if (!isPasswordValid(password2EditText.text)) {
                        password2TextInputLayout.error =
                            getString(R.string.login_error_password)
                        isTapReady = false
                        progressOff()
                    } else {
                        // Rejects a new password equal to the current one before any format check.
                        // For example, current "Abc123" and new "Abc123" show the same-password
                        // snackbar.
                        if (nowPassword == password2EditText.text.toString()) {
                            SnackBarUtil2.setSnackBar(
                                mMainView,
                                R.string.change_password_exist_error,
                                BaseTransientBottomBar.LENGTH_SHORT,
                                ResourcesCompat.getColor(
                                    this.resources,
                                    R.color.snack_bar_background,
                                    null
                                )
                            )
                            isTapReady = false
                            progressOff()
                        } else {
                            /**
                             * パスワードのフォーマット形式チェック
                             */
                            var count = 0
                            // The pattern is anchored with ^ and $, so find succeeds at most once.
                            // count therefore ends as 0 or 1 and acts as a match flag.
                            val matcher = mPasswordPattern.matcher(password2EditText.text.toString())
                            while (matcher.find()) {
                                count++
                                password2TextInputLayout.error = null
                            }
                            if (count == 0) {
                                SnackBarUtil2.setSnackBar(
                                    mMainView,
                                    R.string.sign_up_error_password_format,
                                    BaseTransientBottomBar.LENGTH_SHORT,
                                    ResourcesCompat.getColor(
                                        this.resources,
                                        R.color.snack_bar_background,
                                        null
                                    )
                                )
                                isTapReady = false
                                progressOff()
                            } else {
                                newPassword = password2EditText.text.toString()
                            }
                        }
                    }
                }

                if (isTapReady) {
                    if (!isPasswordValid(password3EditText.text)) {
                        password3TextInputLayout.error =
                            getString(R.string.login_error_password)
                        isTapReady = false
                        progressOff()
                    } else {
                        // The confirmation must equal newPassword exactly. It already passed the
                        // length check, so a mismatch here means the two entries differ.
                        if (password3EditText.text.toString() == newPassword) {
                            password3TextInputLayout.error = null
                        } else {
                            SnackBarUtil2.setSnackBar(
                                mMainView,
                                R.string.change_password_confirm_error,
                                BaseTransientBottomBar.LENGTH_SHORT,
                                ResourcesCompat.getColor(
                                    this.resources,
                                    R.color.snack_bar_background,
                                    null
                                )
                            )
                            isTapReady = false
                            progressOff()
                        }
                    }
                }

                if (isTapReady) {
                    // Reached only when all three fields passed. The overlay stays up through the
                    // asynchronous reauthentication.
                    reAuthenticateUser(nowPassword, newPassword)
                }
            }
        }
    }

    /**
     * ユーザー再認証
     * @param nowPassword
     * @param newPassword
     */
    private fun reAuthenticateUser(nowPassword: String, newPassword: String) {
        // With no signed-in user, the run branch below shows the sign-in-required snackbar
        // instead.
        mAuth.currentUser?.let { user ->
            val email = user.email
            if (email.isNullOrEmpty() || nowPassword.isEmpty() || newPassword.isEmpty()) {
                // エラー
            } else {
                // Builds an email/password credential from the account email and the entered
                // current password, so Firebase checks that password before allowing the change.
                val credential: AuthCredential = EmailAuthProvider.getCredential(
                    email,
                    nowPassword
                )
                // On success, control passes to changePassword, and the overlay stays up until
                // that second request finishes.
                user.reauthenticate(credential)
                    .addOnCompleteListener { task: Task<Void?> ->
                        if (task.isSuccessful) {
                            Log.d(TAG, "reAuthenticateUser:success")
                            changePassword(newPassword)
                        } else {
                            // The complete listener reports only cancellation. Other failures
                            // reach the failure listener below, which shows the same confirmation
                            // error.
                            if (task.isCanceled) {
                                SnackBarUtil2.setSnackBar(
                                    mMainView,
                                    R.string.login_error_password_confirm,
                                    BaseTransientBottomBar.LENGTH_SHORT,
                                    ResourcesCompat.getColor(
                                        this.resources,
                                        R.color.snack_bar_background,
                                        null
                                    )
                                )
                                progressOff()
                            }
                        }
                    }.addOnFailureListener {
                        SnackBarUtil2.setSnackBar(
                            mMainView,
                            R.string.login_error_password_confirm,
                            BaseTransientBottomBar.LENGTH_SHORT,
                            ResourcesCompat.getColor(
                                this.resources,
                                R.color.snack_bar_background,
                                null
                            )
                        )
                        progressOff()
                    }
            }
        } ?: run {
            SnackBarUtil2.setSnackBar(
                mMainView,
                R.string.sign_in_require,
                BaseTransientBottomBar.LENGTH_SHORT,
                ResourcesCompat.getColor(this.resources, R.color.snack_bar_background, null)
            )
            progressOff()
        }
    }

    /**
     * パスワード変更
     * @param password
     */
    private fun changePassword(password: String) {
        // Both listeners attach to the same update task. Success hides the overlay and closes the
        // activity, while cancellation or failure shows the change error. With no current user the
        // safe-call chain yields null, and the run block shows the sign-in-required snackbar.
        mAuth.currentUser?.updatePassword(password)
            ?.addOnCompleteListener { task: Task<Void?> ->
                if (task.isSuccessful) {
                    Log.d(TAG, "updatePassword:success")
                    progressOff()
                    // Finishing only after a successful update returns the user to the previous
                    // screen.
                    finish()
                } else {
                    if (task.isCanceled) {
                        Log.d(TAG, "updatePassword:canceled")
                        SnackBarUtil2.setSnackBar(
                            mMainView,
                            R.string.change_password_error,
                            BaseTransientBottomBar.LENGTH_SHORT,
                            ResourcesCompat.getColor(
                                this.resources,
                                R.color.snack_bar_background,
                                null
                            )
                        )
                        progressOff()
                    }
                }
            }?.addOnFailureListener {
                // Logs the exception message only when it has text.
                if (it.message.isNullOrEmpty().not()) {
                    Log.d(TAG, it.message.toString())
                }
                SnackBarUtil2.setSnackBar(
                    mMainView,
                    R.string.change_password_error,
                    BaseTransientBottomBar.LENGTH_SHORT,
                    ResourcesCompat.getColor(this.resources, R.color.snack_bar_background, null)
                )
                progressOff()
            } ?: run {
            SnackBarUtil2.setSnackBar(
                mMainView,
                R.string.sign_in_require,
                BaseTransientBottomBar.LENGTH_SHORT,
                ResourcesCompat.getColor(this.resources, R.color.snack_bar_background, null)
            )
            progressOff()
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing flags 0 requests no special hide conditions. The window token of the tapped view
        // identifies which window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the spinner and makes the overlay clickable so it absorbs touches aimed at the form
     * behind it.
     */
    private fun progressOn() {
        mProgressBar.visibility = View.VISIBLE
        mProgressView.visibility = View.VISIBLE
        mProgressView.isClickable = true
    }

    /**
     * Reverses progressOn so the form accepts touches again. Calling it when the overlay is
     * already off leaves the same state.
     */
    private fun progressOff() {
        mProgressBar.visibility = View.INVISIBLE
        mProgressView.visibility = View.INVISIBLE
        mProgressView.isClickable = false
    }

    /**
     * Checks only length against the min and max integer resources, and null fails. Character
     * rules come from mPasswordPattern, which is applied only to the new password.
     */
    private fun isPasswordValid(password: Editable?): Boolean {
        return (password != null
                && password.length >= resources.getInteger(R.integer.text_password_min_length)
                && password.length <= resources.getInteger(R.integer.text_password_max_length))
    }
}
