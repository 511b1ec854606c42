/*
 * Drives the search and ranking screens against the test API server: each test seeds users, posts
 * and likes through Screens and api, starts MainActivity, follows each click to the activity it
 * starts, and waits with until for lists to fill before checking row texts and started intents.
 * Both helpers rest on Screens: column reads rows through text, which lays the list out first, and
 * search waits out button debounce with later.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.list;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.row;
import static com.alvalix.wao.Screens.started;
import static com.alvalix.wao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalix.wao.network.model.PostMainTypeRequest;
import com.alvalix.wao.post.SinglePostActivity;
import com.alvalix.wao.ranking.LikeRankingActivity;
import com.alvalix.wao.ranking.NationRankingPagerFragment;
import com.alvalix.wao.ranking.RankingActivity;
import com.alvalix.wao.ranking.RankingFragment;
import com.alvalix.wao.ranking.RankingFragment2;
import com.alvalix.wao.search.SearchActivity;
import com.alvalix.wao.search.SearchIdFragment;
import com.alvalix.wao.search.SearchTagFragment;
import com.alvalix.wao.search.TagActivity;
import com.alvalix.wao.user.UserProfileActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Searching users and tags from the home screen, and the rankings. */
public class SearchRankingTest extends ScreenTest {
    /**
     * The item count is read when called, so rows still loading are missed; callers re-run it
     * inside until before asserting on it.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(list, i, id));
        }
        return out;
    }

    /**
     * Without advancing the clock, a search clicked soon after the previous one could fall inside
     * the button's debounce window, and the old results would stay.
     */
    private static void search(SearchActivity search, String query) {
        ((TextView) search.findViewById(R.id.search_edit_text)).setText(query);
        later();
        search.findViewById(R.id.search).performClick();
    }

    @Test
    public void usersAndTagsAreFoundFromTheHomeScreen() throws Exception {
        Screens.signedIn("seeker", false);
        String surfer = Screens.other("surfer");
        // The tag count checked below is 2, so no other post on the server shared by the run may
        // carry this tag; the time-based suffix varies it.
        String tag = "tide" + System.nanoTime() % 100000;
        Screens.post(surfer, "earth", "waves", "#" + tag);
        String second = Screens.post(surfer, "trash", "foam", "#" + tag + " #sea");

        MainActivity main = Screens.start();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = open(SearchActivity.class);
        assertTrue(search.findViewById(R.id.search).getWidth() > 0);
        // A one-character query must be refused with the minimum-length error; String.valueOf
        // turns an absent error into "null", so the assertion fails instead of throwing.
        search(search, "x");
        assertEquals(search.getString(R.string.id_error_min_text),
                String.valueOf(((TextInputLayout) search.findViewById(R.id.search_input)).getError()));

        search(search, surfer);
        RecyclerView users = list(search, SearchIdFragment.class);
        until(() -> users.getAdapter().getItemCount() == 1 && surfer.equals(text(users, 0, R.id.user_id)));
        row(users, 0).findViewById(R.id.user_id).performClick();
        assertEquals(surfer, started(UserProfileActivity.class).getStringExtra("user_id"));

        // Tag results sit on the pager's second page; list also searches child fragment managers,
        // where pager pages live.
        search(search, tag);
        ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView tags = list(search, SearchTagFragment.class);
        until(() -> tags.getAdapter().getItemCount() == 1);
        assertEquals("#" + tag, text(tags, 0, R.id.tag));
        // Both posts carry the tag, so its count is 2; the second post's extra #sea tag does not
        // change it.
        assertEquals("2", text(tags, 0, R.id.tag_count));
        later();
        row(tags, 0).performClick();
        TagActivity tagged = open(TagActivity.class);
        RecyclerView grid = tagged.findViewById(R.id.recycler_view);
        until(() -> grid.getAdapter().getItemCount() == 2);
        later();
        row(grid, 0).findViewById(R.id.square_photo).performClick();
        // The first cell must open the second post, so the tag page is expected to list newer
        // posts first.
        assertEquals(second, started(SinglePostActivity.class).getStringExtra("post_id"));
    }

    @Test
    public void rankingsOrderUsersByActivityAndPostsByLikes() throws Exception {
        // Busy gets 30 posts and calm 25, so both user rankings must place busy above calm.
        Screens.signedIn("judge", false);
        String busy = Screens.other("busy");
        String calm = Screens.other("calm");
        List<String> calmPosts = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            Screens.post(busy, "earth", "busy" + i, "#busy");
            if (i < 25) {
                calmPosts.add(Screens.post(calm, "earth", "calm" + i, "#calm"));
            }
        }
        // a profile photo away from the CloudFront address, with a short path
        api.uploadProfilePhoto(new com.alvalix.wao.network.model.UserPathRequest(busy, "http://127.0.0.1/b.jpg")).execute();
        // calm0 gets one like (from busy) and calm1 three (busy, calm and a new fan), so the like
        // ranking must show calm1 above calm0 with a count of 3.
        String liked = calmPosts.get(0);
        String likedMore = calmPosts.get(1);
        for (String fan : new String[]{busy, calm, Screens.other("fan")}) {
            api.addLike(new PostMainTypeRequest(likedMore, "earth", fan)).execute();
        }
        api.addLike(new PostMainTypeRequest(liked, "earth", busy)).execute();

        MainActivity main = Screens.start();
        main.findViewById(R.id.image_ranking).performClick();
        RankingActivity ranking = open(RankingActivity.class);
        // A visible button_nation_off means the per-user rankings show first; the loop checks
        // RankingFragment2 on page 0, then RankingFragment on page 1.
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.button_nation_off).getVisibility());
        for (Class<? extends Fragment> page : List.<Class<? extends Fragment>>of(RankingFragment2.class, RankingFragment.class)) {
            if (page == RankingFragment.class) {
                ((ViewPager) ranking.findViewById(R.id.view_pager)).setCurrentItem(1);
            }
            RecyclerView people = list(ranking, page);
            until(() -> column(people, R.id.user_id).contains(calm));
            List<String> order = column(people, R.id.user_id);
            assertTrue(order.toString(), order.indexOf(busy) < order.indexOf(calm));
        }
        // Switching to nations must put NationRankingPagerFragment into ranking_view_pager and
        // swap which buttons show.
        ranking.findViewById(R.id.button_nation_off).performClick();
        until(() -> ranking.getSupportFragmentManager().findFragmentById(R.id.ranking_view_pager)
                instanceof NationRankingPagerFragment);
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.button_nation).getVisibility());
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.button_person_off).getVisibility());

        later();
        // MainActivity was opened by this test and stays open under the ranking screen until the
        // test ends, so its like button can still be clicked.
        main.findViewById(R.id.like).performClick();
        LikeRankingActivity likes = open(LikeRankingActivity.class);
        RecyclerView posts = likes.findViewById(R.id.recycler_view);
        until(() -> column(posts, R.id.body_text).contains("calm0"));
        List<String> bodies = column(posts, R.id.body_text);
        assertTrue(bodies.toString(), bodies.indexOf("calm1") < bodies.indexOf("calm0"));
        assertEquals("3", text(posts, bodies.indexOf("calm1"), R.id.like_count));
    }
}
