package com.alvalix.wao.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.R;

/** Takes a picture for a post: the camera page on its own. */
public class CameraActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Only on a fresh start. After recreation the restored CameraFragment is reused, and
        // adding another would stack a second one.
        if (savedInstanceState == null) {
            // Image type 0, the same one the write button passes.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.camera_activity, CameraFragment.newInstance(0)).commit();
        }
    }
}
