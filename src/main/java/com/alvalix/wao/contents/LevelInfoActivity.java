/*
 * Builds one row per entry of level_title into a list view group, pairing each title with the
 * entry at the same index of level_req_point.
 */
package com.alvalix.wao.contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.R;

/** Lists every level with its title and the activity points it starts at. */
public class LevelInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_info);
        findViewById(R.id.button_back).setOnClickListener(v -> finish());

        String[] titles = getResources().getStringArray(R.array.level_title);
        // Read by the titles' index, so this array needs at least as many entries as level_title.
        int[] points = getResources().getIntArray(R.array.level_req_point);
        ViewGroup list = findViewById(R.id.level_info_title);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Levels are shown 1-based: index 0 is level 1 with points[0].
        for (int i = 0; i < titles.length; i++) {
            // Inflated against the list for its layout params but not attached; addView attaches
            // it.
            View item = inflater.inflate(R.layout.item_level, list, false);
            ((TextView) item.findViewById(R.id.level)).setText(getString(R.string.level_text, i + 1));
            ((TextView) item.findViewById(R.id.level_title)).setText(titles[i]);
            ((TextView) item.findViewById(R.id.req_exp)).setText(getString(R.string.exp_text, points[i]));
            list.addView(item);
        }
    }
}
