/*
 * Covers three ways into a post. The first is the topic reader opened from the photo wall. The
 * second is the signed-in user's own post, edited and deleted from the Me tab. The third is
 * another user's post opened from their profile. Each test seeds posts through Screens and then
 * checks the screens against the server through api. Results between activities are passed by hand
 * with receiveResult, because Robolectric does not deliver them on its own. photos and emptyList
 * give the wall's current PagedList, or an empty one when the adapter has none yet, so the wait
 * condition never meets null.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.dialog;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.row;
import static com.alvalix.wao.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.UserPostPayload;
import com.alvalix.wao.photo.PhotoFragment;
import com.alvalix.wao.post.CommentActivity;
import com.alvalix.wao.post.EditPostActivity;
import com.alvalix.wao.post.ReadPostActivity;
import com.alvalix.wao.post.SingleMyPostActivity;
import com.alvalix.wao.post.SinglePostActivity;
import com.alvalix.wao.user.UserProfileActivity;

import org.junit.Test;

/** Reading posts by topic from the photo wall, and the signed-in user's own post: edit and delete. */
public class PostsTest extends ScreenTest {



    @Test
    public void theTopicReaderOpensAtTheTappedPhoto() throws Exception {
        // Two posts by one author in the "trash" topic, older made first.
        String viewer = Screens.signedIn("viewer", false);
        String author = Screens.other("author");
        String older = Screens.post(author, "trash", "older", "#beach");
        String newer = Screens.post(author, "trash", "newer", "#beach");
        MainActivity main = Screens.start();
        ((ViewPager) Screens.tab(main, R.id.navigation_photo).findViewById(R.id.view_pager)).setCurrentItem(0);
        // A one-element array lets the wait lambda below store the wall it finds, since a lambda
        // cannot assign a local.
        RecyclerView[] wall = new RecyclerView[1];
        until(() -> {
            // Searches every fragment for the PhotoFragment whose "photo_wall" argument is "trash"
            // and whose view exists; the wait ends once newer is on that wall.
            for (Fragment page : Screens.fragments(main.getSupportFragmentManager())) {
                if (page instanceof PhotoFragment && "trash".equals(page.requireArguments().getString("photo_wall"))
                        && page.getView() != null) {
                    wall[0] = page.getView().findViewById(R.id.photo_list);
                }
            }
            return wall[0] != null && photos(wall[0]).stream().anyMatch(p -> p.getMPostId().equals(newer));
        });
        // the wall keeps the cache's order, oldest first
        PagedList<Photo> photos = photos(wall[0]);
        // at ends as the last index holding newer; the wait above ensures newer is listed, so at
        // is never -1 here.
        int at = -1;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getMPostId().equals(newer)) {
                at = i;
            }
        }
        // Oldest-first order puts older just before newer, at position at - 1.
        assertEquals(older, photos.get(at - 1).getMPostId());
        row(wall[0], at).performClick();

        Intent read = started(ReadPostActivity.class);
        // The tapped photo opens the reader at that post, and its first row must be newer.
        assertEquals(newer, read.getStringExtra("post_id"));
        ReadPostActivity reader = open(ReadPostActivity.class, read);
        RecyclerView posts = reader.findViewById(R.id.recycler_view);
        until(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        assertEquals("newer", Screens.text(posts, 0, R.id.body_text));

        // the reader likes the post and follows its author
        later();
        // A like raises the row's count to 1, and following hides follow_view.
        row(posts, 0).findViewById(R.id.like_view).performClick();
        until(() -> "1".equals(Screens.text(posts, 0, R.id.like_count)));
        row(posts, 0).findViewById(R.id.follow_view).performClick();
        until(() -> row(posts, 0).findViewById(R.id.follow_view).getVisibility() == View.GONE);
        // The server must count the viewer as the author's one follower.
        assertEquals(1, api.getUserProfileInfo(new com.alvalix.wao.network.model.TargetUserRequest(author, viewer))
                .execute().body().getFollowerCount());
        // turned, the screen keeps one reader rather than stacking a second
        ReadPostActivity turned = Screens.controller(reader).recreate().get();
        // Exactly one ReadPostFragment after recreate.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.alvalix.wao.post.ReadPostFragment).count());

        // signed out, a report asks to sign in instead of going out with no user
        Screens.signedOut();
        RecyclerView shown = turned.findViewById(R.id.recycler_view);
        until(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
        row(shown, 0).findViewById(R.id.more_view).performClick();
        dialog().findViewById(R.id.button_report).performClick();
        dialog().findViewById(R.id.button_reason1).performClick();
        Screens.shows(turned, R.string.sign_in_require);
    }

    /**
     * The adapter is cast to PagedListAdapter<Photo, ?>; with no adapter or no current list,
     * emptyList stands in, cast through PagedList<?>.
     */
    @SuppressWarnings("unchecked")
    private static PagedList<Photo> photos(RecyclerView wall) {
        PagedList<Photo> list = wall.getAdapter() == null ? null
                : ((PagedListAdapter<Photo, ?>) wall.getAdapter()).getCurrentList();
        return list == null ? (PagedList<Photo>) (PagedList<?>) emptyList() : list;
    }

    /**
     * A PagedList of zero items with page size 1. Both executors run tasks on the calling thread,
     * so build() returns at once with no background thread.
     */
    private static PagedList<?> emptyList() {
        return new PagedList.Builder<>(new androidx.paging.PositionalDataSource<Object>() {
            @Override
            public void loadInitial(LoadInitialParams params, LoadInitialCallback<Object> callback) {
                // No data, at position 0, with a total count of 0.
                callback.onResult(java.util.Collections.emptyList(), 0, 0);
            }

            @Override
            public void loadRange(LoadRangeParams params, LoadRangeCallback<Object> callback) {
                callback.onResult(java.util.Collections.emptyList());
            }
        }, 1).setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
    }

    @Test
    public void myPostIsEditedAndDeletedFromTheMeTab() throws Exception {
        String me = Screens.signedIn("owner", false);
        String id = Screens.post(me, "earth", "trees", "#green");
        MainActivity main = Screens.start();
        View account = Screens.tab(main, R.id.navigation_account);
        RecyclerView grid = account.findViewById(R.id.recycler_view);
        TextView postCount = account.findViewById(R.id.post_count);
        // The Me tab must show the single post in its grid and "1" as the post count before the
        // tap.
        until(() -> grid.getAdapter().getItemCount() == 1 && "1".equals(postCount.getText().toString()));
        row(grid, 0).findViewById(R.id.square_photo).performClick();
        Intent opened = started(SingleMyPostActivity.class);
        SingleMyPostActivity mine = open(SingleMyPostActivity.class, opened);
        TextView body = mine.findViewById(R.id.body_text);
        TextView tags = mine.findViewById(R.id.tag);
        until(() -> "trees".equals(body.getText().toString()));

        mine.findViewById(R.id.more_view).performClick();
        dialog().findViewById(R.id.button_edit).performClick();
        Intent editing = started(EditPostActivity.class);
        EditPostActivity edit = open(EditPostActivity.class, editing);
        TextView bodyInput = edit.findViewById(R.id.text_body_edit_text);
        // An empty body is refused with post_error_text_count on the body field.
        bodyInput.setText("");
        later();
        edit.findViewById(R.id.button_edit_post).performClick();
        assertEquals(edit.getString(R.string.post_error_text_count), String.valueOf(bodyInput.getError()));
        bodyInput.setText("trees and rivers");
        ((TextView) edit.findViewById(R.id.tag_edit_text)).setText("#green #river");
        later();
        edit.findViewById(R.id.button_edit_post).performClick();
        until(edit::isFinishing);
        // The edit screen's result, handed to SingleMyPostActivity, is what the updated body and
        // tags shown next depend on.
        shadowOf(mine).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("trees and rivers", body.getText().toString());
        assertEquals("#green #river", tags.getText().toString());
        Post saved = api.searchSinglePost(new UserPostPayload(me, id)).execute().body();
        assertEquals("trees and rivers", saved.getMBodyText());
        assertEquals("#green #river", saved.getMTag());

        mine.findViewById(R.id.more_view).performClick();
        dialog().findViewById(R.id.button_delete).performClick();
        dialog().findViewById(R.id.button_delete).performClick();
        until(mine::isFinishing);
        // A deleted post still comes back from searchSinglePost, as a Post with an empty id.
        assertEquals("", api.searchSinglePost(new UserPostPayload(me, id)).execute().body().getMPostId());
        // Passing the delete result to MainActivity is what empties the grid and sets the count to
        // "0".
        shadowOf(main).receiveResult(opened, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        until(() -> grid.getAdapter().getItemCount() == 0 && "0".equals(postCount.getText().toString()));
    }

    @Test
    public void anotherUsersPostFromTheirProfileIsLikedCommentedAndReported() throws Exception {
        String me = Screens.signedIn("visitor", false);
        String author = Screens.other("painter");
        Screens.post(author, "human", "mural", "#wall");
        String latest = Screens.post(author, "human", "canvas", "#art");
        // The profile is opened directly with the author's "user_id" extra.
        UserProfileActivity profile = open(UserProfileActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                        .putExtra("user_id", author));
        RecyclerView grid = profile.findViewById(R.id.recycler_view);
        until(() -> grid.getAdapter().getItemCount() == 2);
        later();
        row(grid, 0).findViewById(R.id.square_photo).performClick();
        Intent opened = started(SinglePostActivity.class);
        // Grid row 0 is the latest post, canvas.
        assertEquals(latest, opened.getStringExtra("post_id"));
        SinglePostActivity post = open(SinglePostActivity.class, opened);
        TextView likes = post.findViewById(R.id.like_count);
        TextView comments = post.findViewById(R.id.comment_count);
        until(() -> "canvas".equals(((TextView) post.findViewById(R.id.body_text)).getText().toString()));

        post.findViewById(R.id.like_view).performClick();
        until(() -> "1".equals(likes.getText().toString()));
        // The like must also reach the server's like count.
        assertEquals(1, api.searchSinglePost(new UserPostPayload(me, latest)).execute().body().getMLikeCount());

        post.findViewById(R.id.comment_view).performClick();
        Intent commenting = started(CommentActivity.class);
        CommentActivity comment = open(CommentActivity.class, commenting);
        TextView input = comment.findViewById(R.id.comment_edit_text);
        input.setText("grea");
        input.append("t");
        comment.findViewById(R.id.button_comment).performClick();
        RecyclerView list = comment.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 1);
        // CommentActivity's result, handed back, sets the post's comment_count to "1".
        shadowOf(post).receiveResult(commenting, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        assertEquals("1", comments.getText().toString());

        post.findViewById(R.id.more_view).performClick();
        dialog().findViewById(R.id.button_report).performClick();
        // A second report reason, after the first reason used in the other tests.
        dialog().findViewById(R.id.button_reason2).performClick();
        Screens.shows(post, R.string.report_success);
    }
}
