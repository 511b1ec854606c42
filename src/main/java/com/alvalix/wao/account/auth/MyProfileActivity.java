/*
 * Runs the signed-in user's profile screen. It fills a form from the locally stored user that
 * UserViewModel emits, lets the user change name, age and sex, sends those changes to the server,
 * and signs out of Firebase and the matching social provider. The callbacks share a few fields:
 * mUserId enables saving and stops the form from refilling, the mBefore* fields hold the last
 * saved values so a save is sent only when something differs, and three timestamps debounce taps.
 * onCreate wires every view, and the save button does nothing until the observer has delivered a
 * user with a non-empty id.
 */
package com.alvalix.wao.account.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.RequestBuilder;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alvalix.wao.R;
import com.alvalix.wao.account.ChangePasswordActivity;
import com.alvalix.wao.account.SettingNotificationActivity;
import com.alvalix.wao.contents.FAQActivity;
import com.alvalix.wao.contents.InfoActivity;
import com.alvalix.wao.contents.WebViewActivity;
import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.cache.NotificationCountLocalCache;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.db.repository.NotificationCountRepository;
import com.alvalix.wao.gallery.GlideApp;
import com.alvalix.wao.gallery.GlideRequest;
import com.alvalix.wao.image.ImageActivity;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.ResultResponse;
import com.alvalix.wao.network.model.UserProfile3;
import com.alvalix.wao.network.model.UserProviderRequest;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.ChatKeywordViewModel;
import com.alvalix.wao.viewmodel.PointCountViewModel;
import com.alvalix.wao.viewmodel.PointCountViewModelFactory;
import com.alvalix.wao.viewmodel.UserViewModel;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyProfileActivity extends AppCompatActivity {

    private final static String TAG = MyProfileActivity.class.getSimpleName();

    /**
     * The server's ResultResponse result is compared with SUCCESS, and any other value counts as
     * failure; FAIL is used only as log text.
     */
    private final static String SUCCESS = "success";
    private final static String FAIL = "fail";

    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    private String mProvider;
    private View mMainView;
    private ImageView mProfileView;
    private ProgressBar mProgressBar;

    /**
     * Empty means no user is loaded yet. The observer sets this once from the first valid entity
     * and clears it when the entity is null, and the save button ignores taps while it is empty.
     */
    private String mUserId = "";
    /**
     * Holds the image path currently shown so repeated emissions with the same path don't reload
     * the image; it is empty while no remote image has been loaded.
     */
    private String mPath = "";

    /**
     * The mBefore* fields are the last values known to be saved; each is compared with the
     * matching edited value to decide whether a save request is needed.
     */
    private String mBeforeName = "";
    private String mName = "";

    private int mBeforeAge = 0;
    private int mAge = 0;

    /**
     * Sex is encoded as 0 for none chosen, 1 for the man button and 2 for the woman button, and 0
     * makes the save fail validation.
     */
    private int mBeforeSex = 0;
    private int mSex = 0;

    /**
     * Timestamps come from SystemClock.elapsedRealtime in milliseconds. The profile image and
     * camera button share mProfileButtonTime, logout has its own timestamp, and mButtonTime is
     * shared by the save button and every navigation button, so a tap on one can swallow a quick
     * tap on another.
     */
    private long mProfileButtonTime = 0;
    private long mLogoutButtonTime = 0;
    private long mButtonTime = 0;

    private PointCountViewModel mNotificationCountViewModel;
    private ChatKeywordViewModel mMessageCountViewModel;
    private UserViewModel mUserViewModel;

    private View mProgressView;

    // Regex pattern
    private Pattern mNamePattern = Pattern.compile("^[a-zA-Z0-9가-힣_-]{3,20}$");

    /**
     * Hides the soft keyboard using the window token of the given view; if the input method
     * service is unavailable it does nothing.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checks only the character count of the name against the id length bounds in integer
     * resources, and returns false for null. Allowed characters are checked separately against
     * mNamePattern.
     */
    private boolean isIdValid(Editable name)
    {
        return name != null
                && name.length() >= getResources().getInteger(R.integer.text_id_min_length)
                && name.length() <= getResources().getInteger(R.integer.text_id_max_length);
    }

    /**
     * Checks the length of the age text in characters, not its numeric value; the bounds come from
     * integer resources and null fails.
     */
    private boolean isAgeValid(Editable age)
    {
        return age != null
                && age.length() >= getResources().getInteger(R.integer.text_age_min_length)
                && age.length() <= getResources().getInteger(R.integer.text_age_max_length);

    }

    /**
     * Signs out of the social provider, then Firebase, clears local user and count data,
     * unsubscribes from the user's messaging topic and finally tells the server. The caller has
     * already shown the progress overlay, and every branch here, including the async ones, ends by
     * hiding it.
     */
    private void onSignOut(String userId)
    {
        FirebaseUser user = mAuth.getCurrentUser();

        if(user != null) {

            // Starts from the provider the observer stored, then the loop overwrites it with each
            // entry of getProviderData, so the last entry in that list decides which provider is
            // logged out.
            String provider = mProvider;

            for(UserInfo profile : user.getProviderData()) {

                provider = profile.getProviderId();
            }

            // A provider id that matches none of the cases skips the provider logout, but Firebase
            // sign-out and local cleanup below still run.
            switch (provider) {
                case "google.com":

                    // A client is built here with an id-token and email request only so that
                    // signOut can be called on it; the outcome is just logged.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.google_application_id))
                            .requestEmail()
                            .build();

                    mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

                    mGoogleSignInClient.signOut()
                            .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Log.d("google", "sign out: success");
                                }
                            });
                    break;
                case "facebook.com":

                    LoginManager.getInstance().logOut();
                    break;
                case "kakao":

                    // Kakao 로그아웃
                    UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                        @Override
                        public void onCompleteLogout() {

                            Log.d("kakao", "sign out: success");
                        }
                    });
                    break;
            }

            // Firebase sign-out and the local cleanup run before the server request and regardless
            // of its outcome, so a failed server call still leaves the device signed out.
            mAuth.signOut();

            mUserViewModel.deleteAllUser();
            mNotificationCountViewModel.delete();
            mMessageCountViewModel.delete();

            // fcm 토픽 구독 해제
            FirebaseMessaging.getInstance().unsubscribeFromTopic(userId)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            String msg = getString(R.string.msg_subscribed);
                            if (!task.isSuccessful()) {
                                msg = getString(R.string.msg_subscribe_failed);
                            }
                            Log.d(TAG, msg);
                        }
                    });

            // With an empty id no server request is made; the overlay is hidden and the screen
            // stays open.
            if(!userId.isEmpty())
            {
                // The request carries the user id and the provider resolved by the loop above, not
                // necessarily mProvider.
                UserProviderRequest userProviderRequest = new UserProviderRequest(userId, provider);

                RetrofitClient.getInstance().getService().signOut(userProviderRequest).enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                        if(response.isSuccessful()) {

                            // Only a result of exactly "success" closes the screen. The overlay is
                            // hidden first, and the return skips the shared progressOff below.
                            if(response.body().getResult().equals(SUCCESS)) {

                                Log.d("SignOutResult", "success");

                                progressOff();

                                finish();
                                return;
                            } else {

                                Log.d("SignOutResult", FAIL);
                            }
                        } else {
                            Log.e("Error", response.errorBody().toString());
                        }

                        // Reached on an unsuccessful result or HTTP error: the screen stays open
                        // even though local sign-out has already happened.
                        progressOff();
                    }

                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable throwable) {
                        Log.e("Error", String.valueOf(throwable.getMessage()));

                        progressOff();
                    }
                });
            }
            else
            {
                progressOff();
            }
        }
        else
        {
            progressOff();
        }
    }

    /**
     * Hides the spinner and overlay and makes the overlay non-clickable again; it pairs with
     * progressOn around every async action.
     */
    private void progressOff() {

        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }

    /**
     * Shows the spinner and overlay and makes the overlay clickable while the action runs.
     */
    private void progressOn() {

        mProgressBar.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setClickable(true);
    }

    /**
     * Sends the new name, age and sex for mUserId and reports the outcome in a snack bar. Retrofit
     * on Android delivers enqueue callbacks on the main thread, so the views and fields can be
     * touched directly. Every outcome ends with progressOff, which closes the overlay the save
     * button opened.
     */
    private void updateNameAgeSex(String name, int age, int sex) {

        UserProfile3 userProfile = new UserProfile3(mUserId, name, age, sex);

        RetrofitClient.getInstance().getService().updateNameAgeSex(userProfile).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if(response.isSuccessful()) {

                    Resources resources = getResources();

                    if(response.body().getResult().equals(SUCCESS)) {

                        Log.d(TAG, "updateNameAgeSex: SUCCESS");

                        SnackBarUtil2.setSnackBar(
                                mMainView,
                                R.string.change_name_age_sex_success,
                                0,
                                resources.getColor(R.color.snack_bar_background)
                        );

                        // Moving the baselines to the saved values means a second tap without
                        // edits finds nothing changed and sends no request.
                        mBeforeName = name;
                        mBeforeAge = age;
                        mBeforeSex = sex;

                        // Mirrors the saved values into the local user store, passing age and sex
                        // as strings.
                        mUserViewModel.updateNameAgeSex(
                                mUserId,
                                name,
                                String.valueOf(age),
                                String.valueOf(sex)
                        );

                    } else {

                        Log.d(TAG, "updateNameAgeSex: FAIL");

                        SnackBarUtil2.setSnackBar(
                                mMainView,
                                R.string.change_name_age_sex_fail,
                                0,
                                resources.getColor(R.color.snack_bar_background)
                        );
                    }
                } else {

                    Log.e(TAG, response.errorBody().toString());

                    SnackBarUtil2.setSnackBar(
                            mMainView,
                            R.string.change_name_age_sex_fail,
                            0,
                            getResources().getColor(R.color.snack_bar_background)
                    );
                }

                progressOff();
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable throwable) {

                Log.e(TAG, String.valueOf(throwable.getMessage()));

                SnackBarUtil2.setSnackBar(
                        mMainView,
                        R.string.change_name_age_sex_fail,
                        0,
                        getResources().getColor(R.color.snack_bar_background)
                );

                progressOff();
            }
        });
    }

    /**
     * Builds the view models, wires every view and listener, and registers the user observer that
     * fills the form. Listener bodies read fields such as mUserId that only the observer sets, so
     * their behavior depends on whether a user has arrived yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);

        Resources resources = getResources();

        mMainView = findViewById(R.id.my_profile_activity);

        // A tap on the screen background hides the keyboard.
        mMainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideKeyboard(v);
            }
        });

        // PointCountViewModel needs a repository, so a factory is built from a Room-backed cache
        // with a single-thread executor plus the Retrofit client; the other two view models use
        // the default factory.
        NotificationCountLocalCache notificationRoomLocalCache = new NotificationCountLocalCache(
                AppDatabase.getInstance(this).notificationCountDao(),
                Executors.newSingleThreadExecutor()
        );

        NotificationCountRepository notificationRepository = new NotificationCountRepository(
                RetrofitClient.getInstance(),
                notificationRoomLocalCache
        );

        PointCountViewModelFactory factory = new PointCountViewModelFactory(notificationRepository);

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        mNotificationCountViewModel = ViewModelProviders.of(this, factory).get(PointCountViewModel.class);
        mMessageCountViewModel = ViewModelProviders.of(this).get(ChatKeywordViewModel.class);

        mAuth = FirebaseAuth.getInstance();

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView = findViewById(R.id.progress_view);
        // The overlay starts hidden and non-clickable, matching progressOff.
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        TextInputLayout emailInput = findViewById(R.id.email_input);
        TextInputEditText emailEdit = findViewById(R.id.email_edit);
        // Email and id are shown but not editable; only the observer fills them.
        emailInput.setEnabled(false);
        TextInputLayout idInput = findViewById(R.id.id_input);
        TextInputEditText idEdit = findViewById(R.id.id_edit);
        idInput.setEnabled(false);
        TextInputLayout nameInput = findViewById(R.id.name_input);
        TextInputEditText nameEdit = findViewById(R.id.name_edit);
        TextInputLayout ageInput = findViewById(R.id.age_input);
        TextInputEditText ageEdit = findViewById(R.id.age_edit);

        mProfileView = mMainView.findViewById(R.id.profile_view);
        mProfileView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // One-second debounce: if the last accepted tap was at 10,000 ms and this one
                // comes at 10,800 ms, the 800 ms gap is not over 1000, so the tap is ignored and
                // the timestamp is kept.
                if(SystemClock.elapsedRealtime() - mProfileButtonTime > 1000) {
                    mProfileButtonTime = SystemClock.elapsedRealtime();

                    if (mAuth.getCurrentUser() != null) {

                        Intent intent = new Intent(
                                MyProfileActivity.this,
                                ImageActivity.class
                        );

                        // The camera button starts ImageActivity with the same extra, so both
                        // entry points open the same picker mode.
                        intent.putExtra("request_image_type", 1);

                        startActivity(intent);

                    } else {

                        // Without a Firebase user, a snack bar with a move action is shown instead
                        // of opening the picker.
                        SnackBarUtil2.setSnackBarLoginButton(
                                mMainView,
                                R.string.sign_in_require,
                                0,
                                resources.getColor(R.color.snack_bar_background),
                                R.string.move,
                                MyProfileActivity.this
                        );
                    }
                }
            }
        });

        final ImageButton cameraButton = mMainView.findViewById(R.id.camera_button);
        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SystemClock.elapsedRealtime() - mProfileButtonTime > 1000) {
                    mProfileButtonTime = SystemClock.elapsedRealtime();

                    if (mAuth.getCurrentUser() != null) {

                        Intent intent = new Intent(
                                MyProfileActivity.this,
                                ImageActivity.class
                        );

                        intent.putExtra("request_image_type", 1);

                        startActivity(intent);

                    } else {

                        SnackBarUtil2.setSnackBarLoginButton(
                                mMainView,
                                R.string.sign_in_require,
                                0,
                                resources.getColor(R.color.snack_bar_background),
                                R.string.move,
                                MyProfileActivity.this
                        );
                    }
                }
            }
        });

        final ImageButton backButton = findViewById(R.id.button_back);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        final RadioButton manButton, womanButton;

        // 성별 선택
        womanButton = findViewById(R.id.button_woman);
        // Both click listeners and the group listener write mSex. The group listener also fires
        // when the observer calls setChecked, but the observer has already set mSex to the same
        // value.
        womanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (womanButton.isChecked())
                    mSex = 2;
            }
        });

        manButton = findViewById(R.id.button_man);
        manButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (manButton.isChecked())
                    mSex = 1;
            }
        });

        RadioGroup radioGroup = findViewById(R.id.sex_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.button_woman)
                    mSex = 2;
                else if (checkedId == R.id.button_man)
                    mSex = 1;
            }
        });

        // profile setting
        View.OnClickListener onClickListener = new View.OnClickListener() {
            // Validates in order name, age, then sex, and each later check runs only while
            // canSignUp is still true, so only the first error's snack bar appears. canChange
            // becomes true if any field differs from its baseline, and a request is sent only when
            // both flags hold.
            @Override
            public void onClick(View v) {

                hideKeyboard(v);

                // Taps are ignored until the observer has set a user id. The 1500 ms debounce
                // shares mButtonTime with the navigation buttons, so after a save tap those
                // buttons stay blocked for a second.
                if(!mUserId.isEmpty()) {
                    if(SystemClock.elapsedRealtime() - mButtonTime > 1500) {
                        mButtonTime = SystemClock.elapsedRealtime();

                        // The overlay is shown before validation, so each path must end either in
                        // updateNameAgeSex, whose callbacks hide it, or in the progressOff at the
                        // end of this handler.
                        progressOn();

                        String name = "";
                        int age = 0;

                        boolean canChange = false;
                        boolean canSignUp = true;

                        // Valid name
                        if(!isIdValid(nameEdit.getText())) {

                            canSignUp = false;
                            // An empty error string puts the layout into its error state without
                            // inline text; the message is shown through the snack bar.
                            nameInput.setError("");

                            SnackBarUtil2.setSnackBar(
                                    mMainView,
                                    R.string.name_error,
                                    0,
                                    resources.getColor(R.color.snack_bar_background)
                            );
                        } else {

                            name = nameEdit.getText().toString();

                            // The character pattern is checked only when the name differs from the
                            // saved one, so an unchanged name needs only to pass the length check.
                            if(!mBeforeName.equals(name)) {

                                canChange = true;

                                Matcher matcher = mNamePattern.matcher(name);

                                int matchCount = 0;

                                // The pattern is anchored at both ends, so find succeeds at most
                                // once and matchCount ends as 0 or 1. For example, "ab cd" fails
                                // because of the space, while a three-syllable Hangul name
                                // matches.
                                while (matcher.find()) {

                                    nameInput.setError(null);
                                    matchCount++;
                                }

                                if(matchCount == 0) {

                                    canSignUp = false;

                                    SnackBarUtil2.setSnackBar(
                                            mMainView,
                                            R.string.name_error,
                                            0,
                                            resources.getColor(R.color.snack_bar_background)
                                    );
                                }
                            }
                        }

                        // age 확인
                        if(canSignUp) {

                            // The text is parsed only after the length check passes, and a
                            // different value from the baseline marks the form as changed.
                            if (isAgeValid(ageEdit.getText())) {

                                age = Integer.parseInt(ageEdit.getText().toString());

                                if(mBeforeAge != age)
                                    canChange = true;

                                ageInput.setError(null);
                            } else {

                                canSignUp = false;
                                ageInput.setError("");

                                SnackBarUtil2.setSnackBar(
                                        mMainView,
                                        R.string.sign_up_error_age,
                                        0,
                                        resources.getColor(R.color.snack_bar_background)
                                );
                            }
                        }

                        // 성별 확인
                        if(canSignUp) {

                            // A value of 0 means neither radio button has been chosen, either by
                            // the user or by the observer.
                            if (mSex == 0) {

                                canSignUp = false;

                                SnackBarUtil2.setSnackBar(
                                        mMainView,
                                        R.string.sign_up_error_sex,
                                        0,
                                        resources.getColor(R.color.snack_bar_background)
                                );
                            } else if(mBeforeSex != mSex) {

                                canChange = true;
                            }
                        }

                        // Example: with name and age unchanged and sex switched from 1 to 2, only
                        // the sex branch sets canChange and the request is sent. With nothing
                        // changed, the overlay is simply hidden again.
                        if(canSignUp && canChange) {

                            updateNameAgeSex(name, age, mSex);
                        } else {

                            progressOff();
                        }
                    }
                }
            }
        };

        final MaterialButton profileButton;

        profileButton = findViewById(R.id.button_setting);
        profileButton.setOnClickListener(onClickListener);

        // The same local variable is reused for each navigation listener. Each listener is
        // attached before the variable is reassigned, so every button keeps its own listener.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(
                            MyProfileActivity.this,
                            SettingNotificationActivity.class
                    );

                    startActivity(intent);
                }
            }
        };

        final MaterialButton notificationButton = findViewById(R.id.button_notification);
        notificationButton.setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(
                            MyProfileActivity.this,
                            ChangePasswordActivity.class
                    );

                    startActivity(intent);
                }
            }
        };

        final MaterialButton changePasswordButton = findViewById(R.id.button_change_password);
        changePasswordButton.setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(
                            MyProfileActivity.this,
                            FAQActivity.class
                    );

                    startActivity(intent);
                }
            }
        };

        final MaterialButton faqButton = findViewById(R.id.button_faq);
        faqButton.setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    // Opens a fixed terms page in WebViewActivity, passing the address through the
                    // "web_url" extra; the privacy button below does the same with its own page.
                    String url = "https://app.example/rules/termsOfService";

                    Intent intent = new Intent(
                            MyProfileActivity.this,
                            WebViewActivity.class
                    );

                    intent.putExtra("web_url", url);

                    startActivity(intent);
                }
            }
        };

        final MaterialButton termsButton = findViewById(R.id.button_terms);
        termsButton.setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    String url = "https://app.example/rules/privacyPolicy";

                    Intent intent = new Intent(
                            MyProfileActivity.this,
                            WebViewActivity.class
                    );

                    intent.putExtra("web_url", url);

                    startActivity(intent);
                }
            }
        };

        final MaterialButton privacyButton = findViewById(R.id.button_privacy);
        privacyButton.setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(
                            MyProfileActivity.this,
                            InfoActivity.class
                    );

                    startActivity(intent);
                }
            }
        };

        final MaterialButton infoButton = findViewById(R.id.button_info);
        infoButton.setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logout uses its own two-second debounce. The overlay shown here is hidden by
                // onSignOut on every path.
                if(SystemClock.elapsedRealtime() - mLogoutButtonTime > 2000) {
                    mLogoutButtonTime = SystemClock.elapsedRealtime();

                    progressOn();

                    onSignOut(mUserId);
                }
            }
        };

        final MaterialButton signOutButton = findViewById(R.id.button_sign_out);
        signOutButton.setOnClickListener(onClickListener);

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // Fills the form from the stored user and keeps the profile image in step with the stored
        // path; it runs for each emission while the activity is active.
        mUserViewModel.selectUser().observe(this, new Observer<UserEntity2>() {

            @Override
            public void onChanged(UserEntity2 userEntity) {

                if(userEntity != null)
                {
                    // An entity with an empty email or empty user id is ignored entirely, leaving
                    // the form as it was.
                    if(!userEntity.getEmail().equals("") && !userEntity.getUserId().equals(""))
                    {
                        // The text fields and baselines are filled only on the first valid
                        // emission, so later emissions, such as after a save updates the local
                        // store, don't overwrite what the user is typing.
                        if(mUserId.isEmpty()) {

                            mUserId = userEntity.getUserId();

                            idEdit.setText(mUserId);

                            // The email field shows "facebook.com" for that provider and "kakao"
                            // for provider "firebase"; every other provider shows the stored
                            // email.
                            if(userEntity.getProvider().equals("facebook.com")) {

                                emailEdit.setText("facebook.com");
                            } else if(userEntity.getProvider().equals("firebase")) {

                                emailEdit.setText("kakao");
                            } else {

                                emailEdit.setText(userEntity.getEmail());
                            }

                            nameEdit.setText(userEntity.getName());
                            ageEdit.setText(String.valueOf(userEntity.getAge()));

                            mBeforeName = userEntity.getName();
                            mBeforeAge = userEntity.getAge();

                            // Any stored sex other than 1 or 2 becomes 0 with both buttons
                            // unchecked, so saving fails until one is chosen.
                            if (1 == userEntity.getSex()) {

                                mSex = 1;
                                mBeforeSex = 1;

                                manButton.setChecked(true);
                                womanButton.setChecked(false);
                            } else if (2 == userEntity.getSex()) {

                                mSex = 2;
                                mBeforeSex = 2;

                                manButton.setChecked(false);
                                womanButton.setChecked(true);
                            } else {

                                mSex = 0;
                                mBeforeSex = 0;

                                manButton.setChecked(false);
                                womanButton.setChecked(false);
                            }

                            // Stored as the default provider for onSignOut, used if the Firebase
                            // user has no provider entries.
                            mProvider = userEntity.getProvider();
                        }

                        // The image is reloaded whenever the path changes, independent of the
                        // one-time form fill above. If both the old and new paths are empty,
                        // nothing is loaded and the layout's own image stays.
                        if(!mPath.equals(userEntity.getPath())) {

                            if (!userEntity.getPath().isEmpty()) {

                                mPath = userEntity.getPath();

                                // The length guard keeps substring from throwing on paths shorter
                                // than 38 characters, and those paths take the plain load below.
                                // Only paths whose first 38 characters equal the string resource
                                // get the resized-then-original request.
                                if(mPath.length() >= 38 && mPath.substring(0, 38).equals(getString(R.string.aws_cloud_front))) {

                                    // CloudFront 이미지는 축소본을 먼저 요청하고, 실패하면 원본을 불러온다
                                    String url = mPath + "?d=200x200";

                                    RequestBuilder<Drawable> requestBuilder = GlideApp.with(MyProfileActivity.this)
                                            .asDrawable()
                                            .load(url)
                                            .circleCrop()
                                            .error(
                                                    GlideApp.with(MyProfileActivity.this)
                                                            .asDrawable()
                                                            .circleCrop()
                                                            .load(mPath)
                                            );

                                    requestBuilder.into(mProfileView);
                                } else {

                                    GlideRequest<Drawable> glideRequest = GlideApp.with(MyProfileActivity.this)
                                            .asDrawable()
                                            .load(mPath);

                                    glideRequest.circleCrop()
                                            .into(mProfileView);
                                }
                            } else {

                                // An empty stored path resets mPath and shows the bundled profile
                                // drawable, circle-cropped like the remote images.
                                mPath = "";

                                GlideApp.with(MyProfileActivity.this)
                                        .asDrawable()
                                        .load(resources.getDrawable(R.drawable.profile2))
                                        .circleCrop()
                                        .into(mProfileView);
                            }
                        }
                    }
                }
                else
                {
                    // A null entity clears the id and text fields and empties mUserId, which
                    // disables saving and lets the next valid emission refill the form. Radio
                    // buttons, baselines and mPath are left unchanged.
                    mUserId = "";

                    idEdit.setText(mUserId);
                    emailEdit.setText("");
                    ageEdit.setText("");
                    nameEdit.setText("");
                }
            }
        });

        // These watchers only clear an error once the text is valid again; they never set one,
        // since errors are raised only by the save button.
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(isIdValid(nameEdit.getText())) {

                    nameInput.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Same as the name watcher, using the age length rule, so the age error clears as soon as
        // the length is back in range.
        ageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(isAgeValid(ageEdit.getText())) {

                    ageInput.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }

}
