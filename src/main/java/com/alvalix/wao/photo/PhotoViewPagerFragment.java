/*
 * Shows four photo categories as swipeable tabs and opens on a randomly picked one. onCreateView
 * inflates the layout, sets a StrictMode thread policy that only logs violations, and connects a
 * ViewPager to the TabLayout through PageAdapter. The adapter builds a PhotoFragment for each page
 * from its English title, and it uses the localized title as the tab label. When the visible page
 * changes, it pauses Glide loading for the page that was left and resumes it for the new one.
 */
package com.alvalix.wao.photo;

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
import java.util.Random;

public class PhotoViewPagerFragment extends Fragment {

    /**
     * Declaration order sets adapter positions and tab order, because Page.values()[position]
     * turns a position into a page.
     */
    private enum Page {
        TRASH, ATMOSPHERE, EARTH, HUMAN
    }

    /**
     * Every Page needs an entry here, because getPageTitle unboxes the looked-up value and a
     * missing key would throw NullPointerException.
     */
    private static final Map<Page, Integer> PAGE_TO_TITLE;
    static {
        Map<Page, Integer> map = new HashMap<>();
        map.put(Page.TRASH, R.string.trash);
        map.put(Page.ATMOSPHERE, R.string.atmosphere);
        map.put(Page.EARTH, R.string.earth);
        map.put(Page.HUMAN, R.string.human);
        PAGE_TO_TITLE = Collections.unmodifiableMap(map);
    }
    /**
     * These English titles are never shown; pageToFragment passes them to PhotoFragment as the
     * wall name.
     */
    private static final Map<Page, Integer> PAGE_TO_TITLE_EN;
    static {
        Map<Page, Integer> map = new HashMap<>();
        map.put(Page.TRASH, R.string.trash_en);
        map.put(Page.ATMOSPHERE, R.string.atmosphere_en);
        map.put(Page.EARTH, R.string.earth_en);
        map.put(Page.HUMAN, R.string.human_en);
        PAGE_TO_TITLE_EN = Collections.unmodifiableMap(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_view_pager, container, false);

        // The policy applies to the calling thread from here on and outlives this fragment;
        // detected violations are logged only.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());

        ViewPager pager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);

        pager.setPageMargin(getResources()
                .getDimensionPixelOffset(R.dimen.page_margin));
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle.
        pager.setAdapter(new PageAdapter(getChildFragmentManager()));
        // Tabs are built from the adapter's getCount and getPageTitle, so this call must come
        // after setAdapter.
        tabLayout.setupWithViewPager(pager);

        // Start on a randomly chosen page.
        long seed = System.currentTimeMillis();
        // nextInt(4) gives a value from 0 to 3, so for example 2 opens EARTH.
        pager.setCurrentItem(new Random(seed).nextInt(Page.values().length));

        return view;
    }

    /**
     * It is a non-static inner class so it can call the enclosing fragment's getResources and
     * getString.
     */
    private final class PageAdapter extends FragmentStatePagerAdapter {
        /**
         * -1 means no primary page has been recorded yet, so the first setPrimaryItem pauses
         * nothing.
         */
        private int mLastPosition = -1;
        private Fragment mLastFragment;

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        private int getPageSize(int dpResId) {
            return getResources().getDimensionPixelSize(dpResId);
        }

        /**
         * A position outside 0..3 throws ArrayIndexOutOfBoundsException at the values() lookup,
         * before the switch runs; default only matters if a constant is added without a case.
         */
        private Fragment pageToFragment(int position) {
            Page page = Page.values()[position];
            // getString returns a String, so this cast holds.
            String photoWall = (String) getPageTitleEnglish(position);
            switch (page){
                case TRASH: {
                    getPageSize(R.dimen.medium_photo_side);
                    /**************** 재활용품 쓰레기 ****************/
                    int start_idx = 0;
                    int photoCount = 15;
                    boolean fav_filter = false;
                    return PhotoFragment.Companion.newInstance(photoWall, start_idx, photoCount, fav_filter);
                }
                case ATMOSPHERE: {
                    getPageSize(R.dimen.medium_photo_side);
                    /**************** 매연 대기오염 ****************/
                    int start_idx = 0;
                    int photoCount = 15;
                    boolean fav_filter = false;
                    return PhotoFragment.Companion.newInstance(photoWall, start_idx, photoCount, fav_filter);
                }
                case EARTH: {
                    /**************** 지구 환경 오염 ****************/
                    int start_idx = 0;
                    int photoCount = 15;
                    boolean fav_filter = false;
                    return PhotoFragment.Companion.newInstance(photoWall, start_idx, photoCount, fav_filter);
                }
                case HUMAN: {
                    /**************** 인간 환경 오염 ****************/
                    int start_idx = 0;
                    int photoCount = 15;
                    boolean fav_filter = false;
                    return PhotoFragment.Companion.newInstance(photoWall, start_idx, photoCount, fav_filter);
                }
                default:
                    throw new IllegalArgumentException("No fragment class for page=" + page);
            }
        }

        @Override
        public int getCount() {
            // The count follows the enum, so adding a constant adds a tab and widens the random
            // start range.
            return Page.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            return pageToFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Page page = Page.values()[position];
            int titleId = PAGE_TO_TITLE.get(page);
            return getString(titleId);
        }
        public CharSequence getPageTitleEnglish(int position) {
            Page page = Page.values()[position];
            int titleId = PAGE_TO_TITLE_EN.get(page);
            return getString(titleId);
        }

        // Pause image loading for the page left behind and resume it for the newly shown page.
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // This method runs repeatedly for the same position during layout and scrolling, so
            // comparing positions limits pausing and resuming to real page changes.
            if (position != mLastPosition) {
                if (mLastPosition >= 0) {
                    // mLastFragment is assigned whenever mLastPosition becomes non-negative, so it
                    // is set here.
                    GlideApp.with(mLastFragment).pauseRequests();
                }
                Fragment f = (Fragment)object;
                mLastPosition = position;
                mLastFragment = f;
                // Requests are resumed only for a fragment that is already added.
                if (f.isAdded()) {
                    GlideApp.with(f).resumeRequests();
                }
            }
        }
    }
}
