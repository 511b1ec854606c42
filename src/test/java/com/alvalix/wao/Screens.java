package com.alvalix.wao;

import static com.alvalix.wao.Async.background;
import static com.alvalix.wao.Async.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.network.ApiService;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.PageRequest;
import com.alvalix.wao.network.model.PostRecord;
import com.alvalix.wao.network.model.UserProfile2;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the tests take through the app's screens, as a user would. */
public final class Screens {
    /**
     * Every controller that open built, in order; closeAll tears them down and then empties the
     * list.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    static {
        // before the app's RetrofitClient is loaded, so it points at the stand-in
        try {
            TestServer.start();
        } catch (java.io.IOException e) {
            // A static initializer may not throw a checked exception, so the failure is wrapped
            // and loading Screens fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Screens() {
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree, so none of the texts under it count.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty text views are left out, so the list holds only texts a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Runs the main looper until the screen shows the string resource's text. */
    public static void shows(Activity activity, int string) {
        // Matches a text view's whole text against the resolved string, not a part of one.
        until(() -> texts(activity).contains(activity.getString(string)));
    }

    /** Lets the debounce windows of the app's buttons (up to three seconds) pass. */
    public static void later() {
        // Four seconds is one more than the longest debounce window, so the next click is not
        // taken for a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
    }

    /** The intent of the activity the app starts next; fails when it starts none of this class. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it polled. Each poll takes one start off the
        // queue, so an earlier unread start is consumed first.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // An intent with no component fails here, not with a null pointer on the next line.
        assertNotNull(next[0].getComponent());
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the activity the app starts next, as Android would; it is closed after the test. */
    public static <T extends Activity> T open(Class<T> type) {
        return open(type, started(type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, as Android does for a
        // launched activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        // Runs the work that onCreate and onResume posted before the test looks at the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static <T extends Activity> ActivityController<T> controller(T activity) {
        // Matches by identity, so only an activity that open returned is found.
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                @SuppressWarnings("unchecked")
                ActivityController<T> found = (ActivityController<T>) controller;
                return found;
            }
        }
        throw new AssertionError("not opened here: " + activity);
    }

    /** Closes the screens that the test opened, so they stop observing the shared database. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            try {
                // A screen that is already destroyed is skipped rather than destroyed twice.
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // a screen that finished itself may refuse a second stop
            }
        }
        OPENED.clear();
        // Without this, starts left over from this test would be read by the next test's started
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * A user as sign-up leaves one: an account on the API server stand-in, the signed-in Firebase
     * user and the Room user (the only one).
     */
    public static String signedIn(String prefix, boolean tutorial) throws Exception {
        // Makes sure the server is up and its address is set, even before ScreenTest's setup has
        // run.
        TestServer.start();
        String id = TestServer.unique(prefix);
        String email = id + "@mail.test";
        // The returned task is not awaited; the next line needs the current user to be set
        // already.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "password");
        // The server account carries the Firebase uid, which links the two accounts.
        RetrofitClient.getInstance().getService().signUp(new UserProfile2(id, email, "", 20, 1, "password",
                FirebaseAuth.getInstance().getCurrentUser().getUid())).execute();
        signIn(id, tutorial);
        return id;
    }

    /** Signs in again a user that signedIn made, as the email sign-in leaves the app. */
    public static void signIn(String id, boolean tutorial) throws Exception {
        String email = id + "@mail.test";
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "password");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Room refuses queries on the main thread by default, so the rows are written off it.
        background(() -> {
            AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
            // as after a sign-out: no user and no stored counts
            db.userDao().deleteAll();
            db.notificationCountDao().delete();
            db.userDao().insertUser(new UserEntity2(id, email, "", "", "", 1, 0, 0, 20, 1, "password", uid,
                    false, true, true, true, true, true, tutorial));
        });
    }

    /** A user known only to the API server stand-in. */
    public static String other(String prefix) throws Exception {
        TestServer.start();
        String id = TestServer.unique(prefix);
        RetrofitClient.getInstance().getService()
                .signUp(new UserProfile2(id, id + "@mail.test", "", 20, 1, "password", "uid-" + id)).execute();
        return id;
    }

    /** A post by the author on the API server stand-in; returns its id. */
    public static String post(String author, String mainType, String body, String tags) throws Exception {
        ApiService api = RetrofitClient.getInstance().getService();
        // The picture address is built from the body, so the body should be a single word that is
        // safe in a path.
        api.uploadPost(new PostRecord(author, mainType, "photo", body, tags, "http://127.0.0.1/" + body + ".jpg")).execute();
        // Reads page 1 with one entry; this is the new post's id only if the server lists a user's
        // posts newest first.
        return api.searchUserPost(new PageRequest(author, 1, 1)).execute().body().get(0).getMPostId();
    }

    /** The row's view at the position, with the list laid out tall enough to hold every row. */
    public static View row(RecyclerView list, int position) {
        // Rows arrive asynchronously, so this waits until the adapter holds the position.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // An exact layout 100,000 pixels tall binds every row at once, so the holder is found
        // wherever the row sits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text of the text view in the list's row. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The dialog shown last, once it shows. */
    public static android.app.Dialog dialog() {
        // Only a dialog that is showing counts; a dismissed latest dialog keeps the wait going.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Chooses the bottom navigation item on MainActivity and returns its tab's view, once made. */
    public static View tab(MainActivity main, int item) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_navigation))
                .setSelectedItemId(item);
        // Relies on MainActivity tagging each tab's fragment "tab" followed by the menu item's id.
        // The view stays null until the fragment has made it.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + item) != null
                && main.getSupportFragmentManager().findFragmentByTag("tab" + item).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("tab" + item).getView();
    }

    /** Starts the app at MainActivity, as the launcher does; it is closed after the test. */
    public static MainActivity start() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Lets the debounce windows opened during startup pass, so the test's first click counts.
        later();
        return main;
    }

    /** As after a sign-out: no Room user and no Firebase user. */
    public static void signedOut() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // Unlike signIn, this leaves the stored notification counts in place.
        background(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().deleteAll());
    }

    /** The list of the first fragment of the type that shows one. */
    public static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> type) {
        RecyclerView[] found = new RecyclerView[1];
        until(() -> {
            for (Fragment fragment : fragments(screen.getSupportFragmentManager())) {
                // A fragment counts only once it has a view; pager pages are made lazily.
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment.getView().findViewById(R.id.recycler_view);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The manager's fragments and, in turn, those of their child managers (pager pages live there). */
    public static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            all.add(fragment);
            // Parents come before their children, and fragments nested at any depth are included.
            all.addAll(fragments(fragment.getChildFragmentManager()));
        }
        return all;
    }

    /** Types the text into the screen's field. */
    public static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** The Room user, once it passes the test. */
    public static UserEntity2 roomUser(java.util.function.Predicate<UserEntity2> test) {
        return Async.value(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().selectUser(), test);
    }
}
