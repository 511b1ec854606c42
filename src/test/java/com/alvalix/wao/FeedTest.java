/*
 * Checks the feed tab in two tests. The first waits for the notice text with no user and again
 * with a user who follows nobody. The second uses two followed authors to check post order, a like
 * and an unlike both on screen and on the server, and two reports in a row. The notice helper
 * reads the shared text view only while it is visible.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Async.untilLater;
import static com.alvalix.wao.Screens.dialog;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.row;
import static com.alvalix.wao.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.UserPostPayload;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The feed tab (FollowPostFragment): followed users' posts, likes and reports. */
public class FeedTest extends ScreenTest {


    /**
     * A hidden notice reads as an empty string, so a wait for a message string cannot pass while
     * nothing is shown.
     */
    private static String notice(View feed) {
        TextView text = feed.findViewById(R.id.text);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void theFeedAsksToSignInThenToFollow() throws Exception {
        Screens.signedOut();
        MainActivity main = Screens.start();
        View feed = Screens.tab(main, R.id.navigation_feed);
        until(() -> main.getString(R.string.follow_error_login).equals(notice(feed)));

        Screens.signedIn("lonely", false);
        MainActivity again = Screens.start();
        View empty = Screens.tab(again, R.id.navigation_feed);
        // untilLater, unlike the signed-out wait above, also moves the looper's clock forward for
        // delayed work.
        untilLater(() -> again.getString(R.string.follow_error_follow).equals(notice(empty)));
    }

    @Test
    public void theFeedShowsFollowedPostsNewestFirstWithLikesAndReports() throws Exception {
        String me = Screens.signedIn("reader", false);
        String bob = Screens.other("bob");
        String cat = Screens.other("cat");
        // The reader follows bob and cat, so all four posts below should reach the feed.
        api.followByLanguage(new FollowLanguageRequest(bob, me, "en")).execute();
        api.followByLanguage(new FollowLanguageRequest(cat, me, "en")).execute();
        Screens.post(bob, "trash", "bottles", "#beach");
        Screens.post(cat, "trash", "cans", "#beach");
        Screens.post(bob, "earth", "smoke", "#air");
        // The posts are made in this order and the feed is expected to reverse it: oil, made last,
        // comes first and bottles last.
        String oil = Screens.post(cat, "human", "oil", "#sea");

        MainActivity main = Screens.start();
        RecyclerView list = Screens.tab(main, R.id.navigation_feed).findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 4);
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            bodies.add(text(list, i, R.id.body_text));
        }
        assertEquals(List.of("oil", "smoke", "cans", "bottles"), bodies);

        row(list, 0).findViewById(R.id.like_view).performClick();
        until(() -> "1".equals(text(list, 0, R.id.like_count)));
        assertEquals(1, api.searchSinglePost(new UserPostPayload(me, oil)).execute().body().getMLikeFill());
        later();
        // Once liked, the row shows the filled icon, and tapping it takes the like back.
        row(list, 0).findViewById(R.id.like_fill_view).performClick();
        until(() -> "0".equals(text(list, 0, R.id.like_count)));
        assertEquals(0, api.searchSinglePost(new UserPostPayload(me, oil)).execute().body().getMLikeCount());

        // The same report runs twice on the same post: the first shows report_success, the second
        // report_already.
        for (int report : new int[]{R.string.report_success, R.string.report_already}) {
            row(list, 0).findViewById(R.id.more_view).performClick();
            dialog().findViewById(R.id.button_report).performClick();
            dialog().findViewById(R.id.button_reason1).performClick();
            Screens.shows(main, report);
        }
    }
}
