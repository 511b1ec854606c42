/*
 * Collects an id, age and sex after a Firebase account has been created, registers that profile
 * with the server and, on success, stores it locally and opens the main screen. The id must first
 * pass a server duplication check, which sets mCheckId, and any edit to the id clears it again. As
 * a result, submission only proceeds with an id confirmed in its current form. The submit handler
 * validates in a fixed order and calls insertUserInfo, which posts the profile through Retrofit
 * behind a progress overlay. If the screen is destroyed before sign-up succeeds and is not merely
 * being recreated, onDestroy deletes the Firebase user.
 */
package com.alvalix.wao.account.auth;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alvalix.wao.MainActivity;
import com.alvalix.wao.R;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.EmailUser;
import com.alvalix.wao.network.model.ResultResponse;
import com.alvalix.wao.network.model.UserProfile2;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputProfileActivity extends AppCompatActivity
{
    private static final String TAG = InputProfileActivity.class.getSimpleName();

    /**
     * Result strings read from ResultResponse; SUCCESS and DUPLICATION choose branches in the
     * network callbacks, and any other value is handled as a server error.
     */
    private static final String DUPLICATION = "duplication";
    /**
     * Intent extra keys; onCreate keeps the three values only if every one of them is present.
     */
    private static final String EMAIL = "email";
    private static final String FAIL = "fail";
    private static final String PROFILE_PATH = "profile_path";
    private static final String PROVIDER = "provider";
    private static final String SUCCESS = "success";

    private FirebaseAuth mAuth;
    private ProgressBar mProgressBar;
    private UserViewModel mUserViewModel;
    private View mMainView;
    private View mProgressView;

    /**
     * Copied from the intent extras and left empty unless all three arrive; an empty mEmail blocks
     * the duplication check.
     */
    private String mEmail = "";
    private String mProvider = "";
    private String mPath = "";

    /**
     * Sex code set by the radio buttons: 0 until a choice is made, 1 for the man button, 2 for the
     * woman button. Submit rejects 0.
     */
    private int mSex = 0;

    /**
     * True only after the server confirmed the current id text; the id text watcher resets it on
     * every edit.
     */
    private boolean mCheckId = false;
    /**
     * Set once sign-up succeeds; onDestroy deletes the Firebase user while it is false, unless the
     * screen is only being recreated.
     */
    private boolean mCheckSignUp = false;

    /**
     * Whole-string match of 3 to 20 lowercase letters, digits, underscores or hyphens. For example
     * "ab_1" matches, while "Ab_1" (uppercase) and "ab" (too short) do not.
     */
    private Pattern mIdPattern = Pattern.compile("^[a-z0-9_-]{3,20}$");

    /**
     * Elapsed-realtime value of the last accepted submit click, used to ignore repeats within 1500
     * ms.
     */
    private long mButtonTime = 0;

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
     * Registers the profile only when a Firebase user is signed in; otherwise it shows an error
     * and starts no request. The email and uid come from the Firebase user rather than the intent.
     * The progress overlay stays on until one of the callbacks turns it off.
     */
    private void insertUserInfo(String id, int age, int sex)
    {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null)
        {
            progressOn();

            String email = user.getEmail();
            String userId = user.getUid();

            // Ends with the provider id of the last entry in the user's provider data, falling
            // back to the intent's provider when that list is empty. With entries "firebase" then
            // "google.com", the result is "google.com".
            String provider = mProvider;
            for (UserInfo profile : user.getProviderData())
            {
                // Id of the provider (ex: google.com)
                provider = profile.getProviderId();
            }

            UserProfile2 userProfile = new UserProfile2(id, email, mPath, age, sex, provider, userId);
            Call<ResultResponse> call = RetrofitClient.getInstance().getService().signUp(userProfile);
            call.enqueue(new Callback<ResultResponse>()
            {
                @Override
                public void onFailure(Call<ResultResponse> call, Throwable t)
                {
                    // Failures that produce no HTTP response arrive here. mCheckSignUp stays
                    // false, so leaving the screen afterwards still deletes the Firebase user.
                    Log.e(TAG, String.valueOf(t.getMessage()));

                    SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_server, Snackbar.LENGTH_SHORT,
                            getResources().getColor(R.color.snack_bar_background));
                    progressOff();
                }

                @Override
                public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response)
                {
                    if (response.isSuccessful())
                    {
                        // A 2xx reply; its result string picks the branch below.
                        String result = response.body().getResult();
                        Log.d(TAG, result);

                        switch (result)
                        {
                            case SUCCESS:
                            {
                                // Recomputed with the same rule as above, so the stored provider
                                // matches the one sent to the server.
                                String provider = mProvider;
                                for (UserInfo profile : user.getProviderData())
                                {
                                    // Id of the provider (ex: google.com)
                                    provider = profile.getProviderId();
                                }

                                // Defaults to empty when the Firebase profile has no display name.
                                String nickName = "";
                                if (user.getDisplayName() != null)
                                {
                                    nickName = user.getDisplayName();
                                }

                                // The local entity reuses the id, email, path, age, sex, provider
                                // and uid that were sent to the server.
                                UserEntity2 userInfo = new UserEntity2(id, email, nickName, "", mPath, 1, 0, 0, age,
                                        sex, provider, userId, false, true, true, true, true, true, true);

                                // Insert the user info into the database.
                                mUserViewModel.insertUser(userInfo);
                                // Set after the local insert and before finish(), so the onDestroy
                                // that follows does not delete the account just registered.
                                mCheckSignUp = true;

                                // Subscribes this device to a messaging topic named after the
                                // chosen id. The outcome is only logged, and navigation does not
                                // wait for it.
                                FirebaseMessaging.getInstance().subscribeToTopic(id)
                                        .addOnCompleteListener(new OnCompleteListener<Void>()
                                        {
                                            @Override
                                            public void onComplete(Task<Void> task)
                                            {
                                                String msg = getString(R.string.msg_subscribed);
                                                if (!task.isSuccessful())
                                                {
                                                    msg = getString(R.string.msg_subscribe_failed);
                                                }
                                                Log.d(TAG, msg);
                                            }
                                        });

                                Intent intent = new Intent(InputProfileActivity.this, MainActivity.class);
                                // With both flags, an existing MainActivity in the task is brought
                                // forward with the screens above it cleared, instead of a new
                                // instance being stacked.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);

                                finish();
                            }
                            break;
                            // Any other result, DUPLICATION included, only shows the server error,
                            // and the form stays so the user can retry.
                            default:
                            {
                                SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_server,
                                        Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                            }
                            break;
                        }
                    } else
                    {
                        // Non-2xx replies are logged and reported the same way as a request that
                        // failed outright.
                        Log.e(TAG, response.errorBody().toString());

                        SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_server, Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.snack_bar_background));
                    }

                    // Runs after every HTTP reply, including the success branch after finish(), so
                    // the overlay never stays on once a reply has arrived.
                    progressOff();
                }
            });
        } else
        {
            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_get_email, Snackbar.LENGTH_SHORT,
                    getResources().getColor(R.color.snack_bar_background));
        }
    }

    /**
     * Tests only the text length, inclusive of the min and max integer resources; null text fails.
     */
    private boolean isAgeValid(Editable age)
    {
        if (age == null || age.length() < getResources().getInteger(R.integer.text_age_min_length)
                || age.length() > getResources().getInteger(R.integer.text_age_max_length))
        {
            return false;
        }

        return true;
    }

    /**
     * Tests only the length, inclusive of the min and max integer resources; the character rules
     * are applied separately with mIdPattern on submit.
     */
    private boolean isIdValid(Editable id)
    {
        if (id == null || id.length() < getResources().getInteger(R.integer.text_id_min_length)
                || id.length() > getResources().getInteger(R.integer.text_id_max_length))
        {
            return false;
        }

        return true;
    }

    /**
     * Asks the server whether the id is free for this email. On SUCCESS it hides the given button
     * and sets mCheckId; DUPLICATION and other results show a snackbar and leave mCheckId false.
     * Network failures and non-2xx replies are only logged, and no progress overlay is shown.
     */
    private void onCheckDuplicationId(String id, MaterialButton button)
    {
        // mEmail is empty when the intent extras were incomplete, so the email error is shown
        // instead of calling the server.
        if (!mEmail.isEmpty())
        {
            EmailUser emailUser = new EmailUser(mEmail, id);
            Call<ResultResponse> call = RetrofitClient.getInstance().getService().checkId(emailUser);
            call.enqueue(new Callback<ResultResponse>()
            {
                @Override
                public void onFailure(Call<ResultResponse> call, Throwable t)
                {
                    Log.e(TAG, String.valueOf(t.getMessage()));
                }

                @Override
                public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response)
                {
                    if (response.isSuccessful())
                    {
                        String result = response.body().getResult();
                        Log.d(TAG, result);

                        if (result.equals(SUCCESS))
                        {
                            // Hiding the button marks the id as confirmed; the next edit makes it
                            // visible again and clears mCheckId.
                            button.setVisibility(View.INVISIBLE);

                            // Updated variable if id duplication confirmed.
                            mCheckId = true;
                        } else if (result.equals(DUPLICATION))
                        {
                            SnackBarUtil2.setSnackBar(mMainView, R.string.id_error_duplication,
                                    Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                        } else
                        {
                            SnackBarUtil2.setSnackBar(mMainView, R.string.id_error_server,
                                    Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                        }
                    } else
                    {
                        Log.e(TAG, response.errorBody().toString());
                    }
                }
            });
        } else
        {
            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_get_email, Snackbar.LENGTH_SHORT,
                    getResources().getColor(R.color.snack_bar_background));
        }
    }

    /**
     * Deletes the currently signed-in Firebase user, if there is one. Only success is logged, and
     * a failed delete leaves the account in place.
     */
    private void onDeleteUser()
    {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null)
        {
            user.delete().addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(Task<Void> task)
                {
                    if (task.isSuccessful())
                    {
                        Log.d(TAG, "User account deleted.");
                    }
                }
            });
        }
    }

    /**
     * Undoes progressOn, hiding the spinner and overlay and letting taps reach the form again.
     */
    private void progressOff()
    {
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }

    /**
     * Shows the spinner and makes the overlay clickable, so taps land on it rather than on the
     * controls behind it while a request runs.
     */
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
        setContentView(R.layout.activity_input_profile);

        // Load main container view
        mMainView = findViewById(R.id.input_profile_activity);

        // Initialize the viewModel
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Progressbar
        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView = findViewById(R.id.progress_view);
        // The overlay starts hidden and not clickable, so the form is usable until a request
        // begins.
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        // Get email, provider and profile path from intent.
        Intent intent = getIntent();
        if (intent != null)
        {
            String email = intent.getStringExtra(EMAIL);
            String provider = intent.getStringExtra(PROVIDER);
            String path = intent.getStringExtra(PROFILE_PATH);
            // All three extras must be present; if any one is missing, the fields keep their empty
            // defaults.
            if (email != null && provider != null && path != null)
            {
                mEmail = email;
                mProvider = provider;
                mPath = path;
            }
        }

        // Get TextInputLayout references
        final TextInputLayout idTextInput = findViewById(R.id.id_text_input);
        final TextInputEditText idEditText = findViewById(R.id.id_edit_text);

        final TextInputLayout ageTextInput = findViewById(R.id.age_text_input);
        final TextInputEditText ageEditText = findViewById(R.id.age_edit_text);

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

        // Check id duplication when clicked.
        final MaterialButton duplicationButton = findViewById(R.id.button_duplication_confirm);
        // Rechecks the length before calling the server. If the text is now out of range, the
        // button hides itself and the id error is shown.
        duplicationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideKeyboard(view);

                boolean isValid = isIdValid(idEditText.getText());
                if (isValid)
                {
                    // Check id duplication confirmation.
                    onCheckDuplicationId(idEditText.getText().toString(), duplicationButton);
                } else
                {
                    // Hide this button.
                    duplicationButton.setVisibility(View.INVISIBLE);

                    SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_id, Snackbar.LENGTH_SHORT,
                            getResources().getColor(R.color.snack_bar_background));
                }
            }
        });
        // Hidden until the id watcher sees an id of valid length.
        duplicationButton.setVisibility(View.INVISIBLE);

        RadioButton womanButton = findViewById(R.id.button_woman);
        // The two button listeners and the group listener below set the same codes, so any way of
        // choosing updates mSex.
        womanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (womanButton.isChecked())
                {
                    mSex = 2;
                }
            }
        });

        RadioButton manButton = findViewById(R.id.button_man);
        manButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (manButton.isChecked())
                {
                    mSex = 1;
                }
            }
        });

        RadioGroup radioGroup = findViewById(R.id.sex_radio_group);
        // Fires on any checked change; ids other than the two buttons leave mSex unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                switch (i)
                {
                    case R.id.button_woman:
                        mSex = 2;
                        break;
                    case R.id.button_man:
                        mSex = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        // Validate the input and register the user.
        MaterialButton buttonMaterial = findViewById(R.id.button_setting);
        buttonMaterial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideKeyboard(view);

                // Preventing multiple button events by set elapsed time.
                if (SystemClock.elapsedRealtime() - mButtonTime <= 1500)
                {
                    return;
                }
                mButtonTime = SystemClock.elapsedRealtime();

                // Each later check runs only while isValid is still true, so at most one problem
                // is reported per click. The order is: confirmed id, id length and pattern, age
                // length, then sex.
                boolean isValid = true;

                // Check id duplication confirmation.
                if (!mCheckId)
                {
                    // Checked first, so an unconfirmed id stops submission even when the text is
                    // otherwise valid.
                    SnackBarUtil2.setSnackBar(view, R.string.id_error_not_check, Snackbar.LENGTH_SHORT,
                            getResources().getColor(R.color.colorPrimaryDark));
                    isValid = false;
                }

                // Check id text.
                if (isValid)
                {
                    isValid = isIdValid(idEditText.getText());
                    if (!isValid)
                    {
                        idTextInput.setError(getString(R.string.id_error_min_text));

                        SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_id, Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.snack_bar_background));
                    } else
                    {
                        String input = idEditText.getText().toString();
                        // The pattern is anchored at both ends and has no multiline flag, so
                        // find() succeeds at most once. matchCount is therefore 0 or 1, and 0
                        // means the whole id failed.
                        Matcher idMatcher = mIdPattern.matcher(input);

                        int matchCount = 0;
                        while (idMatcher.find())
                        {
                            idTextInput.setError(null);
                            matchCount++;
                        }

                        if (matchCount == 0)
                        {
                            isValid = false;

                            SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_id, Snackbar.LENGTH_SHORT,
                                    getResources().getColor(R.color.snack_bar_background));
                        }
                    }
                }

                // Check age text.
                if (isValid)
                {
                    isValid = isAgeValid(ageEditText.getText());
                    if (!isValid)
                    {
                        ageTextInput.setError(getString(R.string.age_error_min_text));

                        SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_age, Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.snack_bar_background));
                    } else
                    {
                        ageTextInput.setError(null);
                    }
                }

                // Check sex button.
                if (isValid && mSex == 0)
                {
                    isValid = false;

                    SnackBarUtil2.setSnackBar(mMainView, R.string.sign_up_error_sex, Snackbar.LENGTH_SHORT,
                            getResources().getColor(R.color.snack_bar_background));
                }

                // Try register the user.
                if (isValid)
                {
                    String id = idEditText.getText().toString();
                    int age = Integer.parseInt(ageEditText.getText().toString());

                    // mSex is non-zero here because of the check above; the age was parsed from
                    // text that passed the length check.
                    insertUserInfo(id, age, mSex);
                }
            }
        });

        // A text change listener is added to the EditText that turns off the error when the
        // user edits the text because otherwise the error would stay on even if they correct
        // the content.
        idEditText.addTextChangedListener(new TextWatcher()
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
                // Runs on every edit: an id of valid length shows the duplication button and
                // clears the field error, otherwise the button hides. Either way the previous
                // confirmation is dropped, so even retyping a confirmed id needs a new check.
                boolean isValid = isIdValid(idEditText.getText());
                if (isValid)
                {
                    // Show the button.
                    duplicationButton.setVisibility(View.VISIBLE);
                    idTextInput.setError(null);
                } else
                {
                    // Hide the button.
                    duplicationButton.setVisibility(View.INVISIBLE);
                }

                // Initialize id duplication confirmation.
                mCheckId = false;
            }
        });

        // A text change listener is added to the EditText that turns off the error when the
        // user edits the text because otherwise the error would stay on even if they correct
        // the content.
        ageEditText.addTextChangedListener(new TextWatcher()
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
                // Clears the age error once the length is valid; an invalid length keeps whatever
                // error submit last set.
                boolean isValid = isAgeValid(ageEditText.getText());
                if (isValid)
                {
                    ageTextInput.setError(null);
                }
            }
        });
    }

    /**
     * Leaving by back or any path without completing sign-up removes the new account; a
     * configuration change keeps it for the recreated screen.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Remove the account if sign-up was not completed.
        if (!mCheckSignUp && !isChangingConfigurations())
        {
            onDeleteUser();
        }
    }
}
