/*
 * Crops the first image handed in by the caller and passes the result on. onCreate stores the
 * selected URIs, the paths and two integer types from the intent, then opens the UCrop screen with
 * a square output capped at 1080 pixels. onActivityResult takes the cropped file and copies it on
 * a background thread into the app's external wao folder under a time-based name. It then starts
 * SingleMediaActivity with the copy, its path, the stored types and the first original path, and
 * finishes. A cancelled crop closes this activity, and a crop error is only logged.
 */
package com.alvalix.wao.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.R;
import com.alvalix.wao.gallery.SingleMediaActivity;
import com.yalantis.ucrop.UCrop;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ImageCropActivity extends AppCompatActivity {
    private Uri mResultUri;
    private String mResultPath;
    private int mArgsType;
    private int mImageType;
    private ArrayList<Uri> mSelectedUriList;
    private ArrayList<String> mSelectedStringList;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final String TAG;
    public static final ImageCropActivity.Companion Companion = new ImageCropActivity.Companion((DefaultConstructorMarker)null);

    /**
     * Copies the cropped file into the app-specific external files folder and records the copy's
     * path and file URI in mResultPath and mResultUri, which the caller checks afterwards. When
     * that folder is null or the source URI has no path, it returns without copying and leaves
     * both fields as they were.
     */
    private final void copyFileToWao(Uri resultUri) throws Exception {
        File cacheDir = this.getExternalFilesDir("/wao");
        URI path = cacheDir != null ? cacheDir.toURI() : null;
        if(path != null) {
            String uriPath = resultUri.getPath();
            boolean result = uriPath == null || uriPath.length() == 0;
            if (!result) {
                File saveDir = new File(path);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                // The name is the current time to the second in the yyyyMMdd_HHmmss pattern plus
                // .jpg. A fixed locale keeps the format independent of the device language, and a
                // second copy within the same second gets the same name.
                String launchFileName = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK)).format(new Date()) + ".jpg";
                File newFile = new File(saveDir, launchFileName);
                File srcFile = new File(resultUri.getPath());
                FileInputStream inputStream = new FileInputStream(srcFile);
                FileOutputStream outputStream = new FileOutputStream(newFile);
                FileChannel inChannel = inputStream.getChannel();
                FileChannel outChannel = outputStream.getChannel();
                // Copies the source from offset 0 for its full length straight into the new file's
                // channel.
                inChannel.transferTo(0L, inChannel.size(), outChannel);
                inputStream.close();
                outputStream.close();
                this.mResultPath = newFile.getPath();
                this.mResultUri = Uri.fromFile(newFile);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the platform's RESULT_OK and REQUEST_CROP is the request code UCrop.start uses, so
        // only a successful return from the crop screen reaches the copy.
        if(resultCode == -1 && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = data != null ? UCrop.getOutput(data) : null;
            if(resultUri != null) {
                // The file copy runs on a separate thread, and the follow-up launch happens on
                // that same thread once the copy returns.
                Thread thread = new Thread(new Runnable() {
                    public final void run() {
                        try {
                            ImageCropActivity.this.copyFileToWao(resultUri);
                        } catch (Exception e) {
                            // A failed copy is logged and ends this thread, so nothing is
                            // started.
                            Log.e(TAG, "Copy failed", e);
                            return;
                        }

                        // SingleMediaActivity is started only when the copy set both the URI and a
                        // non-empty path; otherwise this activity stays open.
                        if (mResultUri != null) {
                            if(mResultPath != null && mResultPath.length() != 0) {
                                Intent intent = new Intent(ImageCropActivity.this, SingleMediaActivity.class);
                                intent.putExtra("args_media", mResultUri);
                                intent.putExtra("args_path", mResultPath);
                                intent.putExtra("args_type", mArgsType);
                                intent.putExtra("request_image_type", mImageType);
                                intent.putExtra("args_origin_path", mSelectedStringList.get(0));
                                ImageCropActivity.this.startActivity(intent);
                                ImageCropActivity.this.finish();
                            }
                        }
                    }
                });
                thread.start();
            }
        } else if(resultCode == 0) {
            this.finish();
        } else if(resultCode == UCrop.RESULT_ERROR) {
            Log.e(TAG, "UCrop error");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if(intent != null) {
            ArrayList<Uri> selectedUriList = intent.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
            if(selectedUriList != null) {
                mSelectedUriList = selectedUriList;
            }
            ArrayList<String> selectedPathList = intent.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
            if(selectedPathList != null) {
                mSelectedStringList = selectedPathList;
            }

            // Both types default to 0 when absent and are forwarded unchanged to
            // SingleMediaActivity.
            mArgsType = intent.getIntExtra("args_type", 0);
            mImageType = intent.getIntExtra("request_image_type", 0);
        }

        // Only the first selected URI is cropped; with an empty list no crop screen starts.
        if(!mSelectedUriList.isEmpty()) {
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setToolbarTitle(this.getResources().getString(R.string.image_crop_text));
            // UCrop writes its output to a fixed file in the internal cache, so each crop replaces
            // the previous output before it is copied out.
            UCrop of = UCrop.of((Uri)mSelectedUriList.get(0), Uri.fromFile(new File(this.getCacheDir(), "DestinationPath")));
            // A 1:1 ratio with a 1080 by 1080 cap gives square JPEG output of at most 1080 pixels
            // per side.
            of.withAspectRatio(1.0F, 1.0F);
            of.withMaxResultSize(1080, 1080);
            of.withOptions(options);
            of.start(this);
        }
    }

    static {
        TAG = ImageCropActivity.class.getSimpleName();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
