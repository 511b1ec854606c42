/*
 * Drives the API against the test server the way the screens do: ApiService calls run
 * synchronously with execute, while WaoServiceApiKt functions answer through a success callback
 * and an error callback. Each callback fills an AtomicReference made by into, which awaitAnswer
 * polls. Users are created through signUp with ids from unique.
 */
package com.alvalix.wao.network;

import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.TestServer.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvalix.wao.TestServer;
import com.alvalix.wao.network.model.EmailProviderRequest;
import com.alvalix.wao.network.model.EmailUser;
import com.alvalix.wao.network.model.LikeResponse;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.PostRecord;
import com.alvalix.wao.network.model.TagPost;
import com.alvalix.wao.network.model.TotalPostCount;
import com.alvalix.wao.network.model.UserProfile;
import com.alvalix.wao.network.model.UserProfile2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** WaoServiceApiKt and ApiService against the replacement server, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class WaoServiceApiTest {
    private ApiService api;

    @Before
    public void connect() throws Exception {
        TestServer.start();
        api = RetrofitClient.getInstance().getService();
    }

    /**
     * Wraps a reference as the Kotlin Function1 the callbacks need, storing the value and
     * returning Unit.
     */
    private static <T> Function1<T, Unit> into(AtomicReference<T> answer) {
        return value -> {
            answer.set(value);
            return Unit.INSTANCE;
        };
    }

    private static <T> T awaitAnswer(AtomicReference<T> answer) {
        // Null means no answer yet, so a callback must deliver a non-null value to end the wait.
        until(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Shared with other tests in the package: it registers userId with a derived email, fails
     * unless the server answers success, and returns the email for signing in.
     */
    static String signUp(ApiService api, String userId) throws Exception {
        String email = userId + "@mail.test";
        assertEquals("success", api.signUp(new UserProfile2(userId, email, "", 20, 1, "password", "uid-" + userId))
                .execute().body().getResult());
        return email;
    }

    @Test
    public void signUpThenSignInBySameEmailGivesStoredProfile() throws Exception {
        String id = unique("ann");
        assertEquals("success", api.checkId(new EmailUser("x@mail.test", id)).execute().body().getResult());
        String email = signUp(api, id);
        assertEquals("duplication", api.checkId(new EmailUser("x@mail.test", id)).execute().body().getResult());

        // Sign-in finds the user by email even though the provider, google.com, differs from the
        // password sign-up.
        UserProfile profile = api.signIn(new EmailProviderRequest(email, "google.com")).execute().body();
        assertEquals(id, profile.getUserId());
        assertEquals(email, profile.getEmail());
        assertEquals(1, profile.getLevel());
        assertTrue(profile.getNotificationFollow());

        // An unknown email still yields a body, with email none and no user id, rather than an
        // error.
        UserProfile unknown = api.signIn(new EmailProviderRequest("nobody@mail.test", "password")).execute().body();
        assertEquals("none", unknown.getEmail());
        assertNull(unknown.getUserId());
    }

    @Test
    public void storedPostReachesCallbacksWithCountsAndLikes() throws Exception {
        String id = unique("bo");
        signUp(api, id);
        AtomicReference<TotalPostCount> before = new AtomicReference<>();
        WaoServiceApiKt.getPostCount(RetrofitClient.getInstance(), into(before), into(new AtomicReference<>()));
        int count = Integer.parseInt(awaitAnswer(before).getCount());

        assertEquals("success", api.uploadPost(new PostRecord(id, "daily", "sky", "blue", "#sky", "http://127.0.0.1/p.jpg"))
                .execute().body().getResult());
        AtomicReference<TotalPostCount> after = new AtomicReference<>();
        WaoServiceApiKt.getPostCount(RetrofitClient.getInstance(), into(after), into(new AtomicReference<>()));
        // One upload raises the count by exactly one (41 before gives "42"), so another upload
        // between the two reads would break this.
        assertEquals(String.valueOf(count + 1), awaitAnswer(after).getCount());

        AtomicReference<List<TagPost>> tagged = new AtomicReference<>();
        WaoServiceApiKt.searchTagPost(RetrofitClient.getInstance(), "#sky", 1, 75, into(tagged), into(new AtomicReference<>()));
        // Other #sky posts may come back, so the row is picked by this test's user id; get throws
        // if the upload is absent.
        String postId = awaitAnswer(tagged).stream().filter(p -> p.getMUserId().equals(id)).findFirst().get().getMPostId();

        AtomicReference<LikeResponse> liked = new AtomicReference<>();
        // Liked once by its own author, the fresh post has one like, and the author's single-post
        // view shows the fill flag set.
        WaoServiceApiKt.addLike(RetrofitClient.getInstance(), postId, "daily", id, into(liked), into(new AtomicReference<>()));
        assertEquals(1, awaitAnswer(liked).getLikeCount());

        AtomicReference<Post> post = new AtomicReference<>();
        WaoServiceApiKt.searchSinglePost(RetrofitClient.getInstance(), id, postId, into(post), into(new AtomicReference<>()));
        assertEquals(1, awaitAnswer(post).getMLikeFill());
        assertEquals("blue", post.get().getMBodyText());
    }

    @Test
    public void missingDataGoesToTheErrorPathsTheCodeChecks() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        // An unknown post id goes to the error callback with fail.
        WaoServiceApiKt.searchSinglePost(RetrofitClient.getInstance(), "me", "no-such-post", into(new AtomicReference<>()), into(error));
        assertEquals("fail", awaitAnswer(error));

        AtomicReference<List<TagPost>> none = new AtomicReference<>();
        // A tag with no posts gives an empty list on the success callback, not an error.
        WaoServiceApiKt.searchTagPost(RetrofitClient.getInstance(), "#" + unique("none"), 1, 75, into(none), into(new AtomicReference<>()));
        assertTrue(awaitAnswer(none).isEmpty());

        AtomicReference<String> follow = new AtomicReference<>();
        String id = unique("cy");
        signUp(api, id);
        // Following oneself reaches the success callback, with fail as its value.
        WaoServiceApiKt.followByLanguage(RetrofitClient.getInstance(), id, id, "en", into(follow), into(new AtomicReference<>()));
        assertEquals("fail", awaitAnswer(follow));
        assertFalse(follow.get().equals(id));
    }
}
