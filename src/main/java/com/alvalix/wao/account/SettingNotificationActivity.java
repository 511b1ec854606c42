/*
 * Shows five push-notification switches for the signed-in user, sets them once from the locally
 * stored user record, and sends each later user toggle to the server. onCreate observes the
 * UserViewModel's user. On the first emission only, it records the user id and turns on the
 * switches whose stored flag is true, marking each so its listener ignores that programmatic
 * change. Real toggles go through setPushNotification, which sends the type code and value only
 * when a user id is known. settingResult writes a successful response back into the local record
 * by type, and errorResult logs failures.
 */
package com.alvalix.wao.account;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.auth.FirebaseAuth;
import com.alvalix.wao.R;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.WaoServiceApiKt;
import com.alvalix.wao.network.model.UserToggle;
import com.alvalix.wao.viewmodel.UserViewModel;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SettingNotificationActivity extends AppCompatActivity {
    /**
     * Integer codes sent to the server as the notification type and matched again in
     * settingResult, so changing a value changes both what is sent and which response is
     * recognised.
     */
    public enum NotificationType{
        APP(1),
        FOLLOW(2),
        COMMENT(3),
        MESSAGE(4),
        CERTIFICATION(5);

        private final int value;
        private NotificationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Makes the observer act only on its first emission, so later changes to the stored user, such
     * as those written by settingResult, do not reset the switches.
     */
    private boolean isFirst = true;
    // 저장된 값으로 스위치를 켤 때 발생하는 첫 변경 이벤트를 무시하기 위한 플래그
    private boolean isFirstApp = false;
    private boolean isFirstFollow = false;
    private boolean isFirstComment = false;
    private boolean isFirstMessage = false;
    private boolean isFirstCertification = false;
    /**
     * Stays empty when no logged-in user was found, and setPushNotification sends nothing while it
     * is empty.
     */
    private String mUserId = "";

    private View mMainView;
    private FirebaseAuth mAuth;

    private ProgressBar mProgressBar;
    private View mProgressView;

    private Switch mSwitchApp;
    private Switch mSwitchFollow;
    private Switch mSwitchComment;
    private Switch mSwitchMessage;
    private Switch mSwitchCertification;

    private UserViewModel mUserViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);

        // View 가져오기
        mMainView = findViewById(R.id.setting_notification_activity);
        mAuth = FirebaseAuth.getInstance();

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView = findViewById(R.id.progress_view);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        // 회원정보를 가져올 view model 획득
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);


        // 회원정보를 가져온다
        mUserViewModel.selectUser().observe(this, userEntity -> {
            // Any later emission is ignored entirely, even if the stored flags have changed since.
            if (isFirst) {
                isFirst = false;
                if (userEntity != null) {
                    // 회원정보가 있을때만 로그인된 것으로 판단한다
                    if(!Intrinsics.areEqual(userEntity.getEmail(), "")
                            && !Intrinsics.areEqual(userEntity.getProvider(), "")
                            && !Intrinsics.areEqual(userEntity.getAuthToken(), "")) {
                        // 로그인된 uid
                        mUserId = userEntity.getUserId();

                        boolean notificationApp = userEntity.getNotificationApp();
                        if(notificationApp) {
                            // The flag is set before setChecked because turning an unchecked
                            // switch on fires its listener, which consumes the flag instead of
                            // sending a request. For example, stored app=true sets isFirstApp, the
                            // listener sees it, clears it, and sends nothing. Flags that are false
                            // are left alone, since the switch is already off and no change event
                            // would clear the flag.
                            isFirstApp = true;
                            mSwitchApp.setChecked(true);
                        }
                        boolean notificationFollow = userEntity.getNotificationFollow();
                        if(notificationFollow) {
                            isFirstFollow = true;
                            mSwitchFollow.setChecked(true);
                        }
                        boolean notificationComment = userEntity.getNotificationComment();
                        if(notificationComment) {
                            isFirstComment = true;
                            mSwitchComment.setChecked(true);
                        }
                        boolean notificationMessage = userEntity.getNotificationMessage();
                        if(notificationMessage) {
                            isFirstMessage = true;
                            mSwitchMessage.setChecked(true);
                        }
                        boolean notificationCertification = userEntity.getNotificationCertification();
                        if(notificationCertification) {
                            isFirstCertification = true;
                            mSwitchCertification.setChecked(true);
                        }
                    }
                } else {
                    // A missing record leaves the id empty, which blocks every later server
                    // request.
                    mUserId = "";
                }
            }
        });

        ImageButton backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(v -> finish());


        // <editor-fold desc="Switch">

        mSwitchApp = findViewById(R.id.switch_app_push);
        // Once the initial flag is consumed, each toggle sends the APP code (1) with the new
        // checked state.
        mSwitchApp.setOnCheckedChangeListener((buttonView, isChecked) -> {
           if(isFirstApp) {
               isFirstApp = false;
           } else {
               setPushNotification(NotificationType.APP.getValue(), isChecked);
           }
        });

        mSwitchFollow = findViewById(R.id.switch_follow);
        mSwitchFollow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isFirstFollow) {
                isFirstFollow = false;
            } else {
                setPushNotification(NotificationType.FOLLOW.getValue(), isChecked);
            }
        });

        mSwitchComment = findViewById(R.id.switch_comment);
        mSwitchComment.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isFirstComment) {
                isFirstComment = false;
            } else {
                setPushNotification(NotificationType.COMMENT.getValue(), isChecked);
            }
        });

        mSwitchMessage = findViewById(R.id.switch_message);
        mSwitchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isFirstMessage) {
                isFirstMessage = false;
            } else {
                setPushNotification(NotificationType.MESSAGE.getValue(), isChecked);
            }
        });

        mSwitchCertification = findViewById(R.id.switch_certification);
        mSwitchCertification.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if(isFirstCertification) {
                isFirstCertification = false;
            } else {
                setPushNotification(NotificationType.CERTIFICATION.getValue(), isChecked);
            }
        }));

        // </editor-fold>
    }

    /**
     * 알림설정
     * @param type 알림타입
     * @param value 알림설정값
     */
    private void setPushNotification(final int type, final boolean value) {
        // Without a user id the toggle only changes the UI, and the local record keeps its old
        // value.
        if(mUserId.length() > 0) {
            final RetrofitClient retrofitClient = RetrofitClient.getInstance();
            // The success and error callbacks return Unit.INSTANCE because the helper takes Kotlin
            // functions returning Unit.
            WaoServiceApiKt.setPushNotification(retrofitClient, mUserId, type, value,
                    result -> {
                        settingResult(result);
                        return Unit.INSTANCE;
                    },
                    error -> {
                        errorResult(error);
                        return Unit.INSTANCE;
                    });
        }
    }


    /**
     * 알림 설정 결과
     * @param userToggle - 결과값
     */
    private void settingResult(UserToggle userToggle) {
        // The local record is updated only for a non-null response with a non-empty user id, using
        // this screen's mUserId rather than the id in the response. A type code outside 1 to 5
        // matches no branch and is ignored. The value is stored as its string form.
        if (userToggle != null) {
            if (userToggle.getUserId().length() > 0) {
                int type = userToggle.getType();
                if(type == NotificationType.APP.getValue()) {
                    mUserViewModel.updateNotificationApp(mUserId, String.valueOf(userToggle.getValue()));
                } else if(type == NotificationType.FOLLOW.getValue()) {
                    mUserViewModel.updateNotificationFollow(mUserId, String.valueOf(userToggle.getValue()));
                } else if(type == NotificationType.COMMENT.getValue()){
                    mUserViewModel.updateNotificationComment(mUserId, String.valueOf(userToggle.getValue()));
                }else if(type == NotificationType.MESSAGE.getValue()) {
                    mUserViewModel.updateNotificationMessage(mUserId, String.valueOf(userToggle.getValue()));
                }else if(type == NotificationType.CERTIFICATION.getValue()) {
                    mUserViewModel.updateNotificationCertification(mUserId, String.valueOf(userToggle.getValue()));
                }
            }
        }
    }

    /**
     * 오류
     * @param errorMessage - 오류메세지
     */
    private void errorResult(String errorMessage) {
        // Null error messages are dropped without logging.
        if(errorMessage != null) {
            Log.e(TAG, errorMessage);
        }
    }


    /**
     * Has no members besides a private constructor, and its single instance is created in the
     * static block below.
     */
    public static final class CompanionConstructor {
        private CompanionConstructor() {};
    }
    public static final CompanionConstructor Companion;

    private static final String TAG;

    static {
        Companion = new CompanionConstructor();
        // The simple class name, used as the log tag in errorResult.
        TAG = SettingNotificationActivity.class.getSimpleName();
    }
}
