/*
 * Shows one picked image, lets the user preview filtered versions of it, and then either hands the
 * image on to the post-writing screen or uploads it as a profile photo. onCreate reads the intent
 * extras through loadAlbum, reads the EXIF rotation, loads the preview with Glide, wires the
 * upload and back buttons, and builds the filter thumbnail strip through bindDataToAdapter. A
 * thumbnail tap rebuilds mSelectedBitmap from the file, then crops, rotates and filters it. The
 * upload button writes that bitmap back over the content Uri before processNextStep runs. For
 * image type 1 the flow goes on through uploadImageToS3 to uploadPostToServer, which reports the
 * public URL to the server and returns to MainActivity.
 */
package com.alvalix.wao.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.alvalix.wao.MainActivity;
import com.alvalix.wao.R;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.image.thumbnail.ThumbnailClickListener;
import com.alvalix.wao.image.thumbnail.ThumbnailItem;
import com.alvalix.wao.image.thumbnail.ThumbnailsAdapter;
import com.alvalix.wao.image.thumbnail.ThumbnailsManager;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.ResultResponse;
import com.alvalix.wao.network.model.UserPathRequest;
import com.alvalix.wao.post.WritePostActivity;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.UserViewModel;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Implements ThumbnailClickListener so that the adapter built in bindDataToAdapter can be handed
 * this activity (through mActivity) and call onThumbnailClick on a tap.
 */
public class SingleMediaActivity extends AppCompatActivity
        implements ThumbnailClickListener {
    /**
     * Extra keys read in loadAlbum; processNextStep repeats the same literal strings when
     * forwarding to WritePostActivity, so renaming a key here alone would break that forward.
     */
    public static final String EXTRA_ARGS_MEDIA = "args_media";
    public static final String EXTRA_ARGS_PATH = "args_path";
    public static final String EXTRA_ARGS_TYPE = "args_type";
    public static final String EXTRA_ARGS_ORIGIN_PATH = "args_origin_path";
    public static final String EXTRA_ARGS_POSITION = "args_position";
    /**
     * Read as mImageType: 0 forwards the image to WritePostActivity, 1 uploads it as a profile
     * photo, and any other value makes processNextStep take neither branch.
     */
    public static final String REQUEST_IMAGE_TYPE = "request_image_type";

    private static final String TAG = SingleMediaActivity.class.getSimpleName();

    /**
     * Stays null until the user observer first fires; uploadImageToS3 checks it for both null and
     * empty before uploading.
     */
    private String mUserId;
    private FirebaseAuth mAuth;
    private UserViewModel mUserViewModel;
    private ImageView mImageView;

    private Activity mActivity;

    /**
     * Null until a thumbnail is tapped; while it is null the upload button forwards the media at
     * mData unchanged.
     */
    private Bitmap mSelectedBitmap = null;
    private Uri mData = null;
    private String mDataPath = "";

    //upload button time
    private long mUploadButtonTime = 0;
    /**
     * One of 0, 90, 180 or 270; BitmapFactory.decodeFile ignores EXIF orientation, so
     * onThumbnailClick and bindDataToAdapter rotate the decoded pixels by this amount themselves.
     */
    private int mOrientationDegree = 0;
    private int mMediaType = 0;
    private int mImageType = 0;
    private String mOriginPath = "";

    /**
     * Edge lengths in pixels of the square crops, read from integer resources: mImagePixel for the
     * filtered image, mScaleImagePixel for thumbnails, mProfileImagePixel for profile uploads.
     */
    private int mImagePixel = 0;
    private int mScaleImagePixel = 0;
    private int mProfileImagePixel = 0;

    private ProgressBar mProgressBar;
    private View mProgressView;

    private RecyclerView mRecyclerView;

    private View mMainView;

    static {
        // The filter classes from the photofilters library call into this native library, so it
        // has to be loaded before any filter is processed.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Sets only the media and path extras, so the type extras default to 0 in loadAlbum and the
     * flow ends at WritePostActivity.
     */
    public static void startActivity(Context context, Uri mediaData, String mediaPath){
        Intent intent = new Intent(context, SingleMediaActivity.class);
        intent.putExtra(EXTRA_ARGS_MEDIA, mediaData);
        intent.putExtra(EXTRA_ARGS_PATH, mediaPath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_media);

        mMainView = findViewById(R.id.single_media_activity);

        mAuth = FirebaseAuth.getInstance();

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView = findViewById(R.id.progress_view);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        mActivity = this;

        // uploadImageToS3 later reads the configuration and credentials provider from this same
        // client instance.
        AWSMobileClient.getInstance().initialize(this).execute();

        mImageView = (ImageView) findViewById(R.id.photo_view);

        // Has to run before the checks and reads below, which use mData, mDataPath, mMediaType and
        // mImageType.
        loadAlbum(getIntent());

        mImagePixel = getResources().getInteger(R.integer.image_normal_pixel);
        mScaleImagePixel = getResources().getInteger(R.integer.image_scale_pixel);
        mProfileImagePixel = getResources().getInteger(R.integer.image_profile_pixel);

        // Without a media Uri the EXIF read, the preview and the upload listener are all skipped,
        // so the upload button does nothing.
        if(mData != null) {
            try {
                // If the file cannot be read, the IOException is caught and the orientation keeps
                // its default of 0.
                ExifInterface exifInterface = new ExifInterface(mDataPath);
                mOrientationDegree = exifOrientationToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // RGB_565 uses two bytes per pixel instead of four; the half-size thumbnail request is
            // shown first while the full image loads.
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideApp.with(this)
                    .load(mData)
                    .apply(requestOptions)
                    .thumbnail(0.5f)
                    .into(mImageView);

            ImageButton uploadButton = findViewById(R.id.button_upload);
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throttles taps: with the last accepted tap at 10000 ms, a tap at 12000 ms is
                    // ignored (2000 is not over 3000) and one at 13500 ms is accepted (3500).
                    if(SystemClock.elapsedRealtime() - mUploadButtonTime > 3000){
                        mUploadButtonTime = SystemClock.elapsedRealtime();
                        progressOn();
                        if(mAuth.getCurrentUser() != null) {
                            if(mSelectedBitmap != null){
                                // The runnable runs later on the main thread's looper, after this
                                // click callback has returned.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        OutputStream outputStream = null;

                                        try {
                                            // Profile photos are cropped again to the profile size
                                            // before the bitmap is written out.
                                            if(mImageType == 1){
                                                scaleProfileImage();
                                            }

                                            // Overwrites the content at mData with the edited
                                            // bitmap as JPEG at quality 100; processNextStep then
                                            // passes mData and mDataPath on, and the S3 upload
                                            // reads the file at mDataPath.
                                            outputStream = getContentResolver().openOutputStream(mData);
                                            mSelectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                            outputStream.flush();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            progressOff();
                                        } finally {
                                            if (outputStream != null) {
                                                try {
                                                    outputStream.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    progressOff();
                                                }
                                            }
                                        }
                                        // Runs after the finally block whether or not the write
                                        // succeeded.
                                        processNextStep();
                                    }
                                });
                            } else {
                                // No filter was chosen, so the media is passed on as it is.
                                processNextStep();
                            }
                        } else {
                            // Not signed in: a snackbar with an action button is shown and the
                            // overlay is removed again.
                            SnackBarUtil2.setSnackBarLoginButton(mMainView, R.string.sign_in_require, BaseTransientBottomBar.LENGTH_LONG, getResources().getColor(R.color.snack_bar_background), R.string.move, SingleMediaActivity.this);
                            progressOff();
                        }
                    }
                }
            });
        }

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // A user with non-empty email and id sets mUserId, and a null user resets it to an empty
        // string; a user with either field empty leaves mUserId unchanged.
        mUserViewModel.selectUser().observe(this, new Observer<UserEntity2>() {
            @Override
            public void onChanged(@Nullable UserEntity2 user) {
                if(user != null){
                    if(!user.getEmail().equals("") && !user.getUserId().equals("")) {
                        mUserId = user.getUserId();
                    }
                } else {
                    mUserId = "";
                }
            }
        });

        ImageButton backButton = (ImageButton)findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Thumbnails scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Runs last, once the recycler view already has its layout manager.
        bindDataToAdapter();
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        // Decoding the file again on every tap means each filter starts from the original image
        // rather than from the previous filter's output; the mutable ARGB_8888 copy is what
        // processFilter draws into.
        mSelectedBitmap = BitmapFactory.decodeFile(mDataPath).copy(Bitmap.Config.ARGB_8888, true);

        //크기 조절
        if((mSelectedBitmap.getWidth() != mImagePixel) || (mSelectedBitmap.getHeight() != mImagePixel)){
            // Example: a 4000x3000 image with mImagePixel 1080 gets scale max(0.27, 0.36) = 0.36,
            // is drawn at 1440x1080 with left at -180, and so loses 180 columns on each side.
            mSelectedBitmap = scaleCenterCrop(mSelectedBitmap, mImagePixel, mImagePixel);
        }

        // Rotation comes after the square crop, so a 90 or 270 degree turn keeps the size
        // unchanged.
        if (mOrientationDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(mOrientationDegree);
            mSelectedBitmap = Bitmap.createBitmap(mSelectedBitmap, 0, 0, mSelectedBitmap.getWidth(), mSelectedBitmap.getHeight(), matrix, true);
        }

        // The filter works on mSelectedBitmap in place, so the uploaded image carries it too.
        mImageView.setImageBitmap(filter.processFilter(mSelectedBitmap));
    }

    private void loadAlbum(Intent intent) {
        if (intent != null) {
            // Missing extras give null for the Uri and strings and 0 for the ints; a missing path
            // replaces mDataPath's empty default with null.
            mData = intent.getParcelableExtra(EXTRA_ARGS_MEDIA);
            mDataPath = intent.getStringExtra(EXTRA_ARGS_PATH);
            mMediaType = intent.getIntExtra(EXTRA_ARGS_TYPE, 0);
            mImageType = intent.getIntExtra(REQUEST_IMAGE_TYPE, 0);
            mOriginPath = intent.getStringExtra(EXTRA_ARGS_ORIGIN_PATH);
        }
    }

    //오리엔테이션 회전
    private int exifOrientationToDegrees(int exifOrientation) {
        // Only the three pure rotations map to degrees; normal, mirrored and transposed
        // orientations all return 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    private void progressOff(){
        // Making the overlay clickable only while it is shown lets it take the touches meant for
        // the views underneath; this method undoes that.
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }

    private void progressOn(){
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setClickable(true);
    }

    private void processNextStep(){
        // Type 0 forwards the media and closes this screen. Type 1 starts the asynchronous S3
        // upload, and the overlay stays on until one of its callbacks removes it.
        if(mImageType == 0){
            Intent intent = new Intent(SingleMediaActivity.this, WritePostActivity.class);
            intent.putExtra("args_media", mData);
            intent.putExtra("args_path", mDataPath);
            intent.putExtra("args_type", mMediaType);
            intent.putExtra("args_origin_path", mOriginPath);
            startActivity(intent);
            progressOff();
            finish();
        } else if(mImageType == 1){
            uploadImageToS3();
        }
    }

    /**
     * Parameters are height then width; every caller passes a square. Example: a 3000x4000 source
     * into 1080x1080 gives xScale 0.36 and yScale 0.27, so scale 0.36, a 1080x1440 drawing with
     * top at -180, and 180 rows clipped from the top and from the bottom.
     */
    private Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        // With a null source rectangle, the whole source is drawn scaled into targetRect, and
        // anything outside the destination bitmap is clipped.
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    //프로필 사진 사이즈 편집
    private void scaleProfileImage(){
        // A bitmap already at the profile size on both sides is kept as it is.
        if((mSelectedBitmap.getWidth() != mProfileImagePixel) || (mSelectedBitmap.getHeight() != mProfileImagePixel)) {
            mSelectedBitmap = scaleCenterCrop(mSelectedBitmap, mProfileImagePixel, mProfileImagePixel);
        }
    }

    private void uploadImageToS3(){
        // Builds the transfer utility only for a signed-in user whose id has arrived from the
        // observer.
        if(mAuth.getCurrentUser() != null && mUserId != null && !mUserId.isEmpty()) {

            TransferUtility transferUtility = TransferUtility.builder()
                    .context(this)
                    .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                    .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                    .build();

            final File file = new File(mDataPath);

            // For user id u1 and file a.jpg the key is profile/u1/a.jpg. The same key appended to
            // the aws_cloud_front string gives the URL sent to the server.
            String fileName = "profile/" + mUserId + "/" + file.getName();
            final String cloudFrontUrl = getString(R.string.aws_cloud_front) + fileName;

            // The upload runs asynchronously; only the COMPLETED state leads on to
            // uploadPostToServer, and onError removes the overlay.
            TransferObserver uploadObserver = transferUtility.upload(getString(R.string.aws_s3_storage), fileName, file);
            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                        //업로드 한 파일을 서버에 전송
                        uploadPostToServer(cloudFrontUrl);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Example: 512 of 2048 bytes gives 25%. If bytesTotal is 0 the float division
                    // yields NaN or infinity, and the int cast turns NaN into 0.
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int)percentDonef;

                    Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    // Handle errors
                    Log.e(TAG, String.valueOf(ex.getMessage()));
                    progressOff();
                    SnackBarUtil2.setSnackBar(mMainView, R.string.post_error_server, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                }
            });
        } else {
            SnackBarUtil2.setSnackBarLoginButton(mMainView, R.string.sign_in_require, BaseTransientBottomBar.LENGTH_LONG, getResources().getColor(R.color.snack_bar_background), R.string.move, SingleMediaActivity.this);
            progressOff();
        }
    }
    private void uploadPostToServer(String url){
        // mUserId is not null here because uploadImageToS3 already checked it before starting the
        // transfer.
        if(!mUserId.isEmpty() && !url.isEmpty()) {
            UserPathRequest userPathRequest = new UserPathRequest(mUserId, url);
            Call<ResultResponse> call = RetrofitClient.getInstance().getService().uploadProfilePhoto(userPathRequest);
            call.enqueue(new Callback<ResultResponse>() {
                @Override
                public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                    // Success needs both an HTTP success code and a result field equal to
                    // "success". The new photo URL is then stored through the view model before
                    // leaving.
                    if (response.isSuccessful() && response.body().getResult().equals("success")) {
                        //성공
                        mUserViewModel.updatePath(mUserId, url);
                        Intent intent = new Intent(SingleMediaActivity.this, MainActivity.class);
                        // Together these flags bring an existing MainActivity to the front and
                        // finish the activities above it, delivering the intent to that instance
                        // instead of creating a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        progressOff();
                        finish();
                    } else {
                        //실패
                        SnackBarUtil2.setSnackBar(mMainView, R.string.post_error_upload_server, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                        progressOff();
                    }
                }

                @Override
                public void onFailure(Call<ResultResponse> call, Throwable t) {
                    // Network or conversion failure: a server-error snackbar is shown and the
                    // overlay is removed so the user can retry.
                    SnackBarUtil2.setSnackBar(mMainView, R.string.post_error_server, Snackbar.LENGTH_SHORT, getResources().getColor(R.color.snack_bar_background));
                    progressOff();
                }
            });
        } else {
            SnackBarUtil2.setSnackBarLoginButton(mMainView, R.string.sign_in_require, BaseTransientBottomBar.LENGTH_LONG, getResources().getColor(R.color.snack_bar_background), R.string.move, SingleMediaActivity.this);
            progressOff();
        }
    }

    private void bindDataToAdapter() {
        // The application context, not this activity, is what gets passed to
        // ThumbnailsManager.processThumbs.
        final Context context = this.getApplication();


        android.os.Handler handler = new android.os.Handler();

        // Posted to the main looper, so the thumbnails are built after onCreate has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {

                Bitmap thumbImage = BitmapFactory.decodeFile(mDataPath);
                // If the file cannot be decoded (or the path is null), the strip stays empty and
                // no filter can be picked.
                if (thumbImage == null) {
                    return;
                }
                thumbImage = thumbImage.copy(Bitmap.Config.ARGB_8888, true);

                // Every thumbnail is cropped to the small mScaleImagePixel square first, then
                // rotated like the full image.
                thumbImage = scaleCenterCrop(thumbImage, mScaleImagePixel, mScaleImagePixel);

                //이미지 회전
                if (thumbImage == null) {
                    return;
                } else if (mOrientationDegree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(mOrientationDegree);
                    thumbImage = Bitmap.createBitmap(thumbImage, 0, 0, thumbImage.getWidth(), thumbImage.getHeight(), matrix, true);
                }


                final ThumbnailItem originalThumbnail = new ThumbnailItem();
                final ThumbnailItem starLit = new ThumbnailItem();
                final ThumbnailItem blueMess = new ThumbnailItem();
                final ThumbnailItem aweStruckVibe = new ThumbnailItem();
                final ThumbnailItem limeStutter = new ThumbnailItem();
                final ThumbnailItem nightWhisper = new ThumbnailItem();

                // All six items hold the same bitmap instance.
                originalThumbnail.image = thumbImage;
                starLit.image = thumbImage;
                blueMess.image = thumbImage;
                aweStruckVibe.image = thumbImage;
                limeStutter.image = thumbImage;
                nightWhisper.image = thumbImage;

                // The list is cleared first, then the unfiltered original is added, followed by
                // the five filtered items in the order the strip receives them.
                ThumbnailsManager.clearThumbs();
                ThumbnailsManager.addThumb(originalThumbnail); // Original Image

                starLit.filter = SampleFilters.getStarLitFilter();
                ThumbnailsManager.addThumb(starLit);

                blueMess.filter = SampleFilters.getBlueMessFilter();
                ThumbnailsManager.addThumb(blueMess);

                aweStruckVibe.filter = SampleFilters.getAweStruckVibeFilter();
                ThumbnailsManager.addThumb(aweStruckVibe);

                limeStutter.filter = SampleFilters.getLimeStutterFilter();
                ThumbnailsManager.addThumb(limeStutter);

                nightWhisper.filter = SampleFilters.getNightWhisperFilter();
                ThumbnailsManager.addThumb(nightWhisper);

                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                // The cast holds because this class implements ThumbnailClickListener, so taps in
                // the strip reach onThumbnailClick.
                RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ThumbnailsAdapter(thumbs, (ThumbnailClickListener) mActivity);

                mRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }
}
