/*
 * Runs MainActivity under Robolectric against TestServer, which setUp starts before each test, and
 * prepares data by calling the server directly through the ApiService from RetrofitClient. Ids
 * come from TestServer.unique, so users made by different tests do not meet on the shared server.
 * A test keeps its activity in shown for tearDown to destroy, while badgeFor builds and destroys
 * its own. The tests cover the post count on the home tab, the unread badge, the home buttons, the
 * bottom tabs and the write button.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.background;
import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.texts;
import static com.alvalix.wao.TestServer.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alvalix.wao.account.MyAccountFragment;
import com.alvalix.wao.account.auth.LoginActivity;
import com.alvalix.wao.application.GlobalApplication;
import com.alvalix.wao.firebase.MessageLobbyFragment;
import com.alvalix.wao.image.ImageActivity;
import com.alvalix.wao.photo.PhotoViewPagerFragment;
import com.alvalix.wao.post.FollowPostFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.network.ApiService;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.PostRecord;
import com.alvalix.wao.network.model.UserProfile2;
import com.alvalix.wao.ranking.LikeRankingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's start from the manifest: the Application, then MainActivity with the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiService api;
    /**
     * Null when a test starts no activity through it, as the badge test does.
     */
    private ActivityController<MainActivity> shown;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        api = RetrofitClient.getInstance().getService();
    }

    /** Screens left open would go on observing the shared database in later tests. */
    @After
    public void tearDown() {
        if (shown != null) {
            shown.pause().stop().destroy();
        }
    }

    /**
     * The values 20, 1, password and uid-<id> match what badgeFor writes into the cached user row;
     * the sign-up response is not checked.
     */
    private static String signUp(ApiService api, String id) throws Exception {
        api.signUp(new UserProfile2(id, id + "@mail.test", "", 20, 1, "password", "uid-" + id)).execute();
        return id;
    }

    @Test
    public void startShowsTheServersPostCountOnTheHomeTab() throws Exception {
        String author = signUp(api, unique("author"));
        api.uploadPost(new PostRecord(author, "trash", "photo", "bottles", "#beach", "http://127.0.0.1/b.jpg")).execute();
        // The count is read after the upload and formatted with the default locale's NumberFormat,
        // so 1234, for example, is expected as 1,234 in an English locale.
        String count = NumberFormat.getInstance().format(Integer.parseInt(api.getPostCount().execute().body().getCount()));

        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        // The launch intent comes from the merged manifest, so this checks that MainActivity is
        // the launcher activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        shown = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = shown.get();
        TextView postCount = activity.findViewById(R.id.post_count);
        until(() -> count.equals(postCount.getText().toString()));
        // Besides the post count view, the number must also appear among every text in the window.
        assertTrue(texts(activity.getWindow().getDecorView()).contains(count));
    }

    /**
     * Creates a user with the given number of followers, resets the local cache to that user
     * alone, starts MainActivity and returns the badge text, or null when the badge is hidden.
     */
    private String badgeFor(int followers) throws Exception {
        String me = signUp(api, unique("me"));
        for (int i = 0; i < followers; i++) {
            String fan = signUp(api, unique("fan"));
            // me is the user followed and fan the follower, so me gains one follower per pass.
            api.followByLanguage(new FollowLanguageRequest(me, fan, "en")).execute();
        }
        // answers to earlier screens arrive on the main looper: run them for a second and let their
        // cache writes land before the table is cleared
        long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
        Thread.sleep(300);
        // All three table changes finish before the activity below is built.
        background(() -> {
            // as after a sign-out: no user and no cached count
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).notificationCountDao().delete();
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().deleteAll();
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().insertUser(new UserEntity2(me,
                    me + "@mail.test", "", "", "", 1, 0, 0, 20, 1, "password", "uid-" + me,
                    false, true, true, true, true, true, true));
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView count = activity.findViewById(R.id.count);
        View circle = activity.findViewById(R.id.circle);
        // With no followers the badge stays hidden, so the wait is only for the count to be not
        // visible; otherwise both the count and its circle must show.
        if (followers == 0) {
            until(() -> count.getVisibility() != View.VISIBLE);
        } else {
            until(() -> count.getVisibility() == View.VISIBLE && circle.getVisibility() == View.VISIBLE);
        }
        String badge = count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
        // This controller is not kept in shown, so it is destroyed here before the next call
        // builds another.
        controller.pause().stop().destroy();
        return badge;
    }

    @Test
    public void unreadBadgeIsHiddenAtZeroDigitsToNinetyNineThenText() throws Exception {
        // Worked cases: 0 followers give no badge, 3 give the digits 3, and 100 give the
        // over_one_hundred string.
        assertNull(badgeFor(0));
        assertEquals("3", badgeFor(3));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.over_one_hundred), badgeFor(100));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndAskToSignIn() throws Exception {
        Screens.signedOut();
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = shown.get();
        // the home buttons ignore taps in the first two seconds of the clock
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        activity.findViewById(R.id.like).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LikeRankingActivity.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.search).performClick();
        until(() -> texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.sign_in_require)));
        // The like intent was already taken at the check above, so null here means search started
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsScreenAndWriteAsksForAPicture() throws Exception {
        Screens.signedOut();
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = shown.get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // items[i] is expected to show screens[i]; home comes last, so the loop ends back on
        // MainFragment.
        int[] items = {R.id.navigation_photo, R.id.navigation_feed, R.id.navigation_message, R.id.navigation_account,
                R.id.navigation_home};
        Class<?>[] screens = {PhotoViewPagerFragment.class, FollowPostFragment.class, MessageLobbyFragment.class,
                MyAccountFragment.class, MainFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Idling lets the tab's fragment transaction commit before the visible fragments are
            // collected.
            shadowOf(Looper.getMainLooper()).idle();
            List<Class<?>> visible = new ArrayList<>();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only fragments in the container count, and the list must hold exactly the
                // expected one.
                if (fragment.isVisible() && fragment.getId() == R.id.container) {
                    visible.add(fragment.getClass());
                }
            }
            assertEquals(List.of(screens[i]), visible);
            if (items[i] == R.id.navigation_message) {
                // the chats ask a signed-out user to sign in
                assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.message_error_login)));
            }
        }
        // the account tab asks a signed-out user to sign in
        assertEquals(LoginActivity.class.getName(), Screens.started(LoginActivity.class).getComponent().getClassName());

        activity.findViewById(R.id.button_write).performClick();
        // The -1 default means a missing extra fails the check, which expects type 0.
        assertEquals(0, Screens.started(ImageActivity.class).getIntExtra(ImageActivity.REQUEST_IMAGE_TYPE, -1));
    }
}
