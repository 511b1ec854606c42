/*
 * Signs a user in with email and password through Firebase Authentication, then asks the app's
 * server for the matching profile and routes on the answer. A debounced tap on the sign-in button
 * checks the form by length only and calls onSingIn. When the Firebase task succeeds, onSingIn
 * leads to getUserInfo, whose Retrofit call either stores the profile and opens MainActivity or
 * sends the user to InputProfileActivity. progressOn and progressOff bracket this chain, and each
 * failure branch clears the password field, shows a snackbar and turns the progress off. onStart
 * signs out any existing Firebase session each time the screen becomes visible.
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
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alvalix.wao.MainActivity;
import com.alvalix.wao.R;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.EmailProviderRequest;
import com.alvalix.wao.network.model.UserProfile;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SignInActivity Class
 */

public class SignInActivity extends AppCompatActivity {
    //to filter log
    private static final String ACTIVITY_TAG = SignInActivity.class.getSimpleName();

    /**
     * Extra keys used when handing the account's address, a provider and an empty profile path to
     * InputProfileActivity.
     */
    private static final String EMAIL = "email";
    private static final String PROVIDER = "provider";
    private static final String PROFILE_PATH = "profile_path";

    /**
     * mProgressView is the overlay shown while a request runs; mMainView is the root that hides
     * the keyboard on tap and anchors every snackbar.
     */
    private View mMainView, mProgressView;
    private ProgressBar mProgressBar;
    private FirebaseAuth mAuth;
    private TextInputLayout mPasswordTextInput;
    private TextInputEditText mPasswordEditText;

    /**
     * Local user store; the profile fetched from the server is written through it just before
     * MainActivity opens.
     */
    private UserViewModel mUserViewModel;

    /**
     * Time of the last accepted sign-in tap, in SystemClock.elapsedRealtime milliseconds. Starting
     * at 0 lets the first tap through, since uptime is almost always past 1500 ms.
     */
    private long mButtonTime = 0;

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        mMainView = findViewById(R.id.sign_in_activity);
        // Obtained from the activity-scoped provider, so the same instance survives configuration
        // changes.
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView = findViewById(R.id.progress_view);
        // The overlay starts hidden and non-clickable so it takes no taps meant for the form until
        // a request begins.
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        //Initialize Firebase Authentication
        mAuth = FirebaseAuth.getInstance();

        // The email views stay locals captured by the click listener; only the password views are
        // fields, because the async callbacks below clear the password text.
        TextInputLayout mEmailTextInput = findViewById(R.id.email_text_input);
        TextInputEditText mEmailEditText = findViewById(R.id.email_edit_text);
        mPasswordTextInput = findViewById(R.id.password_text_input);
        mPasswordEditText = findViewById(R.id.password_edit_text);

        // Tapping the background outside the inputs dismisses the soft keyboard.
        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        // set click listener on back button
        ImageButton imageButtonBack = findViewById(R.id.button_back);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // set click listener on sign in button
        MaterialButton mButtonSignIn = findViewById(R.id.button_sign_in);
        mButtonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // A tap counts only if more than 1500 ms passed since the last accepted one, and
                // only accepted taps move the timestamp. With taps at 10,000 and 11,000 ms the gap
                // is 1000, so the second is dropped; a third at 11,600 gives 1600 and passes.
                if (SystemClock.elapsedRealtime() - mButtonTime > 1500) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    // Checks stop at the first failure, so the password error is only set or
                    // cleared once the email length has passed.
                    boolean isFormOK = true;
                    if (!isEmailValid(mEmailEditText.getText())) {
                        isFormOK = false;
                        mEmailTextInput.setError(getString(R.string.login_error_email_text_count));
                    } else {
                        mEmailTextInput.setError(null);
                    }

                    if (isFormOK) {
                        if (!isPasswordValid(mPasswordEditText.getText())) {
                            isFormOK = false;
                            mPasswordTextInput.setError(getString(R.string.login_error_password));
                        } else {
                            mPasswordTextInput.setError(null);
                        }
                    }

                    if (isFormOK) {
                        // Field text is sent exactly as typed, with no trimming; only lengths were
                        // checked above.
                        onSingIn(mEmailEditText.getText().toString(),
                                mPasswordEditText.getText().toString());
                    }
                }
            }
        });

        // set click listener on reset password button, run SendResetEmailActivity
        MaterialButton mButtonResetPassword = findViewById(R.id.button_reset_password);
        mButtonResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignInActivity.this, SendResetEmailActivity.class);
                startActivity(intent);
            }
        });

        // set text changed listener on password in order to hide error message while user typing.
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // nothing
            }

            // Only clears the error once the length is back in range; setting a new error is left
            // to the sign-in button.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isPasswordValid(mPasswordEditText.getText())) {
                    mPasswordTextInput.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // nothing
            }
        });
    }

    //onStart
    @Override
    public void onStart() {
        super.onStart();
        // Sign out any user that is still signed in.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String uid = currentUser.getUid();
            if (uid != null) {
                mAuth.signOut();
            }
        }
    }

    //Listening to screen when user click, in order to hide keyboard (when any try to click any field)
    private void hideKeyboard(View view){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(inputMethodManager!=null){
            // Flag 0 hides the keyboard however it was shown; the tapped view's window token picks
            // the window.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    //check and verify that the password is right length.
    private boolean isPasswordValid(@Nullable final Editable password) {
        // Both bounds are inclusive and read from integer resources on each call; a null Editable
        // counts as invalid.
        return password != null && password.length() >= getResources().getInteger(R.integer.text_password_min_length) && password.length() <= getResources().getInteger(R.integer.text_password_max_length);
    }

    //check and verify that the email is right length.
    private boolean isEmailValid(@Nullable final Editable email) {
        // Length only: any text within the inclusive resource bounds passes, whatever its shape.
        return email != null && email.length() >= getResources().getInteger(R.integer.text_email_min_length) && email.length() <= getResources().getInteger(R.integer.text_email_max_length);
    }

    //sign in with Firebase Authentication
    private void onSingIn(@NonNull final String email, @NonNull String password) {
        // The overlay goes up before the Firebase call; each branch below that stays on this
        // screen turns it off again.
        progressOn();
        //SignIn
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success
                            Log.d(ACTIVITY_TAG, "signInWithEmail:success");
                            FirebaseUser user = mAuth.getCurrentUser();

                            // A successful task with no current user is treated like bad
                            // credentials: same message, cleared password.
                            if(user == null){
                                mPasswordEditText.setText("");
                                SnackBarUtil2.setSnackBar(mMainView,R.string.sign_in_error_confirm_email_password,Snackbar.LENGTH_SHORT,getResources().getColor(R.color.snack_bar_background));
                                // sign in failure
                                Log.w(ACTIVITY_TAG, "signInWithEmail:failure", task.getException());
                                progressOff();
                                return;
                            }

                            //Check email and provider info; Firebase matches addresses
                            //without regard to case, so the account's own address is sent on.
                            if (email.equalsIgnoreCase(user.getEmail())) {
                                // user.getEmail() is non-null here, because equalsIgnoreCase
                                // returns false for null; getUserInfo relies on that when it calls
                                // isEmpty on it.
                                getUserInfo(user.getEmail(), user.getProviderId());

                            } else {
                                // Any mismatch between the typed address and the account's address
                                // ends with the generic credentials message.
                                mPasswordEditText.setText("");
                                SnackBarUtil2.setSnackBar(mMainView, R.string.sign_in_error_confirm_email_password, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                                progressOff();
                            }

                        } else {
                            // Every failed Firebase task, whatever exception it carries, gets this
                            // one message.
                            mPasswordEditText.setText("");
                            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_in_error_confirm_email_password, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                            // sign in failure
                            Log.w(ACTIVITY_TAG, "signInWithEmail:failure", task.getException());
                            progressOff();
                        }
                    }
                });
    }
    //Return user info from Sign In API
    private void getUserInfo(String email,String provider) {
        // An empty address or provider stops here with its own message rather than reaching the
        // server.
        if (email.isEmpty() || provider.isEmpty()){
            mPasswordEditText.setText("");
            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_in_error_get_email, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
            progressOff();
            return;
        }

        // The server is asked for the profile by address and provider; its reply decides whether
        // the account already has a profile.
        EmailProviderRequest emailProviderRequest = new EmailProviderRequest(email, provider);
        RetrofitClient.getInstance().getService().signIn(emailProviderRequest).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                //take .body from the response
                if (response.isSuccessful()) {
                    // Assigned by whichever branch below runs, then started once after the
                    // if/else.
                    Intent intent;

                    // A 2xx reply with an empty body is handled as a server error.
                    UserProfile userProfile = response.body();
                    if(userProfile == null){
                        mPasswordEditText.setText("");
                        Log.w("Warning","SignIn GetUserInfo:error");
                        SnackBarUtil2.setSnackBar(mMainView,R.string.sign_in_error_server,Snackbar.LENGTH_SHORT,getResources().getColor(R.color.snack_bar_background));
                        progressOff();
                        return;
                    }

                    // A non-null user id marks an existing profile; a null id sends the account to
                    // InputProfileActivity to create one.
                    if (userProfile.getUserId() != null) {
                        Log.d("Success","SignIn GetUserInfo:success");
                        String userEmail = userProfile.getEmail();
                        String id = userProfile.getUserId();
                        String userName = userProfile.getName();
                        String userIntroduction = userProfile.getIntroduction();
                        String userPath = userProfile.getPath();
                        int userLevel = userProfile.getLevel();
                        int userActivityPoint = userProfile.getActivityPoint();
                        int userWaoCash = userProfile.getWaoCash();
                        int userAge = userProfile.getAge();
                        int userSex = userProfile.getSex();
                        String userProvider = userProfile.getProvider();
                        String userAuthToken = userProfile.getAuthToken();
                        Boolean userSuspension = userProfile.getSuspension();
                        Boolean userNotificationFollow = userProfile.getNotificationFollow();
                        Boolean userNotificationComment = userProfile.getNotificationComment();
                        Boolean userNotificationMessage = userProfile.getNotificationMessage();
                        Boolean userNotificationCertification = userProfile.getNotificationCertification();
                        Boolean userNotificationApp = userProfile.getNotificationApp();
                        Boolean userNotificationTutorial = userProfile.getNotificationTutorial();

                        // Arguments are positional and several neighbours share a type (five ints,
                        // six Booleans in a row), so a swap would compile and store wrong values.
                        UserEntity2 myProfile = new UserEntity2(id, userEmail, userName, userIntroduction, userPath, userLevel, userActivityPoint,
                                userWaoCash, userAge, userSex, userProvider, userAuthToken, userSuspension, userNotificationFollow,
                                userNotificationComment, userNotificationMessage, userNotificationCertification, userNotificationApp, userNotificationTutorial);
                        // No result of the insert is checked before this method moves on to
                        // navigation.
                        mUserViewModel.insertUser(myProfile);

                        // Subscribes the device to a messaging topic named after the user id; the
                        // outcome is only logged, and navigation does not wait for it.
                        FirebaseMessaging.getInstance().subscribeToTopic(id)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void>  task) {
                                        String msg = getString(R.string.msg_subscribed);
                                        if (!task.isSuccessful()) {
                                            msg = getString(R.string.msg_subscribe_failed);
                                        }
                                        Log.d(ACTIVITY_TAG, msg);
                                    }
                                });

                        progressOff();
                        //success sign in
                        intent = new Intent(SignInActivity.this, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task
                        // and drops the activities above it instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    } else {
                        //go to input profile page
                        intent = new Intent(SignInActivity.this, InputProfileActivity.class);
                        // The email passed on is the account's own address; the provider extra is
                        // the literal "email" and the profile path starts empty, the same hand-off
                        // the sign-up screen makes.
                        intent.putExtra(EMAIL, email);
                        intent.putExtra(PROVIDER, "email");
                        intent.putExtra(PROFILE_PATH, "");
                    }
                    // Both outcomes start the chosen screen and finish this one, so Back does not
                    // return to the sign-in form.
                    startActivity(intent);
                    finish();

                } else {
                    //Error
                    mPasswordEditText.setText("");
                    // Non-2xx status: the body is not read and the generic server error is shown.
                    Log.w("Warning","SignIn GetUserInfo:failure");
                    SnackBarUtil2.setSnackBar(mMainView,R.string.sign_in_error_server,Snackbar.LENGTH_SHORT,getResources().getColor(R.color.snack_bar_background));
                    progressOff();
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                // Network or conversion failure; String.valueOf is used because getMessage can
                // return null.
                mPasswordEditText.setText("");
                Log.e("Error",String.valueOf(t.getMessage()));
                SnackBarUtil2.setSnackBar(mMainView,R.string.sign_in_error_server,Snackbar.LENGTH_SHORT,getResources().getColor(R.color.snack_bar_background));
                progressOff();
            }
        });
    }

    //When loading data, on screen progressBar
    private void progressOn(){
        // A visible, clickable overlay consumes the taps that land on it, so they do not reach the
        // views beneath while a request runs.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setClickable(true);
    }
    //When loading data finished and need off progressBar
    private void progressOff(){
        // Reverses progressOn so the form takes taps again.
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }

}
