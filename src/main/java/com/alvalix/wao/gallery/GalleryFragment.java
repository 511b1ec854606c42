/*
 * Shows one button that opens the system content picker for images. When a picture comes back, the
 * fragment starts ImageCropActivity with that picture as the only selection. newInstance stores
 * the image type in the arguments and onActivityResult reads it back, so the fragment has to be
 * made through newInstance.
 */
package com.alvalix.wao.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvalix.wao.R;
import com.alvalix.wao.image.ImageCropActivity;

import java.util.ArrayList;

/**
 * The gallery page of the image picker: picks a picture with the system's picker and hands it to
 * ImageCropActivity, together with the request's image type.
 */
public class GalleryFragment extends Fragment {
    private static final String ARG_IMAGE_TYPE = "request_image_type";
    /**
     * Tags this fragment's picker request, so onActivityResult ignores results that belong to
     * other requests.
     */
    private static final int REQUEST_PICK = 201;

    public static Fragment newInstance(int imageType) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_TYPE, imageType);
        fragment.setArguments(args);
        return fragment;
    }

    /** The crop screen's request for one picture (media type 0, an image). */
    public static Intent cropIntent(Context context, Uri picture, int imageType) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(picture);
        ArrayList<String> paths = new ArrayList<>();
        // The path list holds the Uri's string form, not a file-system path.
        paths.add(picture.toString());
        // The image type goes under the literal key request_image_type, which is the same text as
        // ARG_IMAGE_TYPE but written separately.
        return new Intent(context, ImageCropActivity.class)
                .putParcelableArrayListExtra(ImageCropActivity.EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(ImageCropActivity.EXTRA_RESULT_SELECTION_PATH, paths)
                .putExtra("args_type", 0)
                .putExtra("request_image_type", imageType);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        view.findViewById(R.id.gallery_button).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, starts nothing.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // requireArguments throws if no arguments were set. A missing type key reads as 0.
            startActivity(cropIntent(requireContext(), data.getData(), requireArguments().getInt(ARG_IMAGE_TYPE)));
        }
    }
}
