/*
 * Walks a picture through the app's image pipeline and checks where it ends up. ImageActivity
 * takes a picture from the gallery or the camera, ImageCropActivity passes it to UCropActivity,
 * and SingleMediaActivity applies a filter before WritePostActivity or a direct profile upload,
 * after which the app starts MainActivity again. The tests answer for every outside app through
 * receiveResult and open each started activity themselves. They then check the test API server,
 * the files it serves, Room and, after newIntent, MainActivity's views. Native graphics mode gives
 * real pixels, which the colour checks need.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.background;
import static com.alvalix.wao.Async.until;
import static com.alvalix.wao.Screens.later;
import static com.alvalix.wao.Screens.open;
import static com.alvalix.wao.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalix.wao.contents.TutorialDialog;
import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.gallery.SingleMediaActivity;
import com.alvalix.wao.image.ImageActivity;
import com.alvalix.wao.image.ImageCropActivity;
import com.alvalix.wao.network.model.EmailProviderRequest;
import com.alvalix.wao.network.model.PageRequest;
import com.alvalix.wao.network.model.TargetUserRequest;
import com.alvalix.wao.network.model.Post;
import com.alvalix.wao.network.model.UserPost;
import com.alvalix.wao.network.model.UserPostPayload;
import com.alvalix.wao.post.WritePostActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCropActivity;
import com.zomato.photofilters.SampleFilters;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.List;

/** Writing a post and changing the profile photo: pick, crop, filter, upload, back on MainActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingTest extends ScreenTest {
    /**
     * Every test picture is filled with this one colour, so a single pixel shows whether a filter
     * ran.
     */
    private static final int SOURCE = Color.rgb(90, 140, 200);

    /** In ImageActivity: the gallery page, a picture picked there, and the crop; returns SingleMediaActivity. */
    private SingleMediaActivity pickAndCrop(ImageActivity image) throws Exception {
        ((ViewPager) image.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idling lets the pager create the gallery page before its button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        image.findViewById(R.id.gallery_button).performClick();
        // The test answers the ACTION_GET_CONTENT request as a picker would, with a file Uri to a
        // 400×300 PNG written to the cache directory.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(image.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SOURCE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(image).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picked picture makes ImageCropActivity start UCropActivity; UCrop opened with that
        // request must hold an OK result right away, and its result intent goes back to the crop
        // screen, which then starts SingleMediaActivity.
        ImageCropActivity crop = open(ImageCropActivity.class);
        Intent cropRequest = started(UCropActivity.class);
        UCropActivity cropper = open(UCropActivity.class, cropRequest);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(crop).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        return open(SingleMediaActivity.class);
    }

    /**
     * URL.openStream throws for an HTTP error status, so a file the server does not hold fails the
     * test.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPostTakesThePickedPictureWithItsFilterToTheServerAndTheTabs() throws Exception {
        String me = Screens.signedIn("writer", false);
        MainActivity home = Screens.start();
        home.findViewById(R.id.button_write).performClick();
        Intent write = started(ImageActivity.class);
        // The write button passes 0 as the image type; the profile view passes 1.
        assertEquals(0, write.getIntExtra(ImageActivity.REQUEST_IMAGE_TYPE, -1));
        SingleMediaActivity media = pickAndCrop(open(ImageActivity.class, write));

        // the third thumbnail is the blue mess filter
        RecyclerView thumbs = media.findViewById(R.id.recycler_view);
        // Six filter thumbnails are expected; RecyclerView makes child views only during layout,
        // so the 2000×200 layout gives getChildAt(2) a view to return.
        until(() -> thumbs.getAdapter() != null && thumbs.getAdapter().getItemCount() == 6);
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 2000, 200);
        thumbs.getChildAt(2).performClick();
        // Each app button click follows later, so the debounce window of the previous click has
        // passed.
        later();
        media.findViewById(R.id.button_upload).performClick();
        WritePostActivity post = open(WritePostActivity.class);

        later();
        post.findViewById(R.id.button_upload_post).performClick();
        // Uploading with no main tag chosen must show the main tag error.
        Screens.shows(post, R.string.post_error_main_tag);
        ((Spinner) post.findViewById(R.id.spinner_main_tag)).setSelection(1);
        ((Spinner) post.findViewById(R.id.spinner_sub_tag)).setSelection(2);
        // Idling lets the spinners' selection callbacks run; positions 1 and 2 are expected to be
        // stored as main type "trash" and sub type "diary".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        later();
        post.findViewById(R.id.button_upload_post).performClick();
        TextInputLayout body = post.findViewById(R.id.text_body_input);
        // With both tags chosen but an empty body, the body count error follows.
        assertEquals(post.getString(R.string.post_error_text_count), String.valueOf(body.getError()));

        ((TextView) post.findViewById(R.id.text_body_edit_text)).setText("bottles on the beach");
        ((TextView) post.findViewById(R.id.tag_edit_text)).setText("#beach #clean x#a");
        later();
        post.findViewById(R.id.button_upload_post).performClick();
        Intent back = started(MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings the existing MainActivity forward and clears the screens
        // above it; newIntent below delivers this intent to home as Android would.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Page 1 with size 10 must hold exactly one post, so the upload was sent once.
        List<UserPost> mine = api.searchUserPost(new PageRequest(me, 1, 10)).execute().body();
        assertEquals(1, mine.size());
        Post stored = api.searchSinglePost(new UserPostPayload(me, mine.get(0).getMPostId())).execute().body();
        assertEquals("trash", stored.getMMainType());
        assertEquals("diary", stored.getMSubType());
        assertEquals("bottles on the beach", stored.getMBodyText());
        // "#beach #clean x#a" is stored as "#beach #clean": the word that does not start with # is
        // dropped.
        assertEquals("#beach #clean", stored.getMTag());

        // the stored picture has the chosen filter's colours
        String key = stored.getMPath().substring(post.getString(R.string.aws_cloud_front).length());
        // Stripping the aws_cloud_front prefix leaves the key that the test server serves under
        // /files/waomedia/.
        byte[] jpeg = read(TestServer.start() + "/files/waomedia/" + key);
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The expected colour is SOURCE run through the same filter on a 1×1 bitmap; the decoded
        // JPEG's centre pixel must be within 7 of it in each channel, which allows for compression
        // loss.
        Bitmap expected = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        expected.eraseColor(SOURCE);
        SampleFilters.getBlueMessFilter().processFilter(expected);
        int got = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        int want = expected.getPixel(0, 0);
        assertTrue(Integer.toHexString(got) + " vs " + Integer.toHexString(want),
                Math.abs(Color.red(got) - Color.red(want)) < 8 && Math.abs(Color.green(got) - Color.green(want)) < 8
                        && Math.abs(Color.blue(got) - Color.blue(want)) < 8);
        // Its blue must also differ from SOURCE's blue by more than 20, so an unfiltered upload
        // fails.
        assertTrue(Math.abs(Color.blue(got) - Color.blue(SOURCE)) > 20);

        // back on MainActivity: the home count and the Me grid show the new post
        String count = NumberFormat.getInstance().format(Integer.parseInt(api.getPostCount().execute().body().getCount()));
        // newIntent hands the back intent to the still-open home, which must then show the
        // server's post count formatted by the default locale, such as 1234 as "1,234" in US
        // English.
        Screens.controller(home).newIntent(back);
        until(() -> home.findViewById(R.id.post_count) != null
                && count.equals(((TextView) home.findViewById(R.id.post_count)).getText().toString()));
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_account);
        // The Me tab's grid must then hold the one new post.
        until(() -> {
            RecyclerView grid = home.findViewById(R.id.recycler_view);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1;
        });
    }

    /** The model of the Glide request that the view's target holds (through an error coordinator). */
    private static Object glideModel(View view) throws Exception {
        // A request with a model field returns it; a coordinator's primary or full field is
        // followed to the request inside it.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        while (request != null) {
            for (String name : new String[]{"model", "primary", "full"}) {
                try {
                    // getDeclaredField sees only the exact class's own fields, and setAccessible
                    // opens private ones for reading.
                    java.lang.reflect.Field field = request.getClass().getDeclaredField(name);
                    field.setAccessible(true);
                    if (name.equals("model")) {
                        return field.get(request);
                    }
                    request = field.get(request);
                    break;
                } catch (NoSuchFieldException tryNext) {
                    // not this kind of request
                }
            }
        }
        return null;
    }

    @Test
    public void aNewProfilePhotoReachesTheServerRoomAndTheHeader() throws Exception {
        String me = Screens.signedIn("face", false);
        MainActivity home = Screens.start();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_account);
        until(() -> home.findViewById(R.id.user_id) != null
                && me.equals(((TextView) home.findViewById(R.id.user_id)).getText().toString()));
        home.findViewById(R.id.profile_view).performClick();
        Intent choose = started(ImageActivity.class);
        assertEquals(1, choose.getIntExtra(ImageActivity.REQUEST_IMAGE_TYPE, -1));
        SingleMediaActivity media = pickAndCrop(open(ImageActivity.class, choose));
        later();
        // For a profile photo, upload returns straight to MainActivity without WritePostActivity.
        media.findViewById(R.id.button_upload).performClick();
        Intent back = started(MainActivity.class);

        String path = api.getUserProfileInfo(new TargetUserRequest(me, me)).execute().body().getProfilePath();
        // The path must be the aws_cloud_front prefix followed by profile/<id>/, and its last
        // segment must be a file the server holds.
        assertTrue(path, path.startsWith(media.getString(R.string.aws_cloud_front) + "profile/" + me + "/"));
        assertNotNull(read(TestServer.start() + "/files/waomedia/profile/" + me + "/" + path.replaceAll(".*/", "")));
        // Room's user must come to hold the same path.
        assertEquals(path, Async.value(AppDatabase.getInstance(media).userDao().selectUser(),
                user -> user != null && path.equals(user.getPath())).getPath());
        Screens.controller(home).newIntent(back);
        until(() -> home.findViewById(R.id.profile_view) != null);
        View header = home.findViewById(R.id.profile_view);
        until(() -> {
            try {
                // The header's Glide request is expected to load the path with ?d=200x200
                // appended.
                return (path + "?d=200x200").equals(glideModel(header));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theTutorialsNeverAgainStopsItShowing() throws Exception {
        // Signing in with the tutorial flag set makes the tutorial dialog appear when
        // ImageActivity opens.
        String me = Screens.signedIn("tutor", true);
        MainActivity home = Screens.start();
        home.findViewById(R.id.button_write).performClick();
        open(ImageActivity.class);
        until(() -> ShadowDialog.getLatestDialog() instanceof TutorialDialog && ShadowDialog.getLatestDialog().isShowing());
        TutorialDialog tutorial = (TutorialDialog) ShadowDialog.getLatestDialog();
        tutorial.findViewById(R.id.button_never_again).performClick();
        assertFalse(tutorial.isShowing());
        // Never again must turn the flag off in Room and, as read back through a fresh sign-in, on
        // the server too.
        assertFalse(Async.value(AppDatabase.getInstance(home).userDao().selectUser(),
                user -> user != null && !user.getNotificationTutorial()).getNotificationTutorial());
        until(() -> {
            try {
                return background(() -> !api.signIn(new EmailProviderRequest(me + "@mail.test", "password"))
                        .execute().body().getNotificationTutorial());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        later();
        home.findViewById(R.id.button_write).performClick();
        open(ImageActivity.class);
        // After the second open the latest dialog may be the dismissed one or any other kind, but
        // not a new TutorialDialog.
        assertFalse(ShadowDialog.getLatestDialog() != tutorial && ShadowDialog.getLatestDialog() instanceof TutorialDialog);
    }

    @Test
    public void aPictureTakenOnTheCameraPageGoesToTheCrop() throws Exception {
        Screens.signedIn("camera", false);
        Screens.start().findViewById(R.id.button_write).performClick();
        ImageActivity image = open(ImageActivity.class);
        image.findViewById(R.id.button_capture).performClick();
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its picture where the app asked
        Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test writes a 300×400 JPEG to the output Uri that the capture request names, as a
        // camera would, so the OK result needs no data.
        Bitmap taken = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        taken.eraseColor(SOURCE);
        try (java.io.OutputStream out = image.getContentResolver().openOutputStream(output)) {
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(image).receiveResult(capture, Activity.RESULT_OK, new Intent());

        ImageCropActivity crop = open(ImageCropActivity.class);
        Intent cropRequest = started(UCropActivity.class);
        UCropActivity cropper = open(UCropActivity.class, cropRequest);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(crop).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Intent media = started(SingleMediaActivity.class);
        Bitmap cropped = BitmapFactory.decodeFile(media.getStringExtra("args_path"));
        // The crop screen passes the cropped file's path as args_path, and the 300×400 picture
        // must come out square.
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }
}
