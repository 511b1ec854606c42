/*
 * Shows one photo full screen. getIntent puts the photo string under ARG_PHOTO, and onCreate reads
 * it back and has Glide load it into the layout's ImageView, scaled with fit-center.
 */
package com.alvalix.wao.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alvalix.wao.R;
import com.alvalix.wao.gallery.GlideApp;
import com.alvalix.wao.gallery.GlideOptions;

public class FullPhotoActivity extends FragmentActivity {
    private static final String ARG_PHOTO = "photo";

    /**
     * Building the Intent here keeps the extra key the same as the one onCreate reads.
     */
    public static Intent getIntent(Context lastContext, String photo) {
        final Intent intent = new Intent(lastContext, FullPhotoActivity.class);
        intent.putExtra(ARG_PHOTO, photo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_photo);

        final ImageView photoView = (ImageView) findViewById(R.id.photo_view);

        // If the extra is absent, this is null and is handed to Glide as is.
        final String photo = getIntent().getStringExtra(ARG_PHOTO);

        GlideApp.with(this)
                .load(photo)
                .apply(GlideOptions.fitCenterTransform())
                .into(photoView);
    }
}
