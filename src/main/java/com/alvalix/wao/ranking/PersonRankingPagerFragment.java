/*
 * Shows person rankings as two tabs, weekly and total, in the same pager layout the nation screen
 * uses. onCreateView attaches a PersonPagerAdapter, built on the child fragment manager, to the
 * ViewPager and links the TabLayout to it. The adapter maps each position to PersonPageKind by
 * ordinal: WEEKLY creates RankingFragment2 and TOTAL creates RankingFragment. Tab titles come from
 * static maps that point to the same string resources the nation pager uses. On each change of the
 * visible page, the adapter pauses Glide requests of the previously shown fragment and resumes
 * them for the new one.
 */
package com.alvalix.wao.ranking;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public final class PersonRankingPagerFragment extends Fragment {

    /**
     * [Companion]
     */
    public static final class PersonPagerCompanion {
        private PersonPagerCompanion() {
        }
    }

    /**
     * Only instance of the companion; its class has just a private constructor.
     */
    public static final PersonPagerCompanion Companion = new PersonPagerCompanion();

    /** [PersonPageKind] */
    private static enum PersonPageKind {
        /**
         * 개인 주간 랭킹
         */
        WEEKLY,

        /**
         * 개인 총 랭킹
         */
        TOTAL,
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ranking_view_pager, container, false);


        // StrictMode 위반 사항을 로그로 남긴다
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        // The policy is set on the calling thread as a whole and outlives this fragment;
        // violations are logged only.
        StrictMode.setThreadPolicy(policy);


        // layout에서 view pager 선언
        // 페이지 어뎁터와 붙어서 작동하도록 한다.
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        // 탭 레이아웃
        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        // 페이지
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.page_margin));
        // The child manager keeps the two ranking pages nested in this fragment, so replacing the
        // pager also removes them.
        FragmentManager mFragmentManager = getChildFragmentManager();
        if (mFragmentManager == null) {
            throw new NullPointerException();
        }
        // 여기서는 pager adapter를 사용한다.
        viewPager.setAdapter(new PersonPagerAdapter(mFragmentManager));
        // This must follow setAdapter, because the tabs are created from the adapter's count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    /** [PersonPagerAdapter] */
    private final class PersonPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * 전에 있는 화면
         */
        private Fragment mLastFragment;

        /**
         * 제일 끝 position
         */
        private int mLastPosition = -1;

        public PersonPagerAdapter(@NonNull final FragmentManager fm) { super(fm); }

        private int getPageSize(final int resourceId) {
            return getResources().getDimensionPixelSize(resourceId);
        }

        @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
        private Fragment pageToFragment(final int position) {
            // The position is taken as an ordinal: 0 gives WEEKLY and 1 gives TOTAL. Any other
            // position throws ArrayIndexOutOfBoundsException.
            final PersonPageKind pageKind = PersonPageKind.values()[position];
            switch (pageKind) {
                case WEEKLY: {
                    // The weekly tab is served by RankingFragment2 and the total tab by
                    // RankingFragment, so this mapping sets which list each tab shows.
                    return RankingFragment2.Companion.newInstance();
                }
                case TOTAL: {
                    return RankingFragment.Companion.newInstance();
                }
            }
            // Reached only if PersonPageKind gains a constant that has no case here.
            throw new IllegalArgumentException("No fragment class for page=" + pageKind);
        }

        /**
         * Returns the number of page
         */
        @Override
        public int getCount() {
            // The count is taken from the enum, currently 2; a new constant needs a case above and
            // entries in both title maps.
            return PersonPageKind.values().length;
        }

        /**
         * Returns the fragment to display for that page
         */
        @Override
        public Fragment getItem(final int position) {
            return pageToFragment(position);
        }

        /**
         * Returns the page title for the top indicator
         */
        @Override
        public CharSequence getPageTitle(final int position) {
            final PersonPageKind pageKind = PersonPageKind.values()[position];
            // Unboxing the map value throws a NullPointerException for a kind that has no title
            // entry.
            final int titleId = PAGE_TO_TITLE.get(pageKind);
            return getString(titleId);
        }

        /**
         * Returns the page title for the top indicator
         */
        public CharSequence getPageTitleEnglish(final int position) {
            final PersonPageKind pageKind = PersonPageKind.values()[position];
            // Same lookup as getPageTitle, but against the English resource map.
            final int titleId = PAGE_TO_TITLE_EN.get(pageKind);
            return getString(titleId);
        }

        @Override
        public void setPrimaryItem(final @NonNull ViewGroup viewGroup,
                                   final int position,
                                   final @NonNull Object object) {
            super.setPrimaryItem(viewGroup, position, object);
            // ViewPager repeats this call for the same page, so Glide is touched only when the
            // position differs from the stored one.
            if (position != mLastPosition) {
                // The -1 start skips the pause on the first call. Example: the first call with 1
                // stores 1; a swipe to 0 pauses page 1's fragment and resumes page 0's.
                if (mLastPosition >= 0) {
                    GlideApp.with(mLastFragment).pauseRequests();
                }
                final Fragment fragment = ((Fragment) object);
                mLastPosition = position;
                mLastFragment = fragment;
                // Requests are resumed only once the fragment is added.
                if (fragment.isAdded()) {
                    GlideApp.with(fragment).resumeRequests();
                }
            }
        }
    }

    /**
     * {@link PersonPageKind} to titleId map
     */
    private static final Map<PersonPageKind, Integer> PAGE_TO_TITLE;
    static {
        final Map<PersonPageKind, Integer> temp = new HashMap<>();
        temp.put(PersonPageKind.WEEKLY, R.string.weekly);
        temp.put(PersonPageKind.TOTAL, R.string.total);
        // The source map lives only in this block, so the published map cannot change after class
        // initialisation.
        PAGE_TO_TITLE = Collections.unmodifiableMap(temp);
    }

    /**
     * {@link PersonPageKind} to English titleId map
     */
    private static final Map<PersonPageKind, Integer> PAGE_TO_TITLE_EN;
    static {
        final Map<PersonPageKind, Integer> temp = new HashMap<>();
        temp.put(PersonPageKind.WEEKLY, R.string.weekly_en);
        temp.put(PersonPageKind.TOTAL, R.string.total_en);
        PAGE_TO_TITLE_EN = Collections.unmodifiableMap(temp);
    }

    private static final String PERSON = "person";
}
