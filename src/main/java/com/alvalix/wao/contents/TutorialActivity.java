package com.alvalix.wao.contents;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.R;

/** How to take and post a picture; the button closes it. */
public class TutorialActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // The button only finishes the activity. No result is returned.
        findViewById(R.id.tutorial_button).setOnClickListener(v -> finish());
    }
}
