/*
 * Shows the installed app's version name, read from PackageManager, with a back button that
 * finishes the activity.
 */
package com.alvalix.wao.contents;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.R;

/** About the app: its version. */
public class InfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        findViewById(R.id.button_back).setOnClickListener(v -> finish());
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of its own package throws, the version line is left blank instead of
            // failing.
            version = "";
        }
        ((TextView) findViewById(R.id.version_text)).setText(version);
    }
}
