/*
 * Shows a single post by hosting ReadPostFragment, which it builds from a main type and post id
 * carried in the launching intent. Callers build that intent with the static getIntent factory,
 * and onCreate reads the same two extras back out.
 */
package com.alvalix.wao.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.R;

public class ReadPostActivity extends AppCompatActivity {

    private static final String MAIN_TYPE = "main_type";
    private static final String POST_ID = "post_id";

    private String mMainType;
    private String mPostId;

    public ReadPostActivity() {

    }
    /**
     * Factory for the launch intent; the no-argument getIntent() used in onCreate is Activity's
     * own method, not this three-argument overload.
     */
    public static Intent getIntent(Context packageContext, String mainType, String postId) {
        Intent intent = new Intent(packageContext, ReadPostActivity.class);
        intent.putExtra(MAIN_TYPE, mainType);
        intent.putExtra(POST_ID, postId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_post);

        Intent intent = getIntent();
        if (intent != null) {
            mMainType = intent.getStringExtra(MAIN_TYPE);
            mPostId = intent.getStringExtra(POST_ID);
        } else {
            // With no intent, the fragment still gets non-null arguments: main type "trash" and an
            // empty post id.
            mMainType = "trash";
            mPostId = "";
        }

        if (savedInstanceState == null) {
            ReadPostFragment fragment = ReadPostFragment.Companion.newInstance(mMainType, mPostId);
            // The fragment is added only on first creation; on recreation it is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.read_post_activity, fragment).commit();
        }

    }
}
