/*
 * Walks the signed-in user's account tab and the screens it opens, checking each result against
 * the test server, the Room user row and Firebase auth. Each test signs in a fresh user and seeds
 * server data through the api client inherited from ScreenTest. It then starts MainActivity,
 * switches to the account tab and waits for the header to fill before clicking anything. The
 * settings screens are all opened from one MyProfileActivity, with later() run between steps.
 * Saved values are read back by signing in again against the server, through roomUser for the
 * cached row, and from views through shown.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.roomUser;
import static com.alvalix.wao.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvalix.wao.account.ChangePasswordActivity;
import com.alvalix.wao.account.SettingNotificationActivity;
import com.alvalix.wao.account.auth.MyProfileActivity;
import com.alvalix.wao.contents.FAQActivity;
import com.alvalix.wao.contents.InfoActivity;
import com.alvalix.wao.contents.LevelInfoActivity;
import com.alvalix.wao.contents.WebViewActivity;
import com.alvalix.wao.network.model.EmailProviderRequest;
import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.TargetUserRequest;
import com.alvalix.wao.network.model.UserProfile;
import com.alvalix.wao.network.model.UserProfileInfo;
import com.alvalix.wao.user.IntroductionActivity;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

/** The Me tab's header and introduction, and the account settings behind it. */
public class MyAccountTest extends ScreenTest {
    /**
     * Returns the current text of the TextView with this id under the given view. A view of any
     * other type fails the cast.
     */
    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheServersProfileAndSavesAnIntroduction() throws Exception {
        // The returned id is the user name, and the server email is built from it as id plus the
        // mail.test domain.
        String me = Screens.signedIn("header", false);
        // Twelve posts make the header's post count read "12".
        for (int i = 0; i < 12; i++) {
            Screens.post(me, "earth", "leaf" + i, "#leaf");
        }
        // The first argument is the user being followed, so a new user "fan" follows me. That
        // gives one follower and no following.
        api.followByLanguage(new FollowLanguageRequest(me, Screens.other("fan"), "en")).execute();
        // The server's own profile supplies the level and activity points, so the header checks
        // compare against real values rather than fixed numbers.
        UserProfileInfo server = api.getUserProfileInfo(new TargetUserRequest(me, me)).execute().body();

        MainActivity main = Screens.start();
        View account = Screens.tab(main, R.id.navigation_account);
        // Both counts are waited on together because they arrive asynchronously and may fill in
        // either order.
        until(() -> "12".equals(shown(account, R.id.post_count)) && "1".equals(shown(account, R.id.follower_count)));
        assertEquals("0", shown(account, R.id.following_count));
        assertEquals(main.getString(R.string.level_text, server.getLevel()), shown(account, R.id.level_text));
        assertEquals(main.getString(R.string.exp_text, server.getActivityPoint()), shown(account, R.id.exp));
        // With no introduction saved yet, the field shows the helper prompt.
        assertEquals(main.getString(R.string.introduction_helper), shown(account, R.id.introduction_helper));

        // the level table
        account.findViewById(R.id.level_info_button).performClick();
        LevelInfoActivity levels = open(LevelInfoActivity.class);
        android.view.ViewGroup table = levels.findViewById(R.id.level_info_title);
        // The table has one row per entry in the level_title array. Row index 39 is the fortieth
        // row, so it reads level 40.
        assertEquals(main.getResources().getStringArray(R.array.level_title).length, table.getChildCount());
        assertEquals(main.getString(R.string.level_text, 40), shown(table.getChildAt(39), R.id.level));
        later();

        account.findViewById(R.id.edit_button).performClick();
        IntroductionActivity introduction = open(IntroductionActivity.class);
        type(introduction, R.id.text_body_edit_text, "I pick up leaves");
        later();
        introduction.findViewById(R.id.button_upload_introduction).performClick();
        // The account tab itself updates once the upload returns, without reopening the tab.
        until(() -> "I pick up leaves".equals(shown(account, R.id.introduction_helper)));
        // Signing in again returns the stored profile, which proves the introduction reached the
        // server and not only the screen.
        assertEquals("I pick up leaves", api.signIn(new EmailProviderRequest(me + "@mail.test", "password"))
                .execute().body().getIntroduction());
    }

    @Test
    public void settingsChangeTheProfilePushesAndPasswordAndSignOut() throws Exception {
        String me = Screens.signedIn("settler", false);
        MainActivity main = Screens.start();
        View account = Screens.tab(main, R.id.navigation_account);
        // Waiting for the user id ensures the header has loaded before settings are opened.
        until(() -> me.equals(shown(account, R.id.user_id)));
        account.findViewById(R.id.setting_button).performClick();
        MyProfileActivity settings = open(MyProfileActivity.class);

        // name, age and sex
        type(settings, R.id.name_edit, "a");
        later();
        settings.findViewById(R.id.button_setting).performClick();
        Screens.shows(settings, R.string.name_error);
        type(settings, R.id.name_edit, "LeafLover");
        type(settings, R.id.age_edit, "31");
        // The woman button is stored as sex 2, as the server and Room checks below expect.
        settings.findViewById(R.id.button_woman).performClick();
        later();
        settings.findViewById(R.id.button_setting).performClick();
        Screens.shows(settings, R.string.change_name_age_sex_success);
        UserProfile saved = api.signIn(new EmailProviderRequest(me + "@mail.test", "password")).execute().body();
        assertEquals("LeafLover", saved.getName());
        assertEquals(31, saved.getAge());
        assertEquals(2, saved.getSex());
        roomUser(u -> u != null && "LeafLover".equals(u.getName()) && u.getAge() == 31 && u.getSex() == 2);

        // a push switch
        later();
        settings.findViewById(R.id.button_notification).performClick();
        SettingNotificationActivity pushes = open(SettingNotificationActivity.class);
        CompoundButton follow = pushes.findViewById(R.id.switch_follow);
        // The follow push starts enabled. Turning it off must reach both the Room row and the
        // server.
        until(follow::isChecked);
        follow.setChecked(false);
        roomUser(u -> u != null && !u.getNotificationFollow());
        assertFalse(api.signIn(new EmailProviderRequest(me + "@mail.test", "password")).execute().body()
                .getNotificationFollow());

        // the password: the current one must be right
        later();
        settings.findViewById(R.id.button_change_password).performClick();
        ChangePasswordActivity password = open(ChangePasswordActivity.class);
        // The new password and its confirmation match, so the wrong current password is the only
        // thing that can raise the error.
        type(password, R.id.password_edit_text1, "wrongpass");
        type(password, R.id.password_edit_text2, "Newpass1");
        type(password, R.id.password_edit_text3, "Newpass1");
        password.findViewById(R.id.button_change).performClick();
        Screens.shows(password, R.string.login_error_password_confirm);
        type(password, R.id.password_edit_text1, "password");
        later();
        password.findViewById(R.id.button_change).performClick();
        // The screen finishes on success. Signing out and back in with the new password shows that
        // Firebase accepted it.
        until(password::isFinishing);
        FirebaseAuth.getInstance().signOut();
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(me + "@mail.test", "Newpass1").isSuccessful());

        // the info screen names the version
        later();
        settings.findViewById(R.id.button_info).performClick();
        InfoActivity info = open(InfoActivity.class);
        assertEquals("1.0", shown(info.getWindow().getDecorView(), R.id.version_text));

        // sign-out
        later();
        settings.findViewById(R.id.button_sign_out).performClick();
        until(settings::isFinishing);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After sign-out, Firebase has no current user and the Room user row is gone.
        assertNull(roomUser(u -> u == null));
    }

    @Test
    public void theSettingsOpenTheFaqAndTheTerms() throws Exception {
        String me = Screens.signedIn("reader", false);
        View account = Screens.tab(Screens.start(), R.id.navigation_account);
        until(() -> me.equals(shown(account, R.id.user_id)));
        account.findViewById(R.id.setting_button).performClick();
        MyProfileActivity settings = open(MyProfileActivity.class);

        later();
        settings.findViewById(R.id.button_faq).performClick();
        FAQActivity faq = open(FAQActivity.class);
        View answer = faq.findViewById(R.id.point_text2);
        MaterialButton question = faq.findViewById(R.id.point_button2);
        // The second answer starts hidden under a down icon. Each click flips both the visibility
        // and the icon, down to up and back.
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(R.drawable.down, shadowOf(question.getIcon()).getCreatedFromResId());
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(R.drawable.up, shadowOf(question.getIcon()).getCreatedFromResId());
        question.performClick();
        assertEquals(View.GONE, answer.getVisibility());

        later();
        settings.findViewById(R.id.button_terms).performClick();
        WebViewActivity terms = open(WebViewActivity.class);
        // The terms button loads a fixed terms page into the web view. The check reads the last
        // URL the shadow saw loaded.
        assertEquals("https://app.example/rules/termsOfService",
                shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
