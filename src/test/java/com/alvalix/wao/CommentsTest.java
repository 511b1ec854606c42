/*
 * Exercises CommentActivity in one long test. The server is seeded through api with a follow, a
 * post, 21 top-level comments and two replies to the first. The screen is then reached from the
 * feed, and every action on it is checked twice: by its rows, through find, and by reading the
 * server back, through comments. The steps share one list and one input field, and each relies on
 * the state left by the step before it, so their order matters.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Async.untilLater;
import static com.alvalix.wao.Screens.dialog;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.row;
import static com.alvalix.wao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.wao.network.model.Comment;
import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.PostCommentLanguageRequest;
import com.alvalix.wao.network.model.PostReplyPageRequest;
import com.alvalix.wao.post.CommentActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import java.util.List;

/** The comments of a post, opened from the feed: paging, posting, replies, likes, deleting and reports. */
public class CommentsTest extends ScreenTest {
    /**
     * Linear scan of adapter positions by the text in R.id.comment. The result is -1 when absent,
     * which is what the "< 0" waits test for after a delete.
     */
    private static int find(RecyclerView list, String comment) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (comment.equals(text(list, i, R.id.comment))) {
                return i;
            }
        }
        return -1;
    }

    private List<Comment> comments(String post, String me, String parent) throws Exception {
        // An empty parent asks for top-level comments and a comment id for that comment's replies,
        // as the uses below show.
        return api.searchComment(new PostReplyPageRequest(post, me, parent, 0, 1, 100)).execute().body();
    }

    @Test
    public void commentsPageOnAndArePostedRepliedLikedDeletedAndReported() throws Exception {
        String me = Screens.signedIn("critic", false);
        String poet = Screens.other("poet");
        api.followByLanguage(new FollowLanguageRequest(poet, me, "en")).execute();
        String post = Screens.post(poet, "earth", "poem", "#verse");
        for (int i = 1; i <= 21; i++) {
            api.postCommentByLanguage(new PostCommentLanguageRequest(post, "", poet, "c" + i, "en")).execute();
        }
        // The server lists c1 first, so first is c1's id; r1 and r2 and the reply typed later hang
        // under it.
        String first = comments(post, me, "").get(0).getCommentId();
        for (int i = 1; i <= 2; i++) {
            api.postCommentByLanguage(new PostCommentLanguageRequest(post, first, poet, "r" + i, "en")).execute();
        }

        MainActivity main = Screens.start();
        RecyclerView feed = Screens.tab(main, R.id.navigation_feed).findViewById(R.id.recycler_view);
        // The feed's count includes replies: 21 comments plus 2 replies gives 23.
        until(() -> "23".equals(text(feed, 0, R.id.comment_count)));
        row(feed, 0).findViewById(R.id.comment_view).performClick();
        CommentActivity comments = open(CommentActivity.class);
        // The first page holds 20 of the 21 top-level comments; scrolling to 100_000, past any
        // content height, brings the 21st.
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        // once the rows are laid out (the frames run with the clock), a scroll loads the next page
        untilLater(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() == 20);
        ((NestedScrollView) comments.findViewById(R.id.nested_scroll_view)).scrollTo(0, 100_000);
        until(() -> list.getAdapter().getItemCount() == 21);

        // an emptied field is refused
        TextView input = comments.findViewById(R.id.comment_edit_text);
        // Text typed and then cleared leaves an empty field, which the send button refuses with
        // comment_error_count.
        TextInputLayout inputLayout = comments.findViewById(R.id.comment_input);
        input.setText("nice poe");
        input.append("m");
        input.setText("");
        comments.findViewById(R.id.button_comment).performClick();
        assertEquals(comments.getString(R.string.comment_error_count), String.valueOf(inputLayout.getError()));
        // the first letter typed is enough to send
        input.append("n");
        // One character is enough to enable sending.
        assertTrue(comments.findViewById(R.id.button_comment).isEnabled());
        input.setText("nice poe");
        input.append("m");
        comments.findViewById(R.id.button_comment).performClick();
        until(() -> find(list, "nice poem") >= 0);
        assertTrue(comments(post, me, "").stream().anyMatch(c -> c.getComment().equals("nice poem")));

        // a reply to c1, then c1's other replies
        later();
        // Tapping a comment's comment_view starts a reply, prefilling "@author " into the input.
        row(list, find(list, "c1")).findViewById(R.id.comment_view).performClick();
        assertEquals("@" + poet + " ", input.getText().toString());
        input.append("thanks");
        comments.findViewById(R.id.button_comment).performClick();
        // The new reply must sit directly below c1.
        until(() -> find(list, "@" + poet + " thanks") == find(list, "c1") + 1);
        assertTrue(comments(post, me, first).stream().anyMatch(c -> c.getComment().equals("@" + poet + " thanks")));
        TextView more = row(list, find(list, "c1")).findViewById(R.id.comment_text);
        // The "more" link is expected to read the string for 2 replies, those already on the
        // server.
        assertEquals(comments.getString(R.string.comment_text, 2), more.getText().toString());
        more.performClick();
        until(() -> find(list, "r1") > find(list, "c1") && find(list, "r2") > find(list, "c1"));

        // like and unlike c2
        row(list, find(list, "c2")).findViewById(R.id.like_view).performClick();
        until(() -> "1".equals(text(list, find(list, "c2"), R.id.like_count)));
        // Index 1 is c2 in the server's order, with c1 at 0.
        assertEquals(1, comments(post, me, "").get(1).getLikeFill());
        later();
        // A liked row shows like_fill_view in place of like_view, so unliking taps that one.
        row(list, find(list, "c2")).findViewById(R.id.like_fill_view).performClick();
        until(() -> "0".equals(text(list, find(list, "c2"), R.id.like_count)));
        assertEquals(0, comments(post, me, "").get(1).getLikeCount());

        // delete my comment
        row(list, find(list, "nice poem")).findViewById(R.id.more_view).performClick();
        // button_delete is tapped twice, once in the row's menu and once in the dialog that
        // follows.
        dialog().findViewById(R.id.button_delete).performClick();
        dialog().findViewById(R.id.button_delete).performClick();
        until(() -> find(list, "nice poem") < 0);
        assertFalse(comments(post, me, "").stream().anyMatch(c -> c.getComment().equals("nice poem")));

        // report another's comment twice
        for (int report : new int[]{R.string.report_success, R.string.report_already}) {
            // The same comment reported twice gives report_success the first time and
            // report_already the second.
            row(list, find(list, "c3")).findViewById(R.id.more_view).performClick();
            dialog().findViewById(R.id.button_report).performClick();
            dialog().findViewById(R.id.button_reason1).performClick();
            Screens.shows(comments, report);
        }

        // back on the feed: one comment and one reply posted, one comment deleted
        Screens.controller(comments).pause().stop().destroy();
        until(() -> "24".equals(text(feed, 0, R.id.comment_count)));
    }
}
