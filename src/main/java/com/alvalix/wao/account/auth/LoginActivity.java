/*
 * Presents social sign-in choices and carries the chosen account through Firebase Authentication
 * to a backend profile lookup. It then either stores the profile locally and closes, or opens the
 * profile-input screen. Google and Facebook sign-in yield credentials that Firebase accepts
 * directly; the Kakao path instead asks the backend for a custom token (createToken) and signs in
 * with it (signInCustomToken). All three paths meet in getUserInfo, which picks the next screen
 * from the email field the server returns. progressOn and progressOff bracket each attempt, and
 * onActivityResult must forward results to the Kakao session, the Google handler and the Facebook
 * callback manager for any of these flows to resume.
 */
package com.alvalix.wao.account.auth;

import static com.facebook.login.widget.ProfilePictureView.TAG;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alvalix.wao.R;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.EmailAccessToken;
import com.alvalix.wao.network.model.UserProfile;
import com.alvalix.wao.network.model.EmailProviderRequest;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.UserViewModel;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity whose fields are filled in onCreate and then shared by the asynchronous callbacks
 * below; because onCreate always runs before onStart and before any button can be tapped, mAuth,
 * the views and the view model are set by the time any callback uses them.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Used for the account-deletion and topic-subscription log lines; the other log lines use the
     * statically imported TAG instead.
     */
    private static final String ACTIVITY_TAG = LoginActivity.class.getSimpleName();

    // Intent Extra
    private static final String EMAIL = "email";
    /**
     * PROVIDER and PROFILE_PATH, together with EMAIL, are the keys under which getUserInfo hands
     * the email, provider ID and photo path to InputProfileActivity when the backend reports no
     * profile yet.
     */
    private static final String PROVIDER = "provider";
    private static final String PROFILE_PATH = "profile_path";

    // Firebase Auth
    private FirebaseAuth mAuth;

    // Facebook for Android
    private CallbackManager mFacebookCallbackManager = CallbackManager.Factory.create();

    // Google Sign-In for Android
    private static final int GOOGLE_SIGN_IN = 9001;
    /**
     * Built in onCreate from options that request an ID token and email; it starts the Google
     * picker, and it is signed out whenever the Firebase step after a Google sign-in fails, so the
     * Google session does not outlive the failed attempt.
     */
    private GoogleSignInClient mGoogleSignInClient;

    // Kakao callback
    private KakaoSessionCallback mKakaoCallback;

    // UI
    private View mMainView;
    /**
     * mProgressBar and mProgressView are always shown and hidden together; their visibility and
     * the view's clickability are changed only by progressOn, progressOff and onCreate.
     */
    private ProgressBar mProgressBar;
    private View mProgressView;

    // UserViewModel
    private UserViewModel mUserViewModel;

    // prevent input key in time
    private long mButtonTime = 0;
    /**
     * Tap timestamps from SystemClock.elapsedRealtime in milliseconds. mButtonTime is shared by
     * the Kakao, Facebook and Google buttons, so a tap on any one of them blocks all three for
     * 1000 ms, while the sign-in and sign-up navigation buttons each keep their own 1500 ms
     * window.
     */
    private long mSingInButtonTime = 0;
    private long mSingUpButtonTime = 0;

    // Custom Token API callback
    private void createToken(final String email, final String provider, final String signature,
                             final String profilePath) {
        if (!email.isEmpty() && !signature.isEmpty()) {
            EmailAccessToken token = new EmailAccessToken(email, signature);
            // The call is queued asynchronously, so the progress overlay shown by requestMe stays
            // up until one of the callback branches below either hides it or hands the attempt on
            // to signInCustomToken.
            RetrofitClient.getInstance().getService().createToken(token).enqueue(new Callback<EmailAccessToken>() {
                @Override
                public void onResponse(Call<EmailAccessToken> call,
                                       Response<EmailAccessToken> response) {
                    // Only a successful HTTP response can continue; a non-2xx status is logged and
                    // falls through to the shared error snackbar after this block.
                    if (response.isSuccessful()) {
                        EmailAccessToken emailToken = response.body();
                        final String userEmail = emailToken.getEmail();
                        final String accessToken = emailToken.getAccessToken();
                        // A body with a missing email or token gets its own snackbar and returns
                        // early. The literal token values "fail" and "error" are treated as
                        // refusals and fall through to the shared snackbar below.
                        if (userEmail != null && accessToken != null) {
                            if (!accessToken.equals("fail")) {
                                if (!accessToken.equals("error")) {
                                    Log.d("CreateToken", "createToken:success");
                                    // The email passed on is the one this method was called with,
                                    // not the email echoed in the response body. The return skips
                                    // the error snackbar and leaves the progress overlay showing,
                                    // because signInCustomToken now owns the rest of the attempt.
                                    signInCustomToken(email, provider, accessToken, profilePath);
                                    return;
                                } else {
                                    Log.e("CreateToken", "createToken:error");
                                }
                            } else {
                                Log.w("CreateToken", "createToken:failure");
                            }
                        } else {
                            SnackBarUtil2.setSnackBar(mMainView,
                                    R.string.sign_in_error_get_custom_token,
                                    Snackbar.LENGTH_SHORT,
                                    getResources().getColor(R.color.colorPrimaryDark));
                            progressOff();
                            return;
                        }
                    } else {
                        Log.e("CreateToken", "createToken:error");
                    }

                    // Reached from the "fail", "error" and non-2xx branches; each of these ends
                    // the attempt with the same message and hides the progress overlay.
                    SnackBarUtil2.setSnackBar(mMainView,
                            R.string.sign_in_error_get_custom_token,
                            Snackbar.LENGTH_SHORT,
                            getResources().getColor(R.color.colorPrimaryDark));
                    progressOff();
                }

                // Called when no usable response arrived, such as a network error or a body that
                // could not be converted; it ends the attempt the same way as a rejected token.
                @Override
                public void onFailure(Call<EmailAccessToken> call, Throwable t) {
                    Log.e("CreateToken", "createToken:error");
                    SnackBarUtil2.setSnackBar(mMainView,
                            R.string.sign_in_error_get_custom_token,
                            Snackbar.LENGTH_SHORT,
                            getResources().getColor(R.color.colorPrimaryDark));
                    progressOff();
                }
            });
        } else {
            SnackBarUtil2.setSnackBar(mMainView,
                    R.string.sign_in_error_get_custom_token,
                    Snackbar.LENGTH_SHORT,
                    getResources().getColor(R.color.colorPrimaryDark));
            progressOff();
        }
    }

    /**
     * Exchanges the Google account's ID token for a Firebase sign-in and, on success, passes the
     * user's email, provider ID and photo URL to getUserInfo. Any failure signs the Google client
     * out, shows a snackbar and hides the progress overlay. The listener is tied to this activity,
     * so it is dropped if the activity stops first.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        progressOn();
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Only the ID token is used, and the access-token argument is null; the ID token is
        // present because onCreate configured the Google options with requestIdToken.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            if (user != null) {
                                // The loop keeps only the last entry of getProviderData(): for
                                // entries [A, B] it sends B, and for an empty list it sends "".
                                String providerID = "";
                                for (UserInfo profile : user.getProviderData()) {
                                    providerID = profile.getProviderId();
                                }
                                // An account without a photo sends an empty path rather than null,
                                // so the backend and InputProfileActivity always receive a string.
                                String profilePath = "";
                                if (user.getPhotoUrl() != null) {
                                    profilePath = user.getPhotoUrl().toString();
                                }
                                getUserInfo(user.getEmail(), providerID, profilePath);
                            } else {
                                Log.w(TAG, "signInWithCredential:user is null");
                                // The completion listener is empty; the sign-out is started but
                                // its result is not awaited before the snackbar is shown.
                                mGoogleSignInClient.signOut().addOnCompleteListener(LoginActivity.this,
                                        new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // do nothing
                                            }
                                        });
                                SnackBarUtil2.setSnackBar(mMainView,
                                        R.string.sign_up_error_get_email,
                                        Snackbar.LENGTH_SHORT,
                                        getResources().getColor(R.color.colorPrimaryDark));
                                progressOff();
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            mGoogleSignInClient.signOut().addOnCompleteListener(LoginActivity.this,
                                    new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            // do nothing
                                        }
                                    });
                            // Any Firebase failure here is reported with the duplicate-account
                            // message string, whatever the exception was.
                            SnackBarUtil2.setSnackBar(mMainView,
                                    R.string.sign_in_error_duplication,
                                    Snackbar.LENGTH_SHORT,
                                    getResources().getColor(R.color.colorPrimaryDark));
                            progressOff();
                        }
                    }
                });
    }

    // User Info API callback
    private void getUserInfo(final String email, final String providerID, final String profilePath) {
        // An empty email never reaches the backend and shows the email error immediately.
        if (!email.isEmpty()) {
            EmailProviderRequest emailProvider = new EmailProviderRequest(email, providerID);
            RetrofitClient.getInstance()
                    .getService().signIn(emailProvider)
                        .enqueue(new Callback<UserProfile>() {
                    @Override
                    public void onResponse(Call<UserProfile> call,
                                           Response<UserProfile> response) {
                        if (response.isSuccessful()) {
                            UserProfile profile = response.body();
                            String userEmail = profile.getEmail();
                            if (userEmail != null) {
                                // "none" is the server's marker for an account with no profile
                                // yet; after starting InputProfileActivity this branch falls
                                // through to progressOff below, and this activity stays in the
                                // back stack.
                                if (userEmail.equals("none")) {
                                    // move together input userId, user name and user age page if subsequent user
                                    Intent intent = new Intent(LoginActivity.this, InputProfileActivity.class);
                                    intent.putExtra(EMAIL, email);
                                    intent.putExtra(PROVIDER, providerID);
                                    intent.putExtra(PROFILE_PATH, profilePath);
                                    // startActivity returns immediately, so the overlay is hidden
                                    // only once the code reaches the shared progressOff call.
                                    startActivity(intent);
                                } else if(userEmail.equals(email)) {
                                    // enter main page if submited userId, name and age already
                                    String userId = profile.getUserId();
                                    String userName = profile.getName();
                                    String userIntro = profile.getIntroduction();
                                    String userPhoto = profile.getPath();
                                    int userLevel = profile.getLevel();
                                    int userActivityPoint = profile.getActivityPoint();
                                    int userWaoCash = profile.getWaoCash();
                                    int userAge = profile.getAge();
                                    int userSex = profile.getSex();
                                    String userProvider = profile.getProvider();
                                    String userToken = profile.getAuthToken();
                                    Boolean userSuspension = profile.getSuspension();
                                    Boolean notifiFollows = profile.getNotificationFollow();
                                    Boolean notifiComments = profile.getNotificationComment();
                                    Boolean notifiMessages = profile.getNotificationMessage();
                                    Boolean notifiCertifications = profile.getNotificationCertification();
                                    Boolean notifiApp = profile.getNotificationApp();
                                    Boolean notifiTutorial = profile.getNotificationTutorial();
                                    // Built from the requested email rather than userEmail; the
                                    // two are equal on this branch, so the choice only matters if
                                    // the comparison above changes.
                                    UserEntity2 userEntity =
                                            new UserEntity2(userId, email, userName, userIntro, userPhoto,
                                                    userLevel, userActivityPoint, userWaoCash, userAge, userSex,
                                                    userProvider, userToken, userSuspension, notifiFollows, notifiComments,
                                                    notifiMessages, notifiCertifications, notifiApp, notifiTutorial);
                                    // The locally stored user row is written before finish, so
                                    // screens opened after this activity closes can read it.
                                    mUserViewModel.insertUser(userEntity);
                                    // Subscribes this device to a messaging topic named by the
                                    // user's ID, so messages sent to that topic reach it; the
                                    // result is only logged and does not delay finish.
                                    FirebaseMessaging.getInstance().subscribeToTopic(userId)
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    String msg = getString(R.string.msg_subscribed);
                                                    if (!task.isSuccessful()) {
                                                        msg = getString(R.string.msg_subscribe_failed);
                                                    }
                                                    Log.d(ACTIVITY_TAG, msg);
                                                }
                                            });
                                    // The overlay is hidden and the activity closed, and the
                                    // return skips the shared progressOff call below so it does
                                    // not run twice.
                                    progressOff();
                                    finish();
                                    return;
                                } else {
                                    // The backend returned some other email than the one
                                    // requested; the snackbar is shown and control falls through
                                    // to progressOff.
                                    SnackBarUtil2.setSnackBar(mMainView,
                                            R.string.sign_up_error_get_email,
                                            Snackbar.LENGTH_SHORT,
                                            getResources().getColor(R.color.colorPrimaryDark));
                                }
                            } else {
                                // email is null
                                SnackBarUtil2.setSnackBar(mMainView,
                                        R.string.sign_up_error_get_email,
                                        Snackbar.LENGTH_SHORT,
                                        getResources().getColor(R.color.colorPrimaryDark));
                                progressOff();
                                return;
                            }
                        } else {
                            // unsuccessful response
                            SnackBarUtil2.setSnackBar(mMainView,
                                    R.string.sign_up_error_get_email,
                                    Snackbar.LENGTH_SHORT,
                                    getResources().getColor(R.color.colorPrimaryDark));
                        }
                        // Shared end for the "none", mismatched-email and unsuccessful-response
                        // branches.
                        progressOff();
                    }
                    @Override
                    public void onFailure(Call<UserProfile> call, Throwable t) {
                        Log.e("Error", String.valueOf(t.getMessage()));
                        SnackBarUtil2.setSnackBar(mMainView,
                                R.string.sign_up_error,
                                Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.colorPrimaryDark));
                        progressOff();
                    }
                });
        } else {
            SnackBarUtil2.setSnackBar(mMainView,
                    R.string.sign_up_error_get_email,
                    Snackbar.LENGTH_SHORT,
                    getResources().getColor(R.color.colorPrimaryDark));
            progressOff();
        }
    }

    // Facebook
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        // The address comes from the numeric Facebook ID, not from any email Facebook returns, so
        // the same Facebook account always maps to the same backend key.
        final String email = token.getUserId() + "@facebook.com";
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            final FirebaseUser user = mAuth.getCurrentUser();
                            if (user != null) {
                                // update email and move sign in process using email and provider
                                final String profilePath =
                                        user.getPhotoUrl() != null ? user.getPhotoUrl().toString() + "?height=500" : "";
                                user.updateEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Log.d(TAG, "handleFacebookAccessToken: user email address updated.");
                                            // The provider sent here comes from
                                            // user.getProviderId() on the FirebaseUser itself, not
                                            // from an entry of getProviderData() as in the Google
                                            // path.
                                            getUserInfo(email, user.getProviderId(), profilePath);
                                        } else {
                                            Log.w(TAG, "handleFacebookAccessToken: user email address couldn't update");
                                            // Removes the Firebase user that was just signed in,
                                            // so no account remains without the synthetic email;
                                            // the deletion runs in the background while the error
                                            // is shown.
                                            onDeleteUser();
                                            SnackBarUtil2.setSnackBar(mMainView,
                                                    R.string.sign_in_error_duplication,
                                                    Snackbar.LENGTH_SHORT,
                                                    getResources().getColor(R.color.colorPrimaryDark));
                                            progressOff();
                                        }
                                    }
                                });
                            } else {
                                // Logs out of the Facebook SDK on both failure branches, so the
                                // next tap on the Facebook button starts a new login.
                                LoginManager.getInstance().logOut();
                                SnackBarUtil2.setSnackBar(mMainView,
                                        R.string.sign_up_error_get_email,
                                        Snackbar.LENGTH_SHORT,
                                        getResources().getColor(R.color.colorPrimaryDark));
                                progressOff();
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            LoginManager.getInstance().logOut();
                            SnackBarUtil2.setSnackBar(mMainView,
                                    R.string.sign_in_error_duplication,
                                    Snackbar.LENGTH_SHORT,
                                    getResources().getColor(R.color.colorPrimaryDark));
                            progressOff();
                        }
                    }
                });
    }

    /**
     * Deletes the currently signed-in Firebase account, doing nothing when no one is signed in.
     * Only success is logged, and callers do not wait for the deletion to finish.
     */
    private void onDeleteUser() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(ACTIVITY_TAG, "User account deleted.");
                    }
                }
            });
        }
    }

    // Kakao
    private class KakaoSessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {
            requestMe();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            if (exception != null) {
                Log.w("Kakao", "onSessionOpenFailed:failure");
            }
        }
    }

    // progress
    private void progressOn() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setClickable(true);
    }

    // progress
    private void progressOff() {
        // Reverses progressOn; it is called on every branch that ends an attempt, and calling it
        // when the overlay is already hidden has no effect.
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }

    private void requestMe() {
        // show progress bar
        progressOn();
        // list of information
        List<String> keys = new ArrayList<>();
        // Requested property keys: nickname, profile image and the account email.
        keys.add("properties.nickname");
        keys.add("properties.profile_image");
        keys.add("kakao_account.email");
        // me() call, send list of information
        UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(final ErrorResult errorResult) {
                // A closed session or a failed request ends the attempt with only a log line and
                // the overlay hidden.
                Log.w("Kakao", "onSessionClosed");
                progressOff();
            }

            @Override
            public void onFailure(final ErrorResult errorResult) {
                Log.e("Kakao", "kakao auth failed to get user info. msg=" + errorResult);
                progressOff();
            }

            @Override
            public void onSuccess(final MeV2Response response) {
                Log.d("Kakao", "userID: " + response.getId());
                Log.d("Kakao", "email: "
                        + (response.getKakaoAccount() != null ? response.getKakaoAccount().getEmail() : null));
                // A missing Kakao account object is treated as failure, even though the email and
                // signature are built from the ID alone.
                if (response.getKakaoAccount() != null) {
                    final String email = response.getId() + "@kakao.com";
                    final String signature = String.valueOf(response.getId());
                    String profileImagePath = "";
                    // A missing profile image becomes "", matching the empty-path rule used on the
                    // other paths.
                    if (response.getProfileImagePath() != null)
                        profileImagePath = response.getProfileImagePath();
                    createToken(email, "kakao", signature, profileImagePath);
                } else {
                    Log.w("Kakao", "requestMe:onSuccess: failure");
                    progressOff();
                }
            }
        });
    }

    // Custom Token
    private void signInCustomToken(final String email,
                                   final String providerID,
                                   final String token,
                                   final String profilePath) {
        // Any empty argument skips Firebase and shows the custom-token error.
        if (!email.isEmpty() && !providerID.isEmpty() && !token.isEmpty()) {
            mAuth.signInWithCustomToken(token).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInWithCustomToken: success");
                        final FirebaseUser user = mAuth.getCurrentUser();
                        if (user != null) {
                            // Only a user without an email gets the update; a user that already
                            // has one goes straight to getUserInfo with the synthetic email as the
                            // lookup key.
                            if (user.getEmail() == null) {
                                user.updateEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Log.d(TAG, "signInWithCustomToken: user email address updated.");
                                            getUserInfo(email, providerID, profilePath);
                                        } else {
                                            Log.w(TAG, "signInWithCustomToken: user email address couldn't update");
                                            onDeleteUser();
                                            SnackBarUtil2.setSnackBar(mMainView,
                                                    R.string.sign_in_error_duplication,
                                                    Snackbar.LENGTH_SHORT,
                                                    getResources().getColor(R.color.colorPrimaryDark));
                                            progressOff();
                                        }
                                    }
                                });
                                // The two returns hand off the overlay to the update listener or
                                // to getUserInfo, which each call progressOff themselves.
                                return;
                            } else {
                                getUserInfo(email, providerID, profilePath);
                                return;
                            }
                        } else {
                            // A successful sign-in with no current user deletes any signed-in
                            // account, which here is a no-op, and ends at progressOff below.
                            Log.w(TAG, "signInWithCustomToken: user is null");
                            onDeleteUser();
                        }
                    } else {
                        Log.w(TAG, "signInWithCustomToken: failure", task.getException());
                    }
                    // Shared end for the null-user and failed sign-in branches; these only log and
                    // hide the progress, with no snackbar.
                    progressOff();
                }
            });
        } else {
            SnackBarUtil2.setSnackBar(mMainView,
                    R.string.sign_in_error_get_custom_token,
                    Snackbar.LENGTH_SHORT,
                    getResources().getColor(R.color.colorPrimaryDark));
            progressOff();
        }
    }

    /**
     * Routes every activity result in order: the Kakao session first, then the Google request
     * code, then the Facebook callback manager. Each step is needed for its flow to resume, since
     * none of the three SDK logins report back any other way here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Kakao returned true
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data))
            return;

        // GOOGLE_SIGN_IN is the request code used when starting the Google picker in onCreate.
        if (requestCode == GOOGLE_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else {
                    Log.w(TAG, "Google account is null");
                }
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        }

        // Pass the activity result back to the Facebook SDK
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates the layout, binds the views, the view model and FirebaseAuth, and wires the
     * buttons. The three social buttons share one debounce timestamp, and each starts a flow whose
     * result returns through onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set xml image to screen
        setContentView(R.layout.activity_login);

        // UI initializing
        mMainView = findViewById(R.id.login_activity);
        // The view model is scoped to this activity, and getUserInfo uses it to store the
        // signed-in user.
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // Firebase Auth initializing
        mAuth = FirebaseAuth.getInstance();

        // progress bar initializing
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The overlay starts hidden and not clickable, matching the progressOff state.
        mProgressBar.setVisibility(View.INVISIBLE);

        // progress view initialing
        mProgressView = (View) findViewById(R.id.progress_view);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        // Kakao onCreate
        // kakao SessionCallback initializing
        mKakaoCallback = new KakaoSessionCallback();
        // kakao sign-in button
        MaterialButton kakaoButton = (MaterialButton) findViewById(R.id.button_kakao);
        // The Kakao flow continues in KakaoSessionCallback.onSessionOpened after the session opens
        // through onActivityResult.
        kakaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Debounce example: a tap at 5000 ms sets mButtonTime to 5000, a tap at 5800 is
                // ignored (800 is not above 1000), and a tap at 6100 is accepted. Since
                // mButtonTime starts at 0, the first tap passes once more than a second has passed
                // since boot.
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    // The callback is added before open, so it is registered by the time the
                    // session reports that it has opened.
                    final Session session = Session.getCurrentSession();
                    // add callback to session
                    session.addCallback(mKakaoCallback);
                    // access to kakaotalk
                    session.open(AuthType.KAKAO_TALK, LoginActivity.this);
                }
            }
        });

        // Facebook onCreate
        MaterialButton facebookButton = (MaterialButton) findViewById(R.id.button_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    // The login starts before the callback is registered, but its result can only
                    // come back later through onActivityResult, which hands it to
                    // mFacebookCallbackManager, so the callback is already in place by then.
                    LoginManager loginManager = LoginManager.getInstance();
                    loginManager.logInWithReadPermissions(LoginActivity.this,
                            Arrays.asList("public_profile", "email"));
                    loginManager.registerCallback(mFacebookCallbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    // The overlay is shown only once Facebook succeeds; cancel and
                                    // error only log because nothing had been shown yet.
                                    progressOn();
                                    Log.d(TAG, "facebook:onSuccess:" + loginResult);
                                    handleFacebookAccessToken(loginResult.getAccessToken());
                                }
                                @Override
                                public void onCancel() {
                                    Log.d(TAG, "facebook:onCancel");
                                }
                                @Override
                                public void onError(FacebookException error) {
                                    Log.d(TAG, "facebook:onError", error);
                                }
                            });
                }
            }
        });

        // Google onCreate
        // request id token to authenticate firebase
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_application_id))
                .requestEmail()
                .build();
        // The client carries the ID-token and email options built just above, which
        // firebaseAuthWithGoogle depends on.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        MaterialButton googleButton = (MaterialButton) findViewById(R.id.button_google);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                    mButtonTime = SystemClock.elapsedRealtime();

                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // The picker's result returns to onActivityResult tagged with GOOGLE_SIGN_IN.
                    startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
                }
            }
        });

        // back button
        ImageButton backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this screen without touching any sign-in in progress.
                finish();
            }
        });

        // Move SignInActivity button
        MaterialButton goSignIn = (MaterialButton) findViewById(R.id.button_go_sign_in);
        goSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the sign-in screen is throttled by its own 1500 ms window, independent
                // of the social buttons.
                if (SystemClock.elapsedRealtime() - mSingInButtonTime > 1500) {
                    mSingInButtonTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(LoginActivity.this, SignInActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Move SignupActivity
        MaterialButton goSignUp = (MaterialButton) findViewById(R.id.button_go_sign_up);
        goSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 1500 ms throttle as sign-in, with a separate timestamp so the two
                // navigation buttons do not block each other.
                if (SystemClock.elapsedRealtime() - mSingUpButtonTime > 1500) {
                    mSingUpButtonTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Removes the Kakao callback added on button taps, so the session no longer calls into this
     * finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove callback
        Session.getCurrentSession().removeCallback(mKakaoCallback);
    }

    /**
     * Signs out any Firebase user each time the activity becomes visible, including on return from
     * the screens it opens, so every attempt starts without a signed-in user; mAuth is already set
     * because onCreate runs first.
     */
    @Override
    public void onStart() {
        super.onStart();

        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            mAuth.signOut();
        }
    }
}
