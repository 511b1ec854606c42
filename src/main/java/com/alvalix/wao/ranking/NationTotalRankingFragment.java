/*
 * Page for the nation total ranking. Instances come from Companion.newInstance, and onCreateView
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

public final class NationTotalRankingFragment extends Fragment {

    /** [Companion] */
    public static final class NationTotalCompanion {
        private NationTotalCompanion() {
        }

        /**
         * Returns a new fragment on each call, with no arguments bundle.
         */
        public final NationTotalRankingFragment newInstance() {
            return new NationTotalRankingFragment();
        }
    }

    public static final NationTotalCompanion Companion = new NationTotalCompanion();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Same layout as the weekly nation page; the two pages differ only in their class.
        View rootView = inflater.inflate(R.layout.fragment_ranking_nation_list, container, false);

        return rootView;
    }

    private static final String TAG = NationTotalRankingFragment.class.getSimpleName();
}
