/*
 * Builds a home screen. It shows a locale-formatted total post count, a notification badge and
 * four buttons that open the ranking, like-ranking, notification and search screens. onCreateView
 * gets its view models from RepositoryModule and observes their LiveData, which pushes values into
 * the count views. The user observer sets mUserId. That id requests the notification count and
 * also decides which counts the badge accepts. Each button keeps its own tap timestamp for
 * debouncing, and notification and search also need a signed-in Firebase user.
 */
package com.alvalix.wao;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.auth.FirebaseAuth;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.firebase.NotificationActivity;
import com.alvalix.wao.network.model.NotificationCount;
import com.alvalix.wao.network.model.TotalPostCount;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.CountViewModel;
import com.alvalix.wao.viewmodel.FollowViewModel;
import com.alvalix.wao.viewmodel.PointCountViewModel;
import com.alvalix.wao.viewmodel.UserPostSearchViewModel;
import com.alvalix.wao.viewmodel.UserViewModel;
import com.alvalix.wao.ranking.LikeRankingActivity;
import com.alvalix.wao.ranking.RankingActivity;
import com.alvalix.wao.search.SearchActivity;

import retrofit2.Call;

import java.text.NumberFormat;

public final class MainFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private static final String TAG = MainFragment.class.getSimpleName();
    private View mMainView;
    private UserViewModel mUserViewModel;
    private FirebaseAuth mAuth;
    /**
     * Starts empty and stays empty until a user with non-empty email, id and token is observed.
     * Until then no notification count can match, unless its user id is also empty.
     */
    private String mUserId = "";
    private CountViewModel mTotalPostCountViewModel;
    private PointCountViewModel mNotificationCountViewModel;
    private FollowViewModel mUserProfileInfoViewModel;
    private UserPostSearchViewModel mUserPostViewModel;
    private ImageView mCircleImage;
    private TextView mCountText;
    private TextView mPostCountView;
    private Call<NotificationCount> mCall;
    /**
     * The four timestamps start at 0, so the first tap passes once the device has been up more
     * than two seconds.
     */
    private long mRankingButtonTime;
    private long mSearchButtonTime;
    private long mNotificationButtonTime;
    private long mLikeButtonTime;

    /**
     * Clears and hides the badge. It is used both for a zero count and for counts that belong to
     * another user.
     */
    private void initCountUI() {
        mCountText.setText("");
        mCircleImage.setVisibility(View.INVISIBLE);
        mCountText.setVisibility(View.INVISIBLE);
    }

    /**
     * Any value other than "fail" must be a decimal integer string, because Integer.parseInt
     * throws otherwise. For example, "12345" becomes "12,345" in an English locale.
     */
    private void postCountResult(final String message) {
        if (message.equals("fail")) {
            Log.d(TAG, message);
        } else {
            final String postCountText = NumberFormat.getInstance().format(
                    Integer.parseInt(message));
            mPostCountView.setText(postCountText);
        }
    }

    /**
     * Counts 1 to 99 show as digits, for example 42 shows "42". A count of 100 or more, such as
     * 150, shows the over_one_hundred string. Zero or a negative count hides the badge.
     */
    private void updateCountUI(final int count) {
        if (count > 0) {
            if (count < 100) {
                mCountText.setText(String.valueOf(count));
            } else {
                mCountText.setText(getResources().getString(R.string.over_one_hundred));
            }
            mCircleImage.setVisibility(View.VISIBLE);
            mCountText.setVisibility(View.VISIBLE);
        } else {
            initCountUI();
        }
    }

    public MainFragment() {
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_main, container, false);
        mAuth = FirebaseAuth.getInstance();
        final RepositoryModule repositoryModule = RepositoryModule.INSTANCE;
        mTotalPostCountViewModel = ViewModelProviders.of(
                this, repositoryModule.provideTotalPostCountViewModelFactory(requireContext()))
                .get(CountViewModel.class);
        // delete() is called before get() on this view model, and select() supplies the LiveData
        // observed below.
        mTotalPostCountViewModel.delete();
        mTotalPostCountViewModel.get();
        // Observers registered with this fragment as owner only receive values once it is started,
        // which is after the text views below are looked up.
        mTotalPostCountViewModel.select().observe(this, new Observer<TotalPostCount>() {
            @Override
            public void onChanged(@Nullable TotalPostCount totalPostCount) {
                // Empty counts are skipped, so parseInt never receives an empty string.
                if (totalPostCount != null && !totalPostCount.getCount().isEmpty()) {
                    postCountResult(totalPostCount.getCount());
                }
            }
        });

        mNotificationCountViewModel = ViewModelProviders.of(this,
                repositoryModule.provideNotificationCountViewModelFactory(requireContext()))
                .get(PointCountViewModel.class);
        mNotificationCountViewModel.select().observe(this,
                new Observer<NotificationCount>() {
                    @Override
                    public void onChanged(@Nullable NotificationCount notificationCount) {
                        // A count is shown only when its user id equals the current mUserId. A
                        // count for a different or signed-out user clears the badge instead.
                        if (notificationCount != null && (mUserId.equals(notificationCount.getUserId()))) {
                            updateCountUI(notificationCount.getCount());
                        } else {
                            initCountUI();
                        }
                    }
                });

        // Uses the default factory, unlike the other view models, and is scoped to this fragment.
        mUserViewModel = ViewModelProviders.of(this).get(
                UserViewModel.class);
        mUserViewModel.selectUser().observe(this,
                new Observer<UserEntity2>() {
                    @Override
                    public void onChanged(@Nullable final UserEntity2 userEntity) {

                        if (userEntity != null) {
                            // All three fields must be non-empty before the id is stored and the
                            // notification count is requested for it.
                            if (!"".equals(userEntity.getEmail())
                                    && !"".equals(userEntity.getUserId())
                                    && !"".equals(userEntity.getAuthToken())) {
                                mUserId = userEntity.getUserId();
                                mNotificationCountViewModel.get(mUserId);
                            }
                        } else {
                            // A null user only resets the id. The badge is cleared the next time a
                            // notification count arrives, because that count no longer matches.
                            mUserId = "";
                        }
                    }
                });


        // RepositoryModule.INSTANCE is a single shared object, so this module and the one below
        // are the same object used above.
        RepositoryModule profileInfoRepositoryModule = RepositoryModule.INSTANCE;
        mUserProfileInfoViewModel = ViewModelProviders.of(this,
                profileInfoRepositoryModule.provideUserProfileInfoViewModelFactory(requireContext()))
                .get(FollowViewModel.class);
        // These two view models are only told to delete here. They are not observed in this
        // fragment.
        mUserProfileInfoViewModel.delete();

        RepositoryModule userRepositoryModule = RepositoryModule.INSTANCE;
        mUserPostViewModel = ViewModelProviders.of(this,
                userRepositoryModule.provideUserPostViewModelFactory(requireContext()))
                .get(UserPostSearchViewModel.class);
        mUserPostViewModel.delete();

        // These lookups must succeed before any observer callback runs, because the callbacks
        // write to these views.
        mCircleImage = mMainView.findViewById(R.id.circle);
        mCountText = mMainView.findViewById(R.id.count);
        mPostCountView = mMainView.findViewById(R.id.post_count);

        // Each button ignores repeated taps within two seconds
        ImageButton likeButton = mMainView.findViewById(R.id.like);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // elapsedRealtime counts milliseconds since boot and is unaffected by wall-clock
                // changes. A tap at 10,000 followed by one at 11,500 gives 1,500, so the second
                // tap is ignored. A tap at 12,001 passes.
                if (SystemClock.elapsedRealtime() - mLikeButtonTime > 2000) {
                    mLikeButtonTime = SystemClock.elapsedRealtime();
                    // Like and ranking open without checking sign-in.
                    Intent likeRankingIntent = new Intent(getContext(), LikeRankingActivity.class);
                    startActivity(likeRankingIntent);
                }
            }
        });

        ImageButton rankingButton = mMainView.findViewById(R.id.image_ranking);
        rankingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mRankingButtonTime > 2000) {
                    mRankingButtonTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(getContext(), RankingActivity.class));
                }
            }
        });

        ImageButton notificationButton = mMainView.findViewById(R.id.notification);
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mNotificationButtonTime > 2000) {
                    // The timestamp is updated before the sign-in check, so a signed-out tap also
                    // starts the two-second window.
                    mNotificationButtonTime = SystemClock.elapsedRealtime();
                    // Without a current Firebase user, a snackbar asks the user to sign in and
                    // offers a move action, and no activity is started.
                    if (mAuth.getCurrentUser() != null) {
                        Intent notificationIntent = new Intent(getContext(), NotificationActivity.class);
                        startActivity(notificationIntent);
                    } else {
                        SnackBarUtil2.setSnackBarLoginButton(mMainView,
                                R.string.sign_in_require, 0,
                                ResourcesCompat.getColor(getResources(),
                                        R.color.snack_bar_background, null), R.string.move, getContext());
                    }
                }
            }
        });

        ImageButton searchButton = mMainView.findViewById(R.id.search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mSearchButtonTime > 2000) {
                    mSearchButtonTime = SystemClock.elapsedRealtime();
                    // Same sign-in gate and snackbar as the notification button.
                    if (mAuth.getCurrentUser() != null) {
                        Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                        startActivity(searchIntent);
                    } else {
                        SnackBarUtil2.setSnackBarLoginButton(mMainView,
                                R.string.sign_in_require, 0,
                                ResourcesCompat.getColor(getResources(),
                                        R.color.snack_bar_background, null), R.string.move, getContext());
                    }
                }
            }
        });

        return mMainView;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Has only a private constructor and no members. The single instance is held in the static
     * Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
