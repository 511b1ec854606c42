/*
 * Checks, under Robolectric, that each DAO's inserts, targeted updates and deletes show up in what
 * its queries return. Writes run through background, live queries are read with value and a
 * predicate that names the awaited state, and paged queries are read through page. Each test first
 * clears the tables it uses, so rows left by another test cannot change its counts or order.
 */
package com.alvalix.wao.db;

import static com.alvalix.wao.Async.background;
import static com.alvalix.wao.Async.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.paging.DataSource;
import androidx.room.paging.LimitOffsetDataSource;

import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.network.model.MyProfileInfo;
import com.alvalix.wao.network.model.NotificationCount;
import com.alvalix.wao.network.model.Photo;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.UserProfileInfo;
import com.alvalix.wao.network.model.UserProfilePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        // Nothing here closes or resets the database, which is why each test starts with deletes.
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static <T> List<T> page(DataSource.Factory<Integer, T> factory) throws Exception {
        // Loads rows 0 to 19 straight from a new data source. The cast needs Room's limit-offset
        // source, and a query that matches more than 20 rows is cut off.
        return background(() -> ((LimitOffsetDataSource<T>) factory.create()).loadRange(0, 20));
    }

    @Test
    public void signedInUserIsStoredUpdatedAndCleared() throws Exception {
        background(() -> {
            db.userDao().deleteAll();
            // Every update below is keyed by u1, this row's id.
            db.userDao().insertUser(new UserEntity2("u1", "a@b.c", "Ann", "", "", 1, 10, 0, 30, 1, "email", "token",
                    false, true, true, true, true, true, false));
            db.userDao().updateNameAgeSex("u1", "Anna", 31, 2);
            db.userDao().updateNotificationFollow("u1", false);
            db.userDao().updateLevelAndPoint("u1", 2, 25);
        });
        // Waiting for the name Anna keeps a row from before updateNameAgeSex from satisfying the
        // read.
        UserEntity2 user = value(db.userDao().selectUser(), u -> u != null && "Anna".equals(u.getName()));
        assertEquals(31, user.getAge());
        assertEquals(2, user.getSex());
        assertFalse(user.getNotificationFollow());
        // This flag was inserted true and never updated, so updateNotificationFollow must change
        // the follow flag alone.
        assertTrue(user.getNotificationComment());
        assertEquals(25, user.getActivityPoint());
        assertEquals(25, (int) background(() -> db.userDao().getUserActivityPoint("u1")));

        background(() -> db.userDao().deleteAll());
        // After deleteAll the live query holds null.
        assertNull(value(db.userDao().selectUser(), Objects::isNull));
    }

    @Test
    public void postsArePagedByMainTypeAndUpdatedInPlace() throws Exception {
        background(() -> {
            db.postDao().delete();
            db.postDao().insert(Arrays.asList(
                    new Post("p1", "u1", "", "daily", "s", "hi", "", "/1.jpg", 0, 0, 0, 0, "2026-01-01T00:00:00.000Z", 1),
                    new Post("p2", "u2", "", "food", "s", "yum", "", "/2.jpg", 0, 0, 0, 0, "2026-01-01T00:00:00.000Z", 2)));
            // Only p1 changes: like fill 1, like count 5 and comment count 2.
            db.postDao().updatePostLikeFill("p1", 1, 5);
            db.postDao().updateCommentCount("p1", 2);
        });
        List<Post> daily = page(db.postDao().postByType("daily"));
        assertEquals(1, daily.size());
        assertEquals(1, daily.get(0).getMLikeFill());
        assertEquals(5, daily.get(0).getMLikeCount());
        assertEquals(2, daily.get(0).getMCommentCount());

        background(() -> db.postDao().delete());
        // Whatever '%' matches in postByType, the first page must be empty after delete.
        assertTrue(page(db.postDao().postByType("%")).isEmpty());
    }

    @Test
    public void photosAreDeletedByPostAndByType() throws Exception {
        background(() -> {
            db.photoDao().delete();
            db.photoDao().insert(Arrays.asList(
                    new Photo("p1", "u1", "daily", "s", null, "/1.jpg", "/1t.jpg", 3),
                    new Photo("p2", "u1", "daily", "s", "t", "/2.jpg", "/2t.jpg", 1),
                    new Photo("p3", "u2", "food", "s", "t", "/3.jpg", "/3t.jpg", 2)));
        });
        List<Photo> daily = page(db.photoDao().photoByType("daily"));
        // p2 was inserted after p1 yet comes first, so photoByType does not return rows in
        // insertion order.
        assertEquals(Arrays.asList("p2", "p1"), Arrays.asList(daily.get(0).getMPostId(), daily.get(1).getMPostId()));
        // Only p1 was built with a null title, and it reads back as null, not as an empty string.
        assertNull(daily.get(1).getMTitle());

        // deleteOne removes p2 only; deleteByType then empties daily while food's p3 stays.
        background(() -> db.photoDao().deleteOne("p2"));
        assertEquals(1, page(db.photoDao().photoByType("daily")).size());
        background(() -> db.photoDao().deleteByType("daily"));
        assertTrue(page(db.photoDao().photoByType("daily")).isEmpty());
        assertEquals(1, page(db.photoDao().photoByType("food")).size());
    }

    @Test
    public void viewedProfileKeepsFollowerAndFollowingCountsApart() throws Exception {
        background(() -> {
            db.userProfileInfoDao().delete();
            db.userProfileInfoDao().insert(new UserProfileInfo("u2", "Bo", "hello", "/bo.jpg", 1, 0, 4, 0, 0, 0));
            // The counts 7 and 3 differ, so the asserts fail if updateFollowCount swaps the two
            // columns.
            db.userProfileInfoDao().updateFollowCount("u2", 7, 3);
            db.userProfileInfoDao().follow("u2");
        });
        // follow sets the follower flag to 1 and unfollow sets it to 0; each read waits for the
        // flag it expects.
        UserProfileInfo info = value(db.userProfileInfoDao().select("u2"), i -> i != null && i.getFollower() == 1);
        assertEquals(7, info.getFollowerCount());
        assertEquals(3, info.getFollowingCount());

        background(() -> db.userProfileInfoDao().unfollow("u2"));
        assertEquals(0, value(db.userProfileInfoDao().select("u2"), i -> i != null && i.getFollower() == 0).getFollower());
    }

    @Test
    public void singleRowCachesAreReplacedAndCleared() throws Exception {
        background(() -> {
            db.myProfileInfoDao().delete();
            // Both rows have id u1, and the keyless select returns the second one, at level 2 with
            // 20 points.
            db.myProfileInfoDao().insert(new MyProfileInfo("u1", 1, 10, 2, 3, 4));
            db.myProfileInfoDao().insert(new MyProfileInfo("u1", 2, 20, 2, 3, 4));
            db.userProfilePathDao().delete();
            db.userProfilePathDao().insert(new UserProfilePath("u1", "/a.jpg"));
            db.userProfilePathDao().insert(new UserProfilePath("u2", "/b.jpg"));
            db.notificationCountDao().delete();
            db.notificationCountDao().insert(new NotificationCount("u1", 3, "success"));
            // addCount adds to the stored count: 3 + 2 = 5.
            db.notificationCountDao().addCount("u1", 2);
        });
        assertEquals(20, value(db.myProfileInfoDao().select(), p -> p != null && p.getLevel() == 2).getActivityPoint());
        assertEquals("/b.jpg", value(db.userProfilePathDao().select("u2"), Objects::nonNull).getProfilePath());
        assertEquals(5, value(db.notificationCountDao().select(), c -> c != null && c.getCount() == 5).getCount());

        background(() -> db.myProfileInfoDao().delete());
        assertNull(value(db.myProfileInfoDao().select(), Objects::isNull));
    }
}
