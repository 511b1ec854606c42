/*
 * Drives each ViewModel built by RepositoryModule's factories against the test server and checks
 * what reaches its LiveData. setUp seeds shared data once per class run, kept in static fields:
 * two users, two posts by the owner under one main type and tag, a follow from the fan to the
 * owner, and one comment by the fan. Later setUps only start the server again. Many checks first
 * call delete to clear the ViewModel's cached rows, then start a search and wait through items or
 * value for the expected rows. The last two tests cover stores that need no server and a search
 * that returns nothing.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Async.value;
import static com.alvalix.wao.TestServer.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;

import com.alvalix.wao.db.entity.SearchKeywordEntity;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.network.ApiService;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.FollowLanguageRequest;
import com.alvalix.wao.network.model.MessageCount;
import com.alvalix.wao.network.model.Notification;
import com.alvalix.wao.network.model.PostCommentLanguageRequest;
import com.alvalix.wao.network.model.PostRecord;
import com.alvalix.wao.network.model.RankingLike;
import com.alvalix.wao.network.model.UserProfile2;
import com.alvalix.wao.network.model.UserProfileInfo;
import com.alvalix.wao.viewmodel.ChatKeywordViewModel;
import com.alvalix.wao.viewmodel.CountViewModel;
import com.alvalix.wao.viewmodel.FollowViewModel;
import com.alvalix.wao.viewmodel.FollowerListViewModel;
import com.alvalix.wao.viewmodel.FollowingListViewModel;
import com.alvalix.wao.viewmodel.IdSearchViewModel;
import com.alvalix.wao.viewmodel.KeywordViewModel;
import com.alvalix.wao.viewmodel.NotificationSearchViewModel;
import com.alvalix.wao.viewmodel.PhotoSearchViewModel;
import com.alvalix.wao.viewmodel.PointCountViewModel;
import com.alvalix.wao.viewmodel.PostSearchViewModel;
import com.alvalix.wao.viewmodel.PostSearchViewModel2;
import com.alvalix.wao.viewmodel.PostSearchViewModel3;
import com.alvalix.wao.viewmodel.PostViewModel;
import com.alvalix.wao.viewmodel.RankingDataViewModel;
import com.alvalix.wao.viewmodel.RankingViewModel;
import com.alvalix.wao.viewmodel.RecordViewModel;
import com.alvalix.wao.viewmodel.TagSearchViewModel;
import com.alvalix.wao.viewmodel.UserCountViewModel;
import com.alvalix.wao.viewmodel.UserInfoViewModel;
import com.alvalix.wao.viewmodel.UserPostSearchViewModel;
import com.alvalix.wao.viewmodel.UserViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * Each screen's chain: ViewModel from RepositoryModule's factory, repository, boundary callback,
 * WaoServiceApiKt, the replacement server, and back through the Room cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryChainsTest {
    /** Set up once on the server: OWNER posts twice, FAN follows OWNER and comments on a post. */
    private static String owner;
    private static String fan;
    private static String mainType;
    private static String tag;
    /**
     * The server's total post count, read once after seeding. The count test accepts any value at
     * least this large, since other tests may upload more posts.
     */
    private static int serverPostCount;

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The static fields outlive a single test, so once owner is set the seed step is skipped.
        // Only the server start and the application lookup run again.
        if (owner != null) {
            return;
        }
        ApiService api = RetrofitClient.getInstance().getService();
        owner = unique("owner");
        fan = unique("fan");
        mainType = unique("type");
        tag = "#" + unique("tag");
        for (String id : Arrays.asList(owner, fan)) {
            // Each profile path is an address built from the user id. The path test later expects
            // exactly this string back.
            api.signUp(new UserProfile2(id, id + "@mail.test", "http://127.0.0.1/" + id + ".jpg", 20, 1, "password", "uid")).execute();
        }
        for (String body : Arrays.asList("first", "second")) {
            api.uploadPost(new PostRecord(owner, mainType, "sub", body, tag, "http://127.0.0.1/" + body + ".jpg")).execute();
        }
        api.followByLanguage(new FollowLanguageRequest(owner, fan, "en")).execute();
        // The first post found under the tag gets the fan's comment, so exactly one of the two
        // posts has a comment count of 1.
        String postId = api.searchTagPost(new com.alvalix.wao.network.model.TagPageQuery(tag, 1, 75)).execute().body()
                .get(0).getMPostId();
        api.postCommentByLanguage(new PostCommentLanguageRequest(postId, "", fan, "nice", "en")).execute();
        serverPostCount = Integer.parseInt(api.getPostCount().execute().body().getCount());
    }

    /**
     * Applies a factory method reference to the application and creates a ViewModel of the given
     * class from that factory.
     */
    private <T extends ViewModel> T model(Function<android.content.Context, ViewModelProvider.Factory> factory, Class<T> type) {
        return factory.apply(app).create(type);
    }

    /**
     * Waits until the paged list holds at least atLeast entries with the entry at index atLeast
     * minus one loaded, then returns the loaded entries in order. Unloaded placeholders are null
     * and are dropped. For example, with atLeast 2, a list of size 2 whose second entry is still
     * null keeps the wait going.
     */
    private static <T> List<T> items(LiveData<PagedList<T>> data, int atLeast) {
        PagedList<T> list = value(data, l -> l != null && l.size() >= atLeast && l.get(atLeast - 1) != null);
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                out.add(list.get(i));
            }
        }
        return out;
    }

    @Test
    public void followFeedShowsPostsOfFollowedUsers() throws Exception {
        PostSearchViewModel feed = model(RepositoryModule.INSTANCE::provideFollowPostViewModelFactory, PostSearchViewModel.class);
        feed.delete();
        feed.searchPost(fan);
        // Every post in the fan's follow feed is the owner's, flagged as followed by the viewer.
        assertTrue(items(feed.getPosts(), 2).stream().allMatch(p -> p.getMUserId().equals(owner) && p.getMFollower() == 1));
    }

    @Test
    public void postListsByMainTypeOwnerAndTag() throws Exception {
        PostViewModel byType = model(RepositoryModule.INSTANCE::providePostViewModelFactory, PostViewModel.class);
        byType.delete();
        byType.searchPost(mainType, fan, "");
        // Of the two posts under the main type, only the commented one has a comment count of 1.
        assertEquals(1, items(byType.getPosts(), 2).stream().filter(p -> p.getMCommentCount() == 1).count());

        PostSearchViewModel3 mine = model(RepositoryModule.INSTANCE::provideMyPostViewModelFactory, PostSearchViewModel3.class);
        mine.searchPost(owner);
        assertEquals(2, items(mine.getPosts(), 2).size());

        UserPostSearchViewModel users = model(RepositoryModule.INSTANCE::provideUserPostViewModelFactory, UserPostSearchViewModel.class);
        users.searchPost(owner);
        // The first emission is awaited before requestSaveAndData is called. Only after that are
        // both posts expected, all under the seeded main type.
        value(users.getPosts(), Objects::nonNull);
        users.requestSaveAndData(owner);
        assertTrue(items(users.getPosts(), 2).stream().allMatch(p -> p.getMMainType().equals(mainType)));

        PostSearchViewModel2 tagged = model(RepositoryModule.INSTANCE::provideTagPostViewModelFactory, PostSearchViewModel2.class);
        tagged.delete();
        tagged.searchPost(tag);
        // the cache may first show what other screens left in it, until the delete lands
        value(tagged.getPosts(), l -> l != null && l.size() >= 2
                && l.stream().allMatch(p -> p != null && p.getMUserId().equals(owner)));

        PhotoSearchViewModel photos = model(RepositoryModule.INSTANCE::providePhotoViewModelFactory, PhotoSearchViewModel.class);
        photos.searchPhotoByLanguage(mainType, "en");
        assertEquals(2, items(photos.getPhotos(), 2).size());
    }

    @Test
    public void searchesFindTagsAndIds() throws Exception {
        TagSearchViewModel tags = model(RepositoryModule.INSTANCE::provideSearchTagViewModelFactory, TagSearchViewModel.class);
        tags.delete();
        // The search term drops the leading '#'. The tag's count comes back as the string "2" for
        // the two seeded posts.
        tags.searchTag(tag.substring(1));
        assertEquals("2", items(tags.getData(), 1).get(0).getMCount());

        IdSearchViewModel ids = model(RepositoryModule.INSTANCE::provideSearchIdViewModelFactory, IdSearchViewModel.class);
        ids.delete();
        ids.searchId(owner);
        assertEquals(owner, items(ids.getData(), 1).get(0).getMUserId());
    }

    @Test
    public void notificationsAndUnreadCountComeFromFollowAndComment() throws Exception {
        NotificationSearchViewModel list = model(RepositoryModule.INSTANCE::provideNotificationViewModelFactory, NotificationSearchViewModel.class);
        list.delete();
        list.searchNotification(owner);
        List<Notification> got = items(list.getData(), 2);
        // For the owner, the fan's follow appears as type 2 with the fan as target, and the
        // comment appears as type 3 carrying its text.
        assertTrue(got.stream().anyMatch(n -> n.getType() == 2 && n.getTargetId().equals(fan)));
        assertTrue(got.stream().anyMatch(n -> n.getType() == 3 && n.getText().equals("nice")));

        PointCountViewModel badge = model(RepositoryModule.INSTANCE::provideNotificationCountViewModelFactory, PointCountViewModel.class);
        badge.delete();
        badge.get(owner);
        // The unread count of 2 is the one follow plus the one comment.
        assertEquals(2, value(badge.select(), c -> c != null && c.getUserId().equals(owner)).getCount());
    }

    @Test
    public void rankingsAndTotalPostCount() throws Exception {
        RankingDataViewModel weekly = model(RepositoryModule.INSTANCE::provideRankingWPViewModelFactory, RankingDataViewModel.class);
        weekly.delete();
        weekly.searchRanking(owner);
        // the cache's first row is the server's first (other tests' users may lead the ranking)
        com.alvalix.wao.network.model.RankingWP firstWeekly = RetrofitClient.getInstance().getService()
                .searchRankingWP(new com.alvalix.wao.network.model.UserPageQuery(owner, 1, 20)).execute().body().get(0);
        // The cached first row must match the server's current first row by user and value, rather
        // than any fixed user.
        value(weekly.getData(), l -> l != null && !l.isEmpty() && l.get(0) != null
                && l.get(0).getUserId().equals(firstWeekly.getUserId()) && l.get(0).getValue() == firstWeekly.getValue());

        RankingViewModel total = model(RepositoryModule.INSTANCE::provideRankingTPViewModelFactory, RankingViewModel.class);
        total.delete();
        total.searchRanking(owner);
        com.alvalix.wao.network.model.RankingTP firstTotal = RetrofitClient.getInstance().getService()
                .searchRankingTP(new com.alvalix.wao.network.model.UserPageRequest(owner, 1, 20)).execute().body().get(0);
        value(total.getData(), l -> l != null && !l.isEmpty() && l.get(0) != null
                && l.get(0).getUserId().equals(firstTotal.getUserId()) && l.get(0).getValue() == firstTotal.getValue());

        CountViewModel count = model(RepositoryModule.INSTANCE::provideTotalPostCountViewModelFactory, CountViewModel.class);
        count.delete();
        count.get();
        // The count is parsed from a string and compared with at least, not equals.
        value(count.select(), c -> c != null && Integer.parseInt(c.getCount()) >= serverPostCount);
    }

    @Test
    public void profilesFollowCountsListsAndPaths() throws Exception {
        FollowViewModel profile = model(RepositoryModule.INSTANCE::provideUserProfileInfoViewModelFactory, FollowViewModel.class);
        profile.get(owner, fan);
        UserProfileInfo info = value(profile.select(owner), Objects::nonNull);
        // Seen by the fan, the owner has the follow flag set, one follower, no following and the
        // two seeded posts.
        assertEquals(1, info.getFollower());
        assertEquals(1, info.getFollowerCount());
        assertEquals(0, info.getFollowingCount());
        assertEquals(2, info.getPostCount());

        FollowerListViewModel followers = model(RepositoryModule.INSTANCE::provideFollowerListViewModelFactory, FollowerListViewModel.class);
        // The owner's followers, viewed by the owner, hold only the fan. The fan's following list
        // holds only the owner.
        followers.searchFollowerList(owner, owner);
        assertEquals(fan, items(followers.getData(), 1).get(0).getUserId());

        FollowingListViewModel following = model(RepositoryModule.INSTANCE::provideFollowingListViewModelFactory, FollowingListViewModel.class);
        following.searchFollowingList(fan, fan);
        assertEquals(owner, items(following.getData(), 1).get(0).getUserId());

        UserInfoViewModel path = model(RepositoryModule.INSTANCE::provideUserProfilePathViewModelFactory, UserInfoViewModel.class);
        path.get(owner);
        assertEquals("http://127.0.0.1/" + owner + ".jpg", value(path.select(owner), Objects::nonNull).getProfilePath());

        UserCountViewModel mine = model(RepositoryModule.INSTANCE::provideMyProfileInfoViewModelFactory, UserCountViewModel.class);
        mine.delete();
        mine.get(fan);
        assertEquals(1, value(mine.select(), p -> p != null && p.getUserId().equals(fan)).getFollowingCount());
    }

    @Test
    public void localStoresKeepWhatTheScreensSave() {
        UserViewModel user = new UserViewModel(app);
        user.deleteAllUser();
        user.insertUser(new UserEntity2("me", "me@mail.test", "", "", "", 1, 0, 0, 20, 1, "password", "uid",
                false, true, true, true, true, true, true));
        // The age goes in as the string "21" and reads back from the cached user as the int 21.
        user.updateNameAgeSex("me", "Me", "21", "2");
        assertEquals(21, value(user.selectUser(), u -> u != null && "Me".equals(u.getName())).getAge());

        RecordViewModel likes = new RecordViewModel(app);
        likes.insert(Arrays.asList(new RankingLike("p1", 1, 3, "daily", "", "u", "/p.jpg", "", "", "", 1L)));
        // Only the local record of likes is written and read back; no server call is involved.
        value(likes.select(), l -> l != null && l.stream().anyMatch(r -> r.getPostId().equals("p1") && r.getLikeCount() == 3));

        KeywordViewModel keyword = new KeywordViewModel(app);
        keyword.delete();
        keyword.insert(new SearchKeywordEntity("sky"));
        value(keyword.select(), k -> k != null && "sky".equals(k.getMKeyword()));

        ChatKeywordViewModel chats = new ChatKeywordViewModel(app);
        chats.delete();
        chats.insertMessageCount(new MessageCount("chat1", 2));
        chats.addCount("chat1", "3");
        // Adding "3" to a stored count of 2 for the same chat gives 5.
        assertEquals(5, value(chats.select(), c -> c != null && c.getCount() == 5).getCount());
    }

    @Test
    public void emptyPageEndsPaging() throws Exception {
        IdSearchViewModel ids = model(RepositoryModule.INSTANCE::provideSearchIdViewModelFactory, IdSearchViewModel.class);
        ids.delete();
        ids.searchId(unique("nobody"));
        // A search that matches no id yields an empty list, and the error stream stays null, so
        // paging simply ends.
        assertEquals(0, value(ids.getData(), Objects::nonNull).size());
        value(ids.getNetworkErrors(), e -> e == null);
    }
}
