/*
 * Builds the camera page: a button names a new JPEG in the app's cache directory, turns it into a
 * content URI through the app's FileProvider and asks the device's camera app to write into that
 * URI. The URI lives in a field that is also saved in instance state, because the hosting activity
 * may be recreated while the camera app is in front. onActivityResult reads it back and, on
 * success, starts the crop screen with the image type passed to newInstance.
 */
package com.alvalix.wao.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alvalix.wao.R;
import com.alvalix.wao.gallery.GalleryFragment;

import java.io.File;

/**
 * The camera page of the image picker: takes a picture with the device's camera app into the
 * app's cache, then hands it to ImageCropActivity like the gallery page does.
 */
public class CameraFragment extends Fragment {
    private static final String ARG_IMAGE_TYPE = "request_image_type";
    private static final String STATE_PICTURE_URI = "state_picture_uri";
    /**
     * Lets onActivityResult tell this capture's result from any other request.
     */
    private static final int REQUEST_CAPTURE = 202;

    private Uri mPictureUri;

    public static Fragment newInstance(int imageType) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_TYPE, imageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so that a capture started before recreation still finds its file.
            mPictureUri = savedInstanceState.getParcelable(STATE_PICTURE_URI);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PICTURE_URI, mPictureUri);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        view.findViewById(R.id.button_capture).setOnClickListener(v -> {
            // The millisecond time makes each capture a separate file.
            File picture = new File(requireContext().getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            mPictureUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", picture);
            // The write grant lets the camera app save into this app's private cache through the
            // URI.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one whose URI is gone, starts nothing.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && mPictureUri != null) {
            startActivity(GalleryFragment.cropIntent(requireContext(), mPictureUri, requireArguments().getInt(ARG_IMAGE_TYPE)));
        }
    }
}
