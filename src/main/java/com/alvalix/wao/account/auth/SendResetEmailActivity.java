/*
 * Lets a user request a password reset email through Firebase Auth. The submit handler checks the
 * email length against integer resources, then the format with mEmailPattern, and only then calls
 * onSendResetEmail. On success the confirmation screen opens with the address and this screen
 * finishes; on failure a snackbar is shown and the form stays. A progress overlay covers the form
 * while the request runs.
 */
package com.alvalix.wao.account.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.alvalix.wao.R;
import com.alvalix.wao.ui.SnackBarUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendResetEmailActivity extends AppCompatActivity
{
    private static final String TAG = SendResetEmailActivity.class.getSimpleName();

    /**
     * Extra key shared with ConfirmResetEmailActivity, which reads the address under the same
     * name.
     */
    private static final String EMAIL = "email";

    private FirebaseAuth mAuth;
    private ProgressBar mProgressBar;
    private View mMainView;
    private View mProgressView;

    /**
     * Letters match in either case, since email addresses are case-insensitive; the top-level part
     * must be 2 to 6 letters.
     */
    private Pattern mEmailPattern = Pattern.compile("^[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Hides the soft keyboard through the window token of the given view, and does nothing if the
     * input method service is unavailable.
     */
    private void hideKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tests only the length, inclusive of the min and max integer resources; null text fails.
     */
    private boolean isEmailValid(Editable email)
    {
        if (email == null || email.length() < getResources().getInteger(R.integer.text_email_min_length)
                || email.length() > getResources().getInteger(R.integer.text_email_max_length))
        {
            return false;
        }

        return true;
    }

    /**
     * Sends the reset request for the given address; an empty string shows the email error without
     * any request. The overlay is turned on before the call and turned off in both completion
     * branches.
     */
    private void onSendResetEmail(final String email)
    {
        if (!email.isEmpty())
        {
            progressOn();

            mAuth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(Task<Void> task)
                        {
                            if (task.isSuccessful())
                            {
                                Log.d(TAG, "Email sent.");

                                // The address is passed on so the confirmation screen can show it.
                                // This screen then finishes, so going back from the confirmation
                                // does not return to the form.
                                Intent intent = new Intent(SendResetEmailActivity.this, ConfirmResetEmailActivity.class);
                                intent.putExtra(EMAIL, email);
                                startActivity(intent);

                                progressOff();

                                finish();
                            } else
                            {
                                // Any failed task ends here; the field keeps its text so the user
                                // can retry.
                                progressOff();

                                Log.w(TAG, "SendPasswordResetEmail:failure");

                                SnackBarUtil2.setSnackBar(mMainView, R.string.sign_in_error_confirm_email,
                                        Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                            }
                        }
                    });
        } else
        {
            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_in_error_confirm_email, Snackbar.LENGTH_SHORT,
                    getResources().getColor(R.color.snack_bar_background));
        }
    }

    private void progressOff()
    {
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }

    private void progressOn()
    {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Load layout resources
        setContentView(R.layout.activity_send_reset_email);

        // Load main container view
        mMainView = findViewById(R.id.send_reset_email_activity);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Progressbar
        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView = findViewById(R.id.progress_view);
        // The overlay starts hidden and not clickable, so the form is usable until a request
        // begins.
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        // Get TextInputLayout references
        final TextInputLayout emailTextInput = findViewById(R.id.email_text_input);
        final TextInputEditText emailEditText = findViewById(R.id.email_edit_text);

        // Tapping the background dismisses the keyboard.
        mMainView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideKeyboard(view);
            }
        });

        // If you click back button.
        ImageButton button = findViewById(R.id.button_back);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // Validate the email and request a password reset.
        MaterialButton buttonMaterial = findViewById(R.id.button_reset_password);
        buttonMaterial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A length failure sets only the field error, while a format failure shows a
                // snackbar instead. Either way isEmailValid stays false and no request is sent.
                boolean isEmailValid = isEmailValid(emailEditText.getText());
                if (!isEmailValid)
                {
                    emailTextInput.setError(getString(R.string.login_error_email_text_count));
                } else
                {
                    String input = emailEditText.getText().toString();
                    Matcher emailMatcher = mEmailPattern.matcher(input);

                    int matchCount = 0;
                    while (emailMatcher.find())
                    {
                        emailTextInput.setError(null);
                        matchCount++;
                    }

                    if (matchCount == 0)
                    {
                        isEmailValid = false;

                        SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_email_format,
                                Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                    }
                }

                // Send password reset email if email is valid.
                if (isEmailValid)
                {
                    onSendResetEmail(emailEditText.getText().toString());
                }
            }
        });

        // A text change listener is added to the EditText that turns off the error when the
        // user edits the text because otherwise the error would stay on even if they correct
        // the content.
        emailEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // Clears the error once the length is in range; the format is not rechecked here.
                boolean isValid = isEmailValid(emailEditText.getText());
                if (isValid)
                {
                    emailTextInput.setError(null);
                }
            }
        });
    }
}
