/*
 * Hosts the image-picking screen. It reads an integer image type from the launching intent, using
 * 0 when there is no intent or no extra. It copies that type into an argument bundle under the
 * same key and puts a new ImagePagerFragment in the image_view_pager container, which reads the
 * argument back.
 */
package com.alvalix.wao.image;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvalix.wao.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageActivity extends AppCompatActivity {
    /**
     * Key for both the incoming intent extra and the fragment argument, so both sides must read
     * and write this same value.
     */
    public static String REQUEST_IMAGE_TYPE = "request_image_type";

    public static final ImageActivity.Companion Companion = new ImageActivity.Companion((DefaultConstructorMarker)null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image);
        int imageType = 0;
        if (this.getIntent() != null) {
            imageType = this.getIntent().getIntExtra(REQUEST_IMAGE_TYPE, 0);
        }

        Bundle imageArgs = new Bundle();
        imageArgs.putInt(REQUEST_IMAGE_TYPE, imageType);
        Fragment imagePagerFragment = new ImagePagerFragment();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(fragmentTransaction, "supportFragmentManager.beginTransaction()");
        imagePagerFragment.setArguments(imageArgs);
        // replace removes whatever fragment already sits in the container, so a recreated activity
        // ends up with one pager fragment rather than a stacked second one.
        fragmentTransaction.replace(R.id.image_view_pager, imagePagerFragment).commit();
    }

    public ImageActivity() {
    }

    public static final class Companion {
        public final String getREQUEST_IMAGE_TYPE() {
            return ImageActivity.REQUEST_IMAGE_TYPE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
