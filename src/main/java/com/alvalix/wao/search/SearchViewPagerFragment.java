/*
 * Builds the search screen by inflating its layout, setting a StrictMode thread policy that logs
 * violations, and wiring a two-page ViewPager to a TabLayout through a state-saving pager adapter.
 * Each page comes from the SearchPage enum, and its ordinal is the pager position, so the enum
 * order sets both the tab order and which fragment each position creates. Tab titles are looked up
 * in a static map from page to string resource. When the primary page changes, the adapter pauses
 * Glide image loads for the page being left and resumes them for the page now shown.
 */
package com.alvalix.wao.search;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalix.wao.R;
import com.alvalix.wao.gallery.GlideApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The main fragment that displays search and contains both
 * {@link SearchIdFragment} and {@link SearchTagFragment} encapsulated in a
 * {@link ViewPager} component.
 */
public class SearchViewPagerFragment extends Fragment {

    /**
     * Maps each page to its tab title string resource and is built once as an unmodifiable map. If
     * a page is missing from the map, getPageTitle fails when it unboxes the null result into an
     * int.
     */
    private static final Map<SearchPage, Integer> PAGE_TO_TITLE;

    static {
        final Map<SearchPage, Integer> sMap = new HashMap<>();
        sMap.put(SearchPage.ID, R.string.search_id);
        sMap.put(SearchPage.TAG, R.string.search_tag);
        PAGE_TO_TITLE = Collections.unmodifiableMap(sMap);
    }

    /**
     * Holds the English title resources for the same pages, and is read only through
     * getPageTitleEnglish.
     */
    private static final Map<SearchPage, Integer> PAGE_TO_TITLE_EN;

    static {
        final Map<SearchPage, Integer> sMap = new HashMap<>();
        sMap.put(SearchPage.ID, R.string.search_id_en);
        sMap.put(SearchPage.TAG, R.string.search_tag_en);
        PAGE_TO_TITLE_EN = Collections.unmodifiableMap(sMap);
    }

    /**
     * Declaration order is the pager order: ordinal 0 is ID and ordinal 1 is TAG.
     */
    private enum SearchPage {
        ID, TAG
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search_view_pager, container, false);


        // This applies to the whole calling thread, not just this fragment: every detectable
        // thread-policy violation is logged, and none causes a crash.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.page_margin));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new SearchPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    private final class SearchPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the page last made primary and its position. The value -1 means no page yet, which
         * stops the first setPrimaryItem call from pausing a null fragment.
         */
        private Fragment mLastFragment;
        private int mLastPosition = -1;

        SearchPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        private int getPageSize(final int pageSizeResource) {
            return getResources().getDimensionPixelSize(pageSizeResource);
        }

        /** Return a new fragment for the corresponding search page (specified by position). */
        private Fragment pageToFragment(final int position) {
            // The position indexes the enum directly, so a position outside 0 to 1 throws
            // ArrayIndexOutOfBoundsException before the else branch is reached.
            final SearchPage page = SearchPage.values()[position];
            CharSequence pageTitleEnglish = getPageTitleEnglish(position);
            if (page == SearchPage.ID) {
                return SearchIdFragment.Companion.newInstance();
            } else if (page == SearchPage.TAG) {
                return SearchTagFragment.Companion.newInstance();
            } else {
                throw new IllegalArgumentException("No fragment class for page=" + page);
            }
        }

        @Override
        public int getCount() {
            return SearchPage.values().length;
        }

        @Override
        public Fragment getItem(final int position) {
            return pageToFragment(position);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return getString(PAGE_TO_TITLE.get(SearchPage.values()[position]));
        }

        public CharSequence getPageTitleEnglish(final int position) {
            return getString(PAGE_TO_TITLE_EN.get(SearchPage.values()[position]));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // The pager can call this again for the same position, so pause and resume run only
            // when the primary page actually changes.
            if (position != mLastPosition) {
                // Pause image loads of the fragment that is no longer shown.
                if (mLastPosition >= 0) {
                    GlideApp.with(mLastFragment)
                            .pauseRequests();
                }

                // update the new values
                final Fragment newFragment = (Fragment) object;
                mLastPosition = position;
                mLastFragment = newFragment;
                if (newFragment.isAdded()) {
                    // in some cases the new fragment is not yet added so don't resume the requests
                    GlideApp.with(newFragment).
                            resumeRequests();
                }
            }
        }
    }
}
