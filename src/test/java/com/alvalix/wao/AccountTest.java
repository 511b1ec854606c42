/*
 * Drives the sign-in screens through Robolectric and checks each outcome twice: on screen, through
 * shown errors and started intents, and behind it, through the api client, the stored local user
 * and FirebaseAuth. Every flow starts from login(), which closes all screens, signs out and
 * reaches LoginActivity through the account tab. The social test passes each provider's account
 * through a system property "wao.<provider>.account" in "id:email" form. newThenKnown clears that
 * property partway through, and forgetAccounts clears all three after each test.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.roomUser;
import static com.alvalix.wao.Screens.type;
import static com.alvalix.wao.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alvalix.wao.account.auth.ConfirmResetEmailActivity;
import com.alvalix.wao.account.auth.InputProfileActivity;
import com.alvalix.wao.account.auth.LoginActivity;
import com.alvalix.wao.account.auth.SendResetEmailActivity;
import com.alvalix.wao.account.auth.SignInActivity;
import com.alvalix.wao.account.auth.SignUpActivity;
import com.alvalix.wao.network.model.EmailProviderRequest;
import com.alvalix.wao.network.model.UserProfile2;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sign-up, sign-in and password reset by email, and sign-in through Kakao, Facebook and Google. */
public class AccountTest extends ScreenTest {
    /**
     * Runs after every test, even a failed one, so a provider property left set by the social test
     * cannot make a later test's social button find an account.
     */
    @After
    public void forgetAccounts() {
        for (String provider : new String[]{"kakao", "facebook", "google"}) {
            System.clearProperty("wao." + provider + ".account");
        }
    }

    /** The sign-in hub, as the Me tab opens it for a signed-out user. */
    private LoginActivity login() throws Exception {
        // one sign-in hub at a time, as a user has: a closed one leaves the Kakao session
        Screens.closeAll();
        // Signing out first is what makes the account tab lead to LoginActivity, which open then
        // returns.
        Screens.signedOut();
        Screens.tab(Screens.start(), R.id.navigation_account);
        LoginActivity login = open(LoginActivity.class);
        // the tab may ask more than once
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        later();
        return login;
    }

    /**
     * String.valueOf turns a missing error into the text "null", so callers compare strings with
     * assertEquals and need no null check.
     */
    private static String error(Activity screen, int layout) {
        return String.valueOf(((TextInputLayout) screen.findViewById(layout)).getError());
    }

    @Test
    public void anEmailSignUpCompletesItsProfile() throws Exception {
        // The test expects this id to give id_error_duplication in the profile step below.
        String taken = Screens.other("taken");
        login().findViewById(R.id.button_go_sign_up).performClick();
        SignUpActivity signUp = open(SignUpActivity.class);
        // The password here is valid, so the refusal can only come from the address format.
        type(signUp, R.id.email_edit_text, "not-an-email");
        type(signUp, R.id.password_edit_text, "Secret12");
        signUp.findViewById(R.id.button_sign_up).performClick();
        Screens.shows(signUp, R.string.sign_up_error_email_format);
        String id = TestServer.unique("newbie");
        // a capital letter, as a keyboard puts first, is a valid address
        String email = "Ann." + id + "@mail.test";
        type(signUp, R.id.email_edit_text, email);
        // Three characters with a valid address, so the error is expected under the password field
        // as login_error_password.
        type(signUp, R.id.password_edit_text, "Ab1");
        later();
        signUp.findViewById(R.id.button_sign_up).performClick();
        assertEquals(signUp.getString(R.string.login_error_password), error(signUp, R.id.password_text_input));
        type(signUp, R.id.password_edit_text, "Secret12");
        later();
        signUp.findViewById(R.id.button_sign_up).performClick();

        // turned before it is done, the screen keeps the new account
        InputProfileActivity profile = Screens.controller(open(InputProfileActivity.class)).recreate().get();
        type(profile, R.id.id_edit_text, taken);
        profile.findViewById(R.id.button_duplication_confirm).performClick();
        Screens.shows(profile, R.string.id_error_duplication);
        type(profile, R.id.id_edit_text, id);
        profile.findViewById(R.id.button_duplication_confirm).performClick();
        // a free id hides the check button
        until(() -> profile.findViewById(R.id.button_duplication_confirm).getVisibility() != android.view.View.VISIBLE);
        // An age alone is refused with sign_up_error_sex, so a sex must be chosen before
        // button_setting succeeds.
        type(profile, R.id.age_edit_text, "30");
        later();
        profile.findViewById(R.id.button_setting).performClick();
        Screens.shows(profile, R.string.sign_up_error_sex);
        profile.findViewById(R.id.button_woman).performClick();
        later();
        profile.findViewById(R.id.button_setting).performClick();
        Intent main = started(MainActivity.class);
        // Tested as a bit in the flags, because other flags may also be set; CLEAR_TOP means the
        // screens under MainActivity are dropped from the back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // button_woman is expected to store sex 2 in the local user row found for this id.
        assertEquals(2, roomUser(u -> u != null && id.equals(u.getUserId())).getSex());
        assertEquals(id, api.signIn(new EmailProviderRequest(email, "password")).execute().body().getUserId());
    }

    @Test
    public void anEmailSignInFindsTheProfileOrAsksForOne() throws Exception {
        // known has a server profile and stranger only a Firebase account, so their sign-ins end
        // on different screens.
        String known = Screens.signedIn("known", false);
        String stranger = TestServer.unique("stranger") + "@mail.test";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(stranger, "Secret12");

        login().findViewById(R.id.button_go_sign_in).performClick();
        SignInActivity signIn = open(SignInActivity.class);
        type(signIn, R.id.email_edit_text, known + "@mail.test");
        type(signIn, R.id.password_edit_text, "wrong-password");
        signIn.findViewById(R.id.button_sign_in).performClick();
        Screens.shows(signIn, R.string.sign_in_error_confirm_email_password);
        // A failed password check must leave no Firebase user signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Firebase takes the address in any case
        type(signIn, R.id.email_edit_text, known.toUpperCase(java.util.Locale.ROOT) + "@mail.test");
        // The address is typed in upper case; sign-in must still match the lower-case account.
        type(signIn, R.id.password_edit_text, "password");
        later();
        signIn.findViewById(R.id.button_sign_in).performClick();
        started(MainActivity.class);
        roomUser(u -> u != null && known.equals(u.getUserId()));

        // A fresh SignInActivity, since the first one has already gone on to MainActivity.
        SignInActivity again = open(SignInActivity.class, new Intent(signIn, SignInActivity.class));
        type(again, R.id.email_edit_text, stranger);
        type(again, R.id.password_edit_text, "Secret12");
        later();
        again.findViewById(R.id.button_sign_in).performClick();
        // A Firebase account with no server profile is sent to InputProfileActivity, carrying its
        // address in the "email" extra.
        assertEquals(stranger, started(InputProfileActivity.class).getStringExtra("email"));

        later();
        again.findViewById(R.id.button_reset_password).performClick();
        SendResetEmailActivity reset = open(SendResetEmailActivity.class);
        // The "nobody" prefix yields an address with no Firebase account, so the reset request
        // fails and sign_in_error_confirm_email is shown.
        type(reset, R.id.email_edit_text, "nobody" + stranger);
        reset.findViewById(R.id.button_reset_password).performClick();
        Screens.shows(reset, R.string.sign_in_error_confirm_email);
        type(reset, R.id.email_edit_text, stranger);
        later();
        reset.findViewById(R.id.button_reset_password).performClick();
        ConfirmResetEmailActivity confirm = open(ConfirmResetEmailActivity.class);
        assertTrue(((TextView) confirm.findViewById(R.id.text_confirm_reset_email)).getText().toString().contains(stranger));
    }

    /** Taps the provider's button on LoginActivity and returns what the app starts next, if anything. */
    private Intent socialSignIn(int button) throws Exception {
        // Each call opens a new hub through login().
        LoginActivity login = login();
        login.findViewById(button).performClick();
        if (button == R.id.button_google) {
            // Robolectric runs no started activity by itself, so the Google picker is opened here
            // and its result handed back to the hub through receiveResult.
            Intent picker = started(GoogleSignInActivity.class);
            GoogleSignInActivity google = open(GoogleSignInActivity.class, picker);
            shadowOf(login).receiveResult(picker, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        }
        // A provider with no account neither finishes the hub nor starts a screen, so the 1.5
        // second deadline is what ends the wait; getNextStartedActivity then gives null.
        long settled = System.currentTimeMillis() + 1500;
        until(() -> login.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || System.currentTimeMillis() > settled);
        // A finishing hub means a known user signed in; the LoginActivity intent returned is only
        // a marker, which newThenKnown checks by class name.
        return login.isFinishing() ? new Intent(login, LoginActivity.class)
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void newThenKnown(String provider, int button, String appEmail) throws Exception {
        Intent first = socialSignIn(button);
        // First sign-in: no server profile yet, so the profile screen opens with the app's address
        // for this provider.
        assertEquals(InputProfileActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(appEmail, first.getStringExtra("email"));
        String id = TestServer.unique(provider);
        // Registers the profile directly through api under the current Firebase uid, so the next
        // sign-in finds a known user.
        api.signUp(new UserProfile2(id, appEmail, "", 20, 1, provider, FirebaseAuth.getInstance().getCurrentUser().getUid()))
                .execute();
        Intent second = socialSignIn(button);
        assertEquals(LoginActivity.class.getName(), second.getComponent().getClassName());
        roomUser(u -> u != null && id.equals(u.getUserId()));
        // With no account for the provider, the expected result is no started screen and no
        // Firebase user.
        System.clearProperty("wao." + provider + ".account");
        Intent none = socialSignIn(button);
        assertNull(none);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void kakaoFacebookAndGoogleSignInNewAndKnownUsers() throws Exception {
        // Kakao's id is numeric; nanoTime modulo 1e9 keeps at most nine digits, e.g. 1234567890123
        // gives 567890123.
        String kakao = String.valueOf(System.nanoTime() % 1_000_000_000L);
        System.setProperty("wao.kakao.account", kakao + ":k" + kakao + "@mail.test");
        // For Kakao and Facebook the app's address is built from the provider id and the
        // provider's domain, not the property's email; Google passes its email through unchanged.
        newThenKnown("kakao", R.id.button_kakao, kakao + "@kakao.com");

        String facebook = "fb" + System.nanoTime();
        System.setProperty("wao.facebook.account", facebook + ":" + facebook + "@mail.test");
        newThenKnown("facebook", R.id.button_facebook, facebook + "@facebook.com");

        String google = "g" + System.nanoTime();
        System.setProperty("wao.google.account", google + ":" + google + "@mail.test");
        newThenKnown("google", R.id.button_google, google + "@mail.test");
    }
}
