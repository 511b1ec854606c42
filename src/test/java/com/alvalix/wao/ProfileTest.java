/*
 * Follows a post's author from a post reader to their profile, then follows and unfollows them,
 * and opens their follower and following lists. The server seeds one admirer following the star
 * and the star following an idol. That gives a follower count of 1 and one row in each list. Every
 * step is checked both on screen and on the server, and the profile helper reads the server's view
 * of the star as seen by me.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.list;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.row;
import static com.alvalix.wao.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.PagedUserRequest2;
import com.alvalix.wao.network.model.TargetUserRequest;
import com.alvalix.wao.network.model.UserProfileInfo;
import com.alvalix.wao.post.ReadPostActivity;
import com.alvalix.wao.user.FollowActivity;
import com.alvalix.wao.user.FollowerListFragment;
import com.alvalix.wao.user.FollowingListFragment;
import com.alvalix.wao.user.UserProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Another user's profile, reached from a post's author: follow, unfollow, and their follow lists. */
public class ProfileTest extends ScreenTest {



    /**
     * Fetches the target user's profile info as seen by the given viewer.
     */
    private UserProfileInfo profile(String target, String viewer) throws Exception {
        return api.getUserProfileInfo(new TargetUserRequest(target, viewer)).execute().body();
    }

    @Test
    public void aPostsAuthorIsFollowedAndUnfollowedAndTheirListsShowTheRightUsers() throws Exception {
        String me = Screens.signedIn("fan", false);
        String star = Screens.other("star");
        String admirer = Screens.other("admirer");
        String idol = Screens.other("idol");
        // The first argument is followed by the second: the admirer follows the star, and the star
        // follows the idol.
        api.followByLanguage(new FollowLanguageRequest(star, admirer, "en")).execute();
        api.followByLanguage(new FollowLanguageRequest(idol, star, "en")).execute();
        String post = Screens.post(star, "earth", "sunset", "#sky");

        ReadPostActivity reader = open(ReadPostActivity.class,
                ReadPostActivity.getIntent(RuntimeEnvironment.getApplication(), "earth", post));
        RecyclerView posts = reader.findViewById(R.id.recycler_view);
        later();
        row(posts, 0).findViewById(R.id.profile_view).performClick();
        Intent opened = started(UserProfileActivity.class);
        assertEquals(star, opened.getStringExtra("user_id"));
        UserProfileActivity profile = open(UserProfileActivity.class, opened);
        TextView followers = profile.findViewById(R.id.follower_count);
        View add = profile.findViewById(R.id.add_button);
        until(() -> "1".equals(followers.getText().toString()) && add.getVisibility() == View.VISIBLE);

        later();
        add.performClick();
        until(() -> "2".equals(followers.getText().toString()));
        assertEquals(2, profile(star, me).getFollowerCount());
        // Following also leaves a type-2 notification on the star's list that names me as the
        // target.
        assertTrue(api.searchNotification(new PagedUserRequest2(star, 1, 20)).execute().body().stream()
                .anyMatch(n -> n.getType() == 2 && n.getTargetId().equals(me)));
        View minus = profile.findViewById(R.id.minus_button);
        // After following, the minus button appears. Unfollowing brings the count back from 2 to
        // 1.
        until(() -> minus.getVisibility() == View.VISIBLE);
        later();
        minus.performClick();
        until(() -> "1".equals(followers.getText().toString()));
        assertEquals(1, profile(star, me).getFollowerCount());

        later();
        followers.performClick();
        Intent lists = started(FollowActivity.class);
        // Tapping the follower count opens the follow screen on page 0, the follower list.
        assertEquals(0, lists.getIntExtra("page_index", -1));
        FollowActivity follow = open(FollowActivity.class, lists);
        RecyclerView followerList = list(follow, FollowerListFragment.class);
        until(() -> followerList.getAdapter() != null && followerList.getAdapter().getItemCount() == 1);
        assertEquals(admirer, Screens.text(followerList, 0, R.id.user_id));
        ((ViewPager) follow.findViewById(R.id.follow_view_pager)).setCurrentItem(1);
        RecyclerView followingList = list(follow, FollowingListFragment.class);
        until(() -> followingList.getAdapter() != null && followingList.getAdapter().getItemCount() == 1);
        assertEquals(idol, Screens.text(followingList, 0, R.id.user_id));
    }
}
