package com.alvalix.wao;

import static com.alvalix.wao.Async.until;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not one of the tests): starts the replacement API server on port
 * 51068, starts the
 * app as Android would (GlobalApplication, then the launcher activity from the manifest), prints
 * the texts the first screen shows once the server's post count has arrived and saves a screenshot
 * to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Prints what Screens.texts collects, one text per line, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        // on the port that the app's stored picture addresses (R.string.aws_cloud_front) name
        String server = ApiServer.start(51068).url();
        // Set before the activity is built, so RetrofitClient reads this address when it first
        // loads.
        System.setProperty("wao.api.url", server);
        System.out.println("API server stand-in at " + server);
        // visible() attaches the window, so the decor view is laid out and can be drawn below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TextView postCount = activity.findViewById(R.id.post_count);
        // The count stays empty until the server's answer has arrived.
        until(() -> postCount.getText().length() > 0);

        View screen = activity.getWindow().getDecorView();
        System.out.println("The first screen shows:");
        printTexts(screen);
        // The native graphics mode gives real pixels; the decor view must already have a non-zero
        // size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
