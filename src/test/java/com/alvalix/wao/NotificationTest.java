/*
 * Exercises the notification flow for activity by other users, the unread badge on the home
 * screen, and incoming pushes. The first test seeds a follow, a comment and a like on the server,
 * then opens the notification list, which confirms the entries and clears the badge, and finally
 * deletes them all. The second test feeds pushes straight into the messaging service. With
 * MainActivity open, pushes only raise the badge. After every screen is closed, a system
 * notification is posted instead. Badge state is read from the count view through badgeShows.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.wao.application.ApplicationInitializer;
import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.firebase.MyFirebaseMessagingService;
import com.alvalix.wao.firebase.NotificationActivity;
import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.PagedUserRequest2;
import com.alvalix.wao.network.model.PostCommentLanguageRequest;
import com.alvalix.wao.network.model.PostMainTypeRequest;
import com.alvalix.wao.network.model.UserIdHolder;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Notifications of others' follows, comments and likes, the home badge, and pushes. */
public class NotificationTest extends ScreenTest {
    /**
     * True only when the badge view is visible and shows exactly this count text.
     */
    private static boolean badgeShows(MainActivity main, String count) {
        TextView badge = main.findViewById(R.id.count);
        return badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString());
    }

    @Test
    public void othersActivityIsListedCountedConfirmedAndDeleted() throws Exception {
        String me = Screens.signedIn("host", false);
        String fan = Screens.other("fan");
        String critic = Screens.other("critic");
        String liker = Screens.other("liker");
        // The follow, comment and like below each add one entry for me, which makes the badge read
        // "3".
        String post = Screens.post(me, "earth", "lake", "#water");
        api.followByLanguage(new FollowLanguageRequest(me, fan, "en")).execute();
        api.postCommentByLanguage(new PostCommentLanguageRequest(post, "", critic, "lovely", "en")).execute();
        api.addLike(new PostMainTypeRequest(post, "earth", liker)).execute();

        MainActivity main = Screens.start();
        until(() -> badgeShows(main, "3"));
        main.findViewById(R.id.notification).performClick();
        NotificationActivity notifications = open(NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 3);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            texts.add(text(list, i, R.id.text));
        }
        assertTrue(texts.toString(), texts.contains(String.format(main.getString(R.string.notification_follow), fan)));
        assertTrue(texts.toString(), texts.contains(String.format(main.getString(R.string.notification_comment), critic)));
        // The like text is matched only by the liker's name, since no format string for it is
        // checked.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(liker)));

        // opening them confirms them: the server's count and the home badge go to none
        until(() -> main.findViewById(R.id.count).getVisibility() != View.VISIBLE);
        assertEquals(0, api.getNotificationCount(new UserIdHolder(me)).execute().body().getCount());

        later();
        notifications.findViewById(R.id.delete_button).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);
        // The delete button empties both the on-screen list and the server's stored notifications.
        assertTrue(api.searchNotification(new PagedUserRequest2(me, 1, 20)).execute().body().isEmpty());
    }

    /**
     * Builds a push carrying the type, the receiver, the sender and empty image paths. The data is
     * copied into a HashMap because Map.of is immutable, and one test removes a key afterwards.
     */
    private static RemoteMessage push(String type, String me, String from) {
        return new RemoteMessage("fcm", new java.util.HashMap<>(Map.of("type", type, "user_id", me, "target_id", from,
                "profile_path", "", "post_path", "")), null);
    }

    @Test
    public void pushesRaiseTheBadgeInTheForegroundAndNotifyInTheBackground() throws Exception {
        String me = Screens.signedIn("pushed", false);
        // the tracker GlobalApplication starts, for this test's application
        java.lang.reflect.Field tracker = ApplicationInitializer.class.getDeclaredField("sInstance");
        tracker.setAccessible(true);
        tracker.set(null, null);
        ApplicationInitializer.init(RuntimeEnvironment.getApplication());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        MainActivity main = Screens.start();
        // a push adds to the count that the home screen stored from the server
        Async.value(AppDatabase.getInstance(main).notificationCountDao().select(), c -> c != null && me.equals(c.getUserId()));
        // Type "2" is the follow push, as the notification title and text checked below show.
        service.onMessageReceived(push("2", me, "follower"));
        service.onMessageReceived(push("3", me, "commenter"));
        until(() -> badgeShows(main, "2"));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the app is in the foreground, pushes change the badge only and post no system
        // notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // With every screen closed, the same push is shown as a system notification with the
        // follow title and text.
        Screens.closeAll();
        service.onMessageReceived(push("2", me, "follower"));
        until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.notification_follow_title), shadowOf(shown).getContentTitle().toString());
        assertEquals(String.format(main.getString(R.string.notification_follow), "follower"),
                shadowOf(shown).getContentText().toString());
        // a follower without a profile photo may send no path at all
        RemoteMessage bare = push("2", me, "newcomer");
        // Removing the key, rather than leaving it blank, covers a push whose data has no profile
        // path at all.
        bare.getData().remove("profile_path");
        service.onMessageReceived(bare);
        until(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> String.format(
                main.getString(R.string.notification_follow), "newcomer").equals(shadowOf(n).getContentText().toString())));
    }
}
