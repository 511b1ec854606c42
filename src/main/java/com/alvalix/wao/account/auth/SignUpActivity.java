/*
 * Creates a Firebase email-and-password account after checking the form, then sends the new user
 * to InputProfileActivity to fill in a profile. A debounced tap on the sign-up button runs the
 * length check, then the regex check, first for email and then for password, and calls onSingUp
 * only if all of them pass. onSingUp shows the progress overlay around the Firebase call, then
 * either hands the typed address on or reports an error and hides the overlay again.
 */
package com.alvalix.wao.account.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.alvalix.wao.R;
import com.alvalix.wao.ui.SnackBarUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SignUpActivity class
 */

public class SignUpActivity extends AppCompatActivity {
    //to filter log
    private static final String ACTIVITY_TAG = SignUpActivity.class.getSimpleName();

    /**
     * Extra keys for the hand-off to InputProfileActivity.
     */
    private static final String EMAIL = "email";
    private static final String PROVIDER ="provider";
    private static final String PROFILE_PATH = "profile_path";

    private View mMainView,mProgressView;
    private ProgressBar mProgressBar;
    private FirebaseAuth mAuth;

    /**
     * Time of the last accepted sign-up tap in elapsedRealtime milliseconds; 0 lets the first tap
     * through.
     */
    private long mButtonTime =0;

    /**
     * Letters match in either case, since email addresses are case-insensitive.
     * The top-level domain must be 2 to 6 letters.
     */
    private Pattern mEmailPattern = Pattern.compile("^[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Six to fifty ASCII letters or digits, with at least one lowercase, one uppercase and one
     * digit. "Abc123" passes, "abc123" fails for lack of a capital, and "Abc12!" fails on the "!".
     */
    private Pattern mPasswordPattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,50}$");

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mMainView = findViewById(R.id.sign_up_activity);
        mAuth = FirebaseAuth.getInstance();

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView =findViewById(R.id.progress_view);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        // All four views are locals captured by the listeners, since no async callback here needs
        // the form.
        TextInputLayout mEmailTextInput = findViewById(R.id.email_text_input);
        TextInputEditText mEmailEditText = findViewById(R.id.email_edit_text);
        TextInputLayout mPasswordTextInput = findViewById(R.id.password_text_input);
        TextInputEditText mPasswordEditText = findViewById(R.id.password_edit_text);

        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        //click on back button, close this activity
        ImageButton imageButtonBack = findViewById(R.id.button_back);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //set on sign up button click listener
        MaterialButton mButtonSignIn = findViewById(R.id.button_sign_up);
        mButtonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // Same 1500 ms debounce as sign-in: only accepted taps move the timestamp.
                if(SystemClock.elapsedRealtime() - mButtonTime > 1500) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    boolean isFormOK = true;
                    if (!isEmailValid(mEmailEditText.getText())) {
                        isFormOK = false;
                        mEmailTextInput.setError(getString(R.string.login_error_email_text_count));
                    } else {
                        //check email format
                        String emailString = mEmailEditText.getText().toString();
                        Matcher matcher = mEmailPattern.matcher(emailString);
                        int counter = 0;
                        while (matcher.find()) {
                            // A format failure is reported by snackbar, not as a field error.
                            mEmailTextInput.setError(null);
                            counter++;
                        }

                        if (counter == 0) {
                            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_email_format, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                            isFormOK = false;
                        }
                    }

                    // Password checks run only after the email has passed both its length and its
                    // format.
                    if (isFormOK) {
                        if (!isPasswordValid(mPasswordEditText.getText())) {
                            isFormOK = false;
                            mPasswordTextInput.setError(getString(R.string.login_error_password));
                        } else {
                            //check password format
                            String passwordString = mPasswordEditText.getText().toString();
                            // Same single-match logic as the email check: counter is 1 for
                            // "Abc123" and 0 for "abc123".
                            Matcher matcher = mPasswordPattern.matcher(passwordString);
                            int counter = 0;
                            while (matcher.find()) {
                                mPasswordTextInput.setError(null);
                                counter++;
                            }

                            if (counter == 0) {
                                SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_password_format, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                                isFormOK = false;
                            }
                        }
                    }
                    if (isFormOK) {
                        // Field text is passed on exactly as typed, with no trimming.
                        onSingUp(mEmailEditText.getText().toString(),
                                mPasswordEditText.getText().toString());
                    }
                }
            }
        });

        //set on email text listener (hide error msg when user writing)
        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only clears the error once the length is back in range; setting a new one is
                // left to the button.
                if(isEmailValid(mEmailEditText.getText())) {
                    mEmailTextInput.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing
            }
        });

        //set on password text listener (hide error msg when user writing)
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears only; the format rule is checked solely on the button tap.
                if(isPasswordValid(mPasswordEditText.getText())){
                    mPasswordTextInput.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing
            }
        });

    }
    //Listening to screen when user click, in order to hide keyboard (when any try to click any field)
    private void hideKeyboard(View view){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(inputMethodManager!=null){
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    //check and verify that the password is right length.
    private boolean isPasswordValid(@Nullable final Editable password) {
        return password != null && password.length() >= getResources().getInteger(R.integer.text_password_min_length) && password.length() <= getResources().getInteger(R.integer.text_password_max_length);
    }

    //check and verify that the email is right length.
    private boolean isEmailValid(@Nullable final Editable email) {
        return email != null && email.length() >= getResources().getInteger(R.integer.text_email_min_length) && email.length() <= getResources().getInteger(R.integer.text_email_max_length);
    }

    //create a user on auth
    private void onSingUp(@NonNull final String email, @NonNull final String password){
        // Overlay goes up before the Firebase call; each branch that stays on this screen turns it
        // off.
        progressOn();
        //SignUp
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign up success
                            Log.d(ACTIVITY_TAG, "createUserWithEmail:success");
                            FirebaseUser user = mAuth.getCurrentUser();

                            // Requires a non-empty account address before moving on, yet the extra
                            // carries the typed email rather than user.getEmail().
                            if (user != null && user.getEmail() != null && !user.getEmail().isEmpty()) {

                                Intent intent =new Intent(SignUpActivity.this,InputProfileActivity.class);
                                intent.putExtra(EMAIL,email);
                                intent.putExtra(PROVIDER,"email");
                                intent.putExtra(PROFILE_PATH,"");
                                startActivity(intent);
                                // Finishing removes the sign-up form from the back stack, and
                                // return skips the error path below.
                                finish();
                                return;
                            }

                            // Reached when the task succeeded but no usable address came back on
                            // the current user.
                            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_get_email, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                            progressOff();

                        } else {
                            // If sign up fails, display a message to the user.
                            Log.w(ACTIVITY_TAG, "createUserWithEmail:failure", task.getException());

                            // Every failed creation shows the sign_up_error_already message,
                            // whichever exception the task carries.
                            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_already, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                            progressOff();
                        }
                    }
                });
    }

    //When loading data, on screen progressBar
    private void progressOn(){
        // A visible, clickable overlay consumes the taps that land on it while the account is
        // being created.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setClickable(true);
    }
    //When loading data finished and need off progressBar
    private void progressOff(){
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }
}
