/*
 * Shows a two-tab pager with camera and gallery pages, plus an optional tutorial dialog for
 * signed-in users. onCreateView reads the image type argument, builds the adapter on the child
 * fragment manager and links the tabs. It selects the camera page for type 0 and the gallery page
 * otherwise, and both pages receive the type. A UserViewModel observer stores the user id and
 * shows the dialog when the tutorial flag is set and the type is 0. The dialog's never-again
 * button turns the flag off locally and over the network. The adapter pauses Glide loading for the
 * page being left and resumes it for the page shown.
 */
package com.alvalix.wao.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalix.wao.R;
import com.alvalix.wao.camera.CameraFragment;
import com.alvalix.wao.contents.TutorialActivity;
import com.alvalix.wao.contents.TutorialDialog;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.gallery.GalleryFragment;
import com.alvalix.wao.gallery.GlideApp;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.viewmodel.UserViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImagePagerFragment extends Fragment {
    /**
     * Empty until the observer sees a signed-in user; the never-again handler skips the network
     * and database update while it is empty.
     */
    private String mUserId = "";
    private int mImageType;
    private TutorialDialog mTutorialDialog;
    private OnClickListener mConfirmListener;
    private OnClickListener mCancelListener;
    private OnClickListener mNeverAgainListener;
    private UserViewModel mUserViewModel;
    private static final String PERSON = "person";
    private static final Map<PageType, Integer> PAGE_TO_TITLE;
    private static final Map<PageType, Integer> PAGE_TO_TITLE_EN;
    public static final ImagePagerFragment.Companion Companion = new ImagePagerFragment.Companion((DefaultConstructorMarker)null);

    /**
     * Builds the three button handlers and then shows the dialog. The handlers read
     * mTutorialDialog, which tutorialDialog assigns before any button can be pressed.
     */
    private final void setTutorial() {
        this.mConfirmListener = new OnClickListener() {
            public final void onClick(View it) {
                mTutorialDialog.dismiss();
                Intent i = new Intent(requireContext(), TutorialActivity.class);
                startActivity(i);
            }
        };
        this.mCancelListener = new OnClickListener() {
            public final void onClick(View it) {
                mTutorialDialog.dismiss();
            }
        };
        this.mNeverAgainListener = new OnClickListener() {
            public final void onClick(View it) {
                // With no stored user id the opt-out is neither sent nor saved, but the dialog
                // still closes.
                if(mUserId.length() > 0) {
                    RetrofitClient network = RetrofitClient.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(network, "RetrofitClient.getInstance()");
                    // Calls setPushNotification for this user with 6 and false through the shared
                    // network client; both callbacks ignore the reply. The local user record's
                    // tutorial flag is then set to the string false.
                    WaoServiceApiKt.setPushNotification(network, mUserId, 6, false, PushSuccessCallback.INSTANCE, PushErrorCallback.INSTANCE);
                    mUserViewModel.updateNotificationTutorial(mUserId, "false");
                }
                mTutorialDialog.dismiss();
            }
        };
        this.tutorialDialog(this.mConfirmListener, this.mCancelListener, this.mNeverAgainListener);
    }

    private final void tutorialDialog(OnClickListener confirmListener, OnClickListener cancelListener, OnClickListener neverAgainListener) {
        this.mTutorialDialog = new TutorialDialog(this.getContext(), confirmListener, cancelListener, neverAgainListener);
        // Back press and outside touches also dismiss the dialog.
        this.mTutorialDialog.setCancelable(true);
        this.mTutorialDialog.setCanceledOnTouchOutside(true);
        this.mTutorialDialog.show();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View root = inflater.inflate(R.layout.fragment_image_view_pager, container, false);
        Bundle args = this.getArguments();
        if(args != null) {
            // Missing arguments leave the type at 0, which selects the camera page and allows the
            // tutorial.
            mImageType = args.getInt(ImageActivity.Companion.getREQUEST_IMAGE_TYPE(), 0);
        }

        // Applies to the thread running onCreateView, the main thread, and from then on logs each
        // detected policy violation there instead of stopping the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());

        ViewPager viewPager = (ViewPager)root.findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout)root.findViewById(R.id.tab_layout);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setPageMargin(this.getResources().getDimensionPixelOffset(R.dimen.page_margin));
        // The pages are added to this fragment's child manager.
        FragmentManager fragmentManager = this.getChildFragmentManager();
        if (fragmentManager == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
        // Using the child manager ties the page fragments to this fragment's lifecycle rather than
        // to the activity's.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        this.mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // Each user the view model emits runs this check again, so the dialog can reappear on
        // every change while the flag stays true.
        mUserViewModel.selectUser().observe(this, new Observer<UserEntity2>() {
            @Override
            public final void onChanged(UserEntity2 user) {
                if(user != null) {
                    // A user counts as signed in only with a non-empty email, provider and auth
                    // token; other users leave mUserId unchanged.
                    if(!Intrinsics.areEqual(user.getEmail(), "") && !Intrinsics.areEqual(user.getProvider(), "") && !Intrinsics.areEqual(user.getAuthToken(), "")) {
                        ImagePagerFragment fragment = ImagePagerFragment.this;
                        String userId = user.getUserId();
                        Intrinsics.checkExpressionValueIsNotNull(userId, "userEntity.userId");
                        fragment.mUserId = userId;
                        Boolean notificationTutorial = user.getNotificationTutorial();
                        Intrinsics.checkExpressionValueIsNotNull(notificationTutorial, "userEntity.notificationTutorial");
                        boolean isNotificationTutorial = notificationTutorial;
                        // The tutorial appears only for image type 0 and when the stored flag is
                        // true.
                        if(isNotificationTutorial && mImageType == 0) {
                            setTutorial();
                        }
                    }
                } else {
                    // No user row clears the id, which turns off the opt-out request.
                    mUserId = "";
                }

            }
        });
        // Positions follow PageType order: type 0 opens CAMERA at 0, and any other value, such as
        // 2, opens GALLERY at 1.
        int index = 0;
        if(mImageType != 0) {
            index = 1;
        }
        viewPager.setCurrentItem(index);
        return root;
    }

    static {
        // Each PageType maps to the string resource for its tab title, and the maps are wrapped
        // unmodifiable after setup. PAGE_TO_TITLE_EN is read only by getPageTitleEnglish.
        Map<PageType, Integer> temp = new HashMap<>();
        temp.put(PageType.CAMERA, Integer.valueOf(R.string.camera));
        temp.put(PageType.GALLERY, Integer.valueOf(R.string.gallery));
        PAGE_TO_TITLE = Collections.unmodifiableMap(temp);
        temp = new HashMap<>();
        temp.put(PageType.CAMERA, Integer.valueOf(R.string.camera_en));
        temp.put(PageType.GALLERY, Integer.valueOf(R.string.gallery_en));
        PAGE_TO_TITLE_EN = Collections.unmodifiableMap(temp);
    }

    private static enum PageType {
        CAMERA,
        GALLERY;
    }

    /**
     * Supplies one page per PageType, built on demand by getItem, and tracks the page shown so
     * Glide requests switch between pages.
     */
    private final class ImagePagerAdapter extends FragmentPagerAdapter {
        private Fragment mLastFragment;
        /**
         * Starts at -1 so the first setPrimaryItem call has no previous page to pause.
         */
        private int mLastPosition;

        private final int getPageSize(int id) {
            return ImagePagerFragment.this.getResources().getDimensionPixelSize(id);
        }

        private final Fragment pageToFragment(int position) {
            ImagePagerFragment.PageType page = ImagePagerFragment.PageType.values()[position];
            // Both pages get the image type. The null branch is reached only by a PageType without
            // a fragment, which then throws.
            Fragment fragment = page == ImagePagerFragment.PageType.CAMERA ? (Fragment)CameraFragment.newInstance(mImageType): page == ImagePagerFragment.PageType.GALLERY ? (Fragment)GalleryFragment.newInstance(mImageType) : null;
            if(fragment == null) {
                StringBuilder messageBuilder = new StringBuilder();
                throw new IllegalArgumentException(messageBuilder.append("No fragment class for page=").append(page).toString());
            } else {
                return fragment;
            }
        }

        public int getCount() {
            return ImagePagerFragment.PageType.values().length;
        }

        public Fragment getItem(int position) {
            return this.pageToFragment(position);
        }

        /**
         * Tab titles come from PAGE_TO_TITLE; a page without a mapping throws a
         * NullPointerException.
         */
        public CharSequence getPageTitle(int position) {
            ImagePagerFragment.PageType page = ImagePagerFragment.PageType.values()[position];
            Object titleValue = ImagePagerFragment.PAGE_TO_TITLE.get(page);
            if (titleValue == null) {
                Intrinsics.throwNpe();
            }

            int titleId = ((Number)titleValue).intValue();
            String title = ImagePagerFragment.this.getString(titleId);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(titleId)");
            return (CharSequence)title;
        }

        /**
         * The same lookup against the English title map.
         */
        public final CharSequence getPageTitleEnglish(int position) {
            ImagePagerFragment.PageType page = ImagePagerFragment.PageType.values()[position];
            Object titleValue = ImagePagerFragment.PAGE_TO_TITLE_EN.get(page);
            if (titleValue == null) {
                Intrinsics.throwNpe();
            }

            int titleId = ((Number)titleValue).intValue();
            String title = ImagePagerFragment.this.getString(titleId);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(titleId)");
            return (CharSequence)title;
        }

        public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
            Intrinsics.checkParameterIsNotNull(object, "object");
            super.setPrimaryItem(viewGroup, position, object);
            // Only a change of page does any work, so repeated calls for the same position are
            // ignored.
            if(position != this.mLastPosition) {
                if (this.mLastPosition >= 0) {
                    Fragment lastFragment = this.mLastFragment;
                    if (lastFragment == null) {
                        Intrinsics.throwNpe();
                    }

                    // Stops image loads for the page being left. For example, moving from camera
                    // (0) to gallery (1) pauses the camera fragment's requests and resumes the
                    // gallery's.
                    GlideApp.with(lastFragment).pauseRequests();
                }

                Fragment fragment = (Fragment) object;
                this.mLastPosition = position;
                this.mLastFragment = fragment;
                // A page fragment that is not yet added is recorded, but its requests are not
                // resumed here.
                if(fragment.isAdded()) {
                    GlideApp.with((Fragment) fragment).resumeRequests();
                }
            }

        }

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(fm, "fm");
            this.mLastPosition = -1;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
