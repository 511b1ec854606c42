/*
 * Drives the chat screens with three helpers: one reads a room's message texts, one types and
 * sends a message, and one opens a fresh lobby expecting exactly one chat. Each test signs users
 * in through Screens, opens activities and polls with Async.until until the screen matches,
 * sometimes checking the server through api as well. Screens.closeAll and Screens.signIn switch
 * between users, so the steps inside a test depend on their order.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.background;
import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.row;
import static com.alvalix.wao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.firebase.MessageRoomActivity;
import com.alvalix.wao.network.model.FirebaseChat;
import com.alvalix.wao.network.model.UserIdRequest2;
import com.alvalix.wao.ui.DateUtil2;
import com.alvalix.wao.user.UserProfileActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Two users write to each other: a profile's message icon, the room, the other's lobby. */
public class ChatTest extends ScreenTest {
    /**
     * Collects the text view of every position the adapter counts, in adapter order, so a wait can
     * compare the whole list at once.
     */
    private static List<String> messages(RecyclerView room) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < room.getAdapter().getItemCount(); i++) {
            out.add(text(room, i, R.id.text));
        }
        return out;
    }

    /**
     * The message needs at least one character: the substring calls split off its last one and
     * throw on an empty string.
     */
    private static void send(MessageRoomActivity room, String message) {
        TextView input = room.findViewById(R.id.message_edit_text);
        // the send button follows the text as it stood before each change, as typing goes
        input.setText(message.substring(0, message.length() - 1));
        input.append(message.substring(message.length() - 1));
        room.findViewById(R.id.button_send).performClick();
    }

    /**
     * Opens a new MainActivity on the message tab; the signed-in user must have exactly one chat
     * or the wait fails after ten seconds.
     */
    private static View lobbyRow(String writer) {
        View lobby = Screens.tab(Screens.start(), R.id.navigation_message);
        RecyclerView chats = lobby.findViewById(R.id.recycler_view);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1);
        assertEquals(writer, text(chats, 0, R.id.user_id));
        return row(chats, 0);
    }

    @Test
    public void twoUsersExchangeMessagesAndTheLobbyCountsUnreadOnes() throws Exception {
        String reader = Screens.signedIn("reader", false);
        String writer = Screens.signedIn("writer", false);
        UserProfileActivity profile = open(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", reader));
        View icon = profile.findViewById(R.id.message_view);
        until(() -> icon.getVisibility() == View.VISIBLE);
        later();
        icon.performClick();
        MessageRoomActivity room = open(MessageRoomActivity.class);
        assertTrue(room.findViewById(R.id.button_send).getWidth() > 0);
        RecyclerView list = room.findViewById(R.id.recycler_view);
        // Sending with an empty input must add nothing, so the adapter stays at zero after the
        // looper idles.
        room.findViewById(R.id.button_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        send(room, "hello");
        until(() -> messages(list).equals(List.of("hello")));
        assertEquals(1, api.getMessageCount(new UserIdRequest2(reader)).execute().body().get(0).getCount());

        Screens.closeAll();
        Screens.signIn(reader, false);
        View chat = lobbyRow(writer);
        assertEquals("hello", ((TextView) chat.findViewById(R.id.text)).getText().toString());
        // Before the room is opened, the reader's row shows the unread badge with 1.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.count).getVisibility());
        assertEquals("1", ((TextView) chat.findViewById(R.id.count)).getText().toString());
        // Opening the room is what the next lobby check relies on to drop the unread count.
        chat.performClick();
        RecyclerView read = open(MessageRoomActivity.class).findViewById(R.id.recycler_view);
        until(() -> messages(read).equals(List.of("hello")));

        // once read, a new lobby shows no unread count
        Screens.closeAll();
        View again = lobbyRow(writer);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.count).getVisibility());
        later();
        again.performClick();
        MessageRoomActivity answer = open(MessageRoomActivity.class);
        RecyclerView answers = answer.findViewById(R.id.recycler_view);
        until(() -> messages(answers).equals(List.of("hello")));
        // The reply lands after the first message, so the room lists oldest first.
        send(answer, "hi there");
        until(() -> messages(answers).equals(List.of("hello", "hi there")));
    }

    @Test
    public void olderChatsLoadAsTheLobbyScrolls() throws Exception {
        String me = Screens.signedIn("popular", false);
        // The chats are written straight into Firebase under chats/<me>, one node per friend keyed
        // me_friendNN, without opening any room.
        DatabaseReference mine = FirebaseDatabase.getInstance().getReference().child("chats").child(me);
        // Times start an hour back and step one minute: friend00 at start, friend39 at start plus
        // 39 minutes, so friend39 is the newest.
        long start = System.currentTimeMillis() - 3_600_000;
        for (int i = 0; i < 40; i++) {
            String friend = String.format("friend%02d", i);
            mine.child(me + "_" + friend).setValue(new FirebaseChat(me + "_" + friend, friend, true, "", 0, "hi",
                    "", DateUtil2.getStringTime(new Date(start + i * 60_000L))));
        }
        RecyclerView chats = Screens.tab(Screens.start(), R.id.navigation_message).findViewById(R.id.recycler_view);
        // the newest thirty first, then the ten before them
        until(() -> {
            if (chats.getAdapter() != null && chats.getAdapter().getItemCount() > 0) {
                // Scrolling to the last row on each pass is what asks the lobby for the older
                // page.
                chats.scrollToPosition(chats.getAdapter().getItemCount() - 1);
            }
            return chats.getAdapter() != null && chats.getAdapter().getItemCount() == 40;
        });
        assertEquals("friend39", text(chats, 0, R.id.user_id));
    }

    @Test
    public void aChatDeletedFromTheLobbyLeavesItAndStaysWithTheOther() throws Exception {
        String keeper = Screens.signedIn("keeper", false);
        String leaver = Screens.signedIn("leaver", false);
        // The room is opened for keeper, the partner in this chat.
        MessageRoomActivity room = open(MessageRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageRoomActivity.class)
                        .putExtra("user_id", keeper));
        RecyclerView list = room.findViewById(R.id.recycler_view);
        send(room, "bye");
        until(() -> messages(list).equals(List.of("bye")));
        // the user's row changing again (a new photo) loads the room once, not twice
        String photo = "http://127.0.0.1/" + leaver + ".jpg";
        // Changes leaver's photo path in the local user table from a worker thread while the room
        // is still open.
        background(() -> AppDatabase.getInstance(room).userDao().updatePath(leaver, photo));
        // Reflection reads the room's private mUserProfilePath to see when the room has taken in
        // the new path.
        java.lang.reflect.Field seen = MessageRoomActivity.class.getDeclaredField("mUserProfilePath");
        seen.setAccessible(true);
        until(() -> {
            try {
                return photo.equals(seen.get(room));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // A condition that is already true still idles the main looper once, flushing any reload
        // the change queued before the list is checked.
        until(() -> true);
        assertEquals(List.of("bye"), messages(list));
        Screens.closeAll();

        RecyclerView chats = Screens.tab(Screens.start(), R.id.navigation_message).findViewById(R.id.recycler_view);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1);
        // Long-pressing the row opens a dialog whose delete button removes the chat from this
        // lobby.
        row(chats, 0).performLongClick();
        Screens.dialog().findViewById(R.id.button_delete).performClick();
        until(() -> chats.getAdapter().getItemCount() == 0);

        Screens.closeAll();
        // Signed in as keeper, the lobby still holds the chat with leaver and its last message.
        Screens.signIn(keeper, false);
        assertEquals("bye", ((TextView) lobbyRow(leaver).findViewById(R.id.text)).getText().toString());
    }
}
