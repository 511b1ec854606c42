/*
 * Page for the nation weekly ranking. Instances come from Companion.newInstance, and onCreateView
 * only inflates the nation list layout, which it returns unattached so the pager can place it.
 */
package com.alvalix.wao.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvalix.wao.R;

public final class NationWeeklyRankingFragment extends Fragment {

    /** [Companion] */
    public static final class NationWeeklyCompanion {
        private NationWeeklyCompanion() {
        }

        /**
         * Returns a new fragment on each call, with no arguments bundle.
         */
        public final NationWeeklyRankingFragment newInstance() {
            return new NationWeeklyRankingFragment();
        }
    }

    public static final NationWeeklyCompanion Companion = new NationWeeklyCompanion();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Same layout as the total nation page, so both tabs show identical content.
        View rootView = inflater.inflate(R.layout.fragment_ranking_nation_list, container, false);

        return rootView;
    }

    private static final String TAG = NationWeeklyRankingFragment.class.getSimpleName();
}
