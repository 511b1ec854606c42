/*
 * Wires a back button to finish and gives the ViewPager an adapter with two pages titled from
 * string resources. Position 0 creates a follower list and any other position a following list.
 * The TabLayout takes its tabs from the pager, and the pager then jumps to the requested page.
 */
package com.alvalix.wao.user;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvalix.wao.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A user's followers and followings, one tab each. Extras: "user_id" and "page_index" (0 opens
 * the followers, 1 the followings).
 */
public class FollowActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        findViewById(R.id.button_back).setOnClickListener(v -> finish());

        final String userId = getIntent().getStringExtra("user_id");
        final String[] titles = {getString(R.string.follower), getString(R.string.following)};
        ViewPager pager = findViewById(R.id.follow_view_pager);
        // Only the shown page is resumed under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT; the other
        // page stays started.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? FollowerListFragment.Companion.newInstance(userId)
                        : FollowingListFragment.Companion.newInstance(userId);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
        // Runs after the tabs are linked, so the matching tab is selected too; a missing extra
        // opens the followers.
        pager.setCurrentItem(getIntent().getIntExtra("page_index", 0));
    }
}
