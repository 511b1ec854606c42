/*
 * Lets the user publish a post made of one media file, a main tag, a sub tag, body text and
 * hashtags. The launching intent supplies the media Uri, file path and media type. The upload
 * button validates the inputs in a fixed order, then sends the file to an S3 bucket through
 * TransferUtility. Once that transfer reports COMPLETED, a PostRecord carrying the file URL goes
 * to the server through Retrofit. State is shared through fields: the spinner listeners fill the
 * tag and file-name fields, the click handler fills the body and hashtag fields, and
 * UserViewModel's observer fills mUserId. The upload methods read all of them later. The progress
 * overlay goes on before the transfer and off on an error or a server reply.
 */
package com.alvalix.wao.post;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.alvalix.wao.MainActivity;
import com.alvalix.wao.R;
import com.alvalix.wao.db.entity.UserEntity2;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.network.model.ResultResponse;
import com.alvalix.wao.network.model.UserTypeQuery;
import com.alvalix.wao.network.model.PostRecord;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 글 작성 액티비티, 서버로 업로드
 */
public class WritePostActivity extends AppCompatActivity {

    /**
     * Extra keys read in onCreate: the media Uri, the file path string and the integer media type.
     */
    public static final String EXTRA_ARGS_MEDIA = "args_media";
    public static final String EXTRA_ARGS_PATH = "args_path";
    public static final String EXTRA_ARGS_TYPE = "args_type";
    private static final String TAG = WritePostActivity.class.getSimpleName();
    /**
     * Before upload only its nullness is checked; the file actually sent is the one at mDataPath.
     */
    private Uri mData = null;
    private String mDataPath = "";
    /**
     * Non-zero disables and greys out sub-tag position 1; onCreate may reset it to 0 for a recent
     * capture.
     */
    private int mMediaType = 0;
    private String mOriginPath = "";
    /**
     * Stays empty until the observer delivers a user with both email and id set; while empty,
     * every upload path shows the sign-in snackbar instead.
     */
    private String mUserId = "";
    private ProgressBar mProgressBar;
    /**
     * Full-screen overlay made clickable while shown so it takes the taps meant for the views
     * beneath it.
     */
    private View mProgressView;
    private View mMainView;
    private String mMainTag = "";
    private String mSubTag = "";
    /**
     * Entries of array_main_tag_en and array_sub_tag_en at the selected spinner position; used as
     * S3 key segments and sent in the PostRecord.
     */
    private String mMainTagFileName = "";
    private String mSubTagFileName = "";
    private String mBodyText = "";
    /**
     * Hashtags extracted from the tag field, joined with single spaces.
     */
    private String mArrayTag = "";
    /**
     * A '#' followed by 2 to 20 digits, ASCII letters, Hangul syllables or underscores; "#a" does
     * not match, and a longer run yields only its first 20 characters after the '#'.
     */
    private Pattern mPattern = Pattern.compile("#{1}[0-9a-zA-Z가-힣_]{2,20}");
    /**
     * Elapsed-realtime millis of the last accepted upload click, used for a two-second debounce.
     */
    private long mButtonTime = 0;

    private UserViewModel mUserViewModel;

    // [START declare_auth]
    private FirebaseAuth mAuth;
    // [END declare_auth]

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_post);

        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getParcelableExtra(EXTRA_ARGS_MEDIA);
            mDataPath = intent.getStringExtra(EXTRA_ARGS_PATH);
            mMediaType = intent.getIntExtra(EXTRA_ARGS_TYPE, 0);
            // Read under a literal key rather than one of the constants above; it may be null,
            // which the check below allows for.
            mOriginPath = intent.getStringExtra("args_origin_path");
        }

        // A media file whose parent directory ends in "wao" and was modified within the last 24
        // hours has its media type forced to 0, which keeps sub-tag position 1 selectable.
        if (mMediaType != 0 && mOriginPath != null && !mOriginPath.isEmpty()) {
            File file = new File(mOriginPath);
            long lastModified = file.lastModified();
            String path = file.getParent();
            if (path != null) {
                if (path.substring(path.length() - 3).equals("wao")) {
                    Date today = new Date();
                    long diff = (today.getTime() - lastModified) / 1000; // 나누는 단위와 똑같이 long으로 맞춰야 몫을 순차적으로 보내줌.
                    // The limit is 86400 seconds; for example, a file modified 3600 s ago gives
                    // diff 3600, so mMediaType becomes 0.
                    if (diff < 60 * 60 * 24) {
                        // 24시간 이내에 캡처된 화면
                        mMediaType = 0;
                    }
                }
            }
        }

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The user arrives asynchronously, so an upload click before the first delivery finds
        // mUserId empty.
        mUserViewModel.selectUser().observe(this, new Observer<UserEntity2>() {
            @Override
            public void onChanged(UserEntity2 userEntity2) {
                if (userEntity2 != null) {
                    // If email or id is empty, mUserId keeps the value it already held; only a
                    // null entity clears it.
                    if (!userEntity2.getEmail().equals("") && !userEntity2.getUserId().equals("")) {
                        mUserId = userEntity2.getUserId();
                        // 로그인이 된 상태
                    } else {
                        // 로그인이 안된 상태
                    }
                } else {
                    mUserId = "";
                    // 로그인이 안된 상태
                }
            }
        });

        // Initialize the SDK
        AWSMobileClient.getInstance().initialize(this).execute();

        // [START initialize_auth]
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // [END initialize_auth]

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressView = findViewById(R.id.progress_view);
        // The overlay starts hidden and non-clickable so it does not block input until progressOn.
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);

        mMainView = findViewById(R.id.write_post_activity);
        // Tapping the empty root area dismisses the soft keyboard.
        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        // These English arrays are indexed by the spinner position, so each must have at least as
        // many entries as its label array.
        final String[] arrayMainTagFileName = getResources().getStringArray(R.array.array_main_tag_en);
        final String[] arraySubTagFileName = getResources().getStringArray(R.array.array_sub_tag_en);

        // 스피너
        final Spinner spinnerMainTag = findViewById(R.id.spinner_main_tag);
        String[] mainTagLabels = getResources().getStringArray(R.array.array_main_tag);
        ArrayAdapter<String> mainTagAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, mainTagLabels);
        mainTagAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMainTag.setAdapter(mainTagAdapter);
        spinnerMainTag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long id) {
                // 스피너 컨트롤
                if (spinnerMainTag.getSelectedItemPosition() > 0) {
                    mMainTag = spinnerMainTag.getSelectedItem().toString();
                    int position = spinnerMainTag.getSelectedItemPosition();
                    // An empty English entry leaves the previous file name in place.
                    if (!arrayMainTagFileName[position].isEmpty()) {
                        mMainTagFileName = arrayMainTagFileName[position];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mMainTag = "";
                mMainTagFileName = "";
            }
        });


        final Spinner spinnerSubTag = findViewById(R.id.spinner_sub_tag);
        String[] subTagLabels = getResources().getStringArray(R.array.array_sub_tag);
        // Adapter overridden so that, for non-zero media types, item 1 cannot be picked and is
        // drawn in the light grey colour.
        ArrayAdapter<String> subTagAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, subTagLabels) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                // Colours are set only when mMediaType is non-zero; otherwise the layout's default
                // text colour stays.
                if (mMediaType != 0) {
                    TextView mTextView = (TextView) mView;
                    if (position == 1) {
                        mTextView.setTextColor(getResources().getColor(R.color.grayLight));
                    } else {
                        mTextView.setTextColor(getResources().getColor(R.color.grayDark));
                    }
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (mMediaType != 0 && position == 1) {
                    return false;
                }
                return true;
            }
        };
        subTagAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerSubTag.setAdapter(subTagAdapter);
        spinnerSubTag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long id) {
                if (spinnerSubTag.getSelectedItemPosition() > 0) {
                    mSubTag = spinnerSubTag.getSelectedItem().toString();
                    int position = spinnerSubTag.getSelectedItemPosition();
                    if (!arraySubTagFileName[position].isEmpty()) {
                        mSubTagFileName = arraySubTagFileName[position];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mSubTag = "";
                mSubTagFileName = "";
            }
        });

        // 텍스트 컨트롤
        final TextInputLayout bodyTextInput = findViewById(R.id.text_body_input);
        final TextInputEditText bodyEditText = findViewById(R.id.text_body_edit_text);
        final TextInputLayout tagTextInput = findViewById(R.id.tag_input);
        final TextInputEditText tagEditText = findViewById(R.id.tag_edit_text);

        // 이전 화면으로 돌아가는 버튼 클릭
        ImageButton buttonBack = findViewById(R.id.button_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 마무리 업로드 버튼 클릭
        MaterialButton buttonUpload = findViewById(R.id.button_upload_post);
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 2000 ms of the last accepted one are ignored: a click at 10000 ms
                // followed by one at 11500 ms gives a difference of 1500, so the second does
                // nothing.
                long time = SystemClock.elapsedRealtime();
                if (time - mButtonTime > 2000) {
                    mButtonTime = SystemClock.elapsedRealtime();
                    hideKeyboard(v);
                    boolean result = true;
                    // Each later check runs only while result is still true, so the user sees just
                    // the first failing input.
                    if (spinnerMainTag.getSelectedItemPosition() <= 0 || mMainTag.isEmpty()) {
                        SnackBarUtil2.setSnackBar(
                                mMainView, R.string.post_error_main_tag, Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.snack_bar_background));
                        // 메인 태그 정보가 없으면 결과 값을 false로 스피너 값확인 절대 리턴하지 않음
                        result = false;
                    }
                    if (result && (spinnerSubTag.getSelectedItemPosition() <= 0 || mSubTag.isEmpty())) {
                        SnackBarUtil2.setSnackBar(
                                mMainView, R.string.post_error_sub_tag, Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.snack_bar_background));
                        // 서브 태그 정보가 없으면 결과 값을 false로 스피너 값확인 절대 리턴하지 않음
                        result = false;
                    }
                    if (result) {
                        // Body length must lie within the inclusive bounds from the integer
                        // resources; only then is the text stored.
                        if (!isTextBodyValid(bodyEditText.getText())) {
                            bodyTextInput.setError(getString(R.string.post_error_text_count));
                            result = false;
                        } else {
                            // 새 글 등록화면의 글 내용
                            mBodyText = bodyEditText.getText().toString();
                            bodyTextInput.setError(null);
                        }
                    }
                    if (result) {
                        if (!isTagValid(tagEditText.getText())) {
                            tagTextInput.setError(getString(R.string.post_error_tag_count));
                            result = false;
                        } else {
                            // 새 글 등록화면의 태그들 pattern 적용
                            String arrayTagTemp = tagEditText.getText().toString();
                            mArrayTag = "";
                            Matcher matcher = mPattern.matcher(arrayTagTemp);
                            while(matcher.find()) {
                                System.out.println(matcher.group());
                                mArrayTag += matcher.group() + " ";
                            }
                            // Removes the trailing space left by the loop; a text with no matches
                            // leaves mArrayTag empty.
                            if (!mArrayTag.isEmpty()) {
                                mArrayTag = mArrayTag.trim();
                            }
                            System.out.println(mArrayTag);
                            tagTextInput.setError(null);
                        }
                    }
                    if (result) {
                        // Both the Uri and the path must be present, or the upload silently stops
                        // here.
                        if (mData == null || mDataPath.isEmpty()) {
                            // TODO 글등록 화면의 글작성에 필요한 이미지 선택 오류
                            result = false;
                        }
                    }
                    if (result) {
                        // 사용자의 AWS Bucket 접근가능 Token 등록버튼 클릭
                        uploadImageToS3();
                    }
                }
            }
        });
    }

    /**
     * 화면 클릭 시 키보드 hide
     *
     * @param view 화면의 일부분
     */
    private void hideKeyboard(View view) {
        // Uses the clicked view's window token; if the service is unavailable nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 글등록 화면의 글 내용(body text) 길이 확인
     *
     * @param text 동적 텍스트 시퀀스
     * @return 길이가 허용 범위 안이면 true
     */
    private boolean isTextBodyValid(Editable text) {
        // Null text fails; both bounds are inclusive.
        return text != null &&
                text.length() >= (getResources().getInteger(R.integer.text_body_min_length)) &&
                text.length() <= getResources().getInteger(R.integer.text_body_max_length);
    }

    /**
     * 글등록 화면의 글 태그(tag text) 길이 확인
     * @param text 동적 텍스트 시퀀스
     * @return 길이가 허용 범위 안이면 true
     */
    private boolean isTagValid(Editable text) {
        // Checks the raw tag text length, before pattern extraction, so text that passes here can
        // still produce an empty mArrayTag.
        return text != null &&
                text.length() >= (getResources().getInteger(R.integer.text_tag_min_length)) &&
                text.length() <= getResources().getInteger(R.integer.text_tag_max_length);
    }

    /**
     * Show Progress Bar
     */
    private void progressOn() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        // Making the overlay clickable stops taps from reaching the form while work is in flight.
        mProgressView.setClickable(true);
    }

    /**
     * Hide Progress Bar
     */
    private void progressOff() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setClickable(false);
    }

    /**
     * 서버에 미션 횟수 확인 후 AWS Bucket에 업로드하기, 미 로그인일 시 로그인 스낵바 띄우기
     */
    private void checkMissionCount() {
        // Needs both a Firebase user and a non-empty mUserId; otherwise it offers a sign-in
        // snackbar and does no network work.
        if (mAuth.getCurrentUser() == null || mUserId.isEmpty()) {
            // TODO 글 업로드 시 로그인 처리 필요
            SnackBarUtil2.setSnackBarLoginButton(
                    mMainView, R.string.sign_in_require, Snackbar.LENGTH_LONG,
                    getResources().getColor(R.color.snack_bar_background), R.string.move, this);
            return;
        }
        progressOn();

        // TODO 서버에서 업로드 history 확인 할 수 있게 하기
        UserTypeQuery userTypeQuery = new UserTypeQuery(mUserId, mMainTagFileName);
        RetrofitClient.getInstance().getService()
                .checkMissionCount(userTypeQuery)
                .enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable th) {
                        progressOff();
                        SnackBarUtil2.setSnackBar(
                                mMainView, R.string.post_error_server, Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.snack_bar_background));
                    }

                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                        if (response.isSuccessful()) {
                            // Any successful HTTP response proceeds to uploadImageToS3, whatever
                            // result value it carries; the overlay stays on.
                            response.body().getResult();
                            uploadImageToS3();
                        } else {
                            System.out.println(response.errorBody());
                            progressOff();
                            SnackBarUtil2.setSnackBar(
                                    mMainView, R.string.post_error_upload_server, Snackbar.LENGTH_SHORT,
                                    getResources().getColor(R.color.snack_bar_background));
                        }
                    }
                });
    }

    /**
     * AWS Bucket에 업로드하기
     */
    private void uploadImageToS3() {
        // Same sign-in gate as before, because the observer may not have delivered the user id
        // yet.
        if (mAuth.getCurrentUser() == null || mUserId.isEmpty()) {
            // TODO 글 업로드 시 로그인 처리 필요
            SnackBarUtil2.setSnackBarLoginButton(
                    mMainView, R.string.sign_in_require, Snackbar.LENGTH_LONG,
                    getResources().getColor(R.color.snack_bar_background), R.string.move, this);
            return;
        }
        progressOn();

        // A new TransferUtility and S3 client are built on each call from the AWSMobileClient
        // configuration and credentials initialized in onCreate.
        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(this)
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                        .build();

        File file = new File(mDataPath);

        // api와 연결될 파일 이름 바꾸기 가능, 전시 카테고리로 구분, 서브 태그는 사진용, 일기용으로 구분
        String fileName = mMainTagFileName + "/" + mSubTagFileName + "/" + mUserId + "/" +file.getName();

        // Upload Completed URI 설정
        final String fileUrl = getString(R.string.aws_cloud_front) + fileName;

        // The bucket name comes from the aws_s3_storage string resource.
        TransferObserver uploadObserver = transferUtility.upload(
                getString(R.string.aws_s3_storage), fileName, file);

        // Attach a listener to the observer to get state update and progress notifications
        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED moves on to the server post; other states are ignored and the
                // overlay stays up.
                if (TransferState.COMPLETED == state) {
                    uploadPostToServer(fileUrl);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Float division then truncation, for example 512 of 2048 bytes gives 25.
                int percentDone = (int)((float)bytesCurrent/bytesTotal * 100.0f);
                Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // Handle errors
                Log.e(TAG, String.valueOf(ex.getMessage()));
                // On a transfer error the overlay is removed so the user can retry.
                progressOff();
                SnackBarUtil2.setSnackBar(
                        mMainView, R.string.post_error_server, Snackbar.LENGTH_SHORT,
                        getResources().getColor(R.color.snack_bar_background));
            }
        });
    }

    /**
     * 서버에 글 업로드하기
     */
    private void uploadPostToServer( String fileUrl) {
        // Reached after a completed transfer; if the id or URL is empty it shows the sign-in
        // snackbar and stops.
        if (mUserId.isEmpty() || fileUrl.isEmpty()) {
            // TODO 사진 업로드 처리 필요
            SnackBarUtil2.setSnackBarLoginButton(
                    mMainView, R.string.sign_in_require, Snackbar.LENGTH_LONG,
                    getResources().getColor(R.color.snack_bar_background), R.string.move, this);
            return;
        }
        // Uses the English tag file names, the stored body and the extracted hashtag string.
        PostRecord postRecord =
                new PostRecord(mUserId, mMainTagFileName, mSubTagFileName, mBodyText, mArrayTag, fileUrl);
        RetrofitClient.getInstance().getService()
                .uploadPost(postRecord)
                .enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable th) {
                        SnackBarUtil2.setSnackBar(
                                mMainView, R.string.post_error_server, Snackbar.LENGTH_SHORT,
                                getResources().getColor(R.color.snack_bar_background));
                        progressOff();
                        // On network failure the screen closes after showing the error.
                        finish();
                    }

                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                        if (response.isSuccessful()) {
                            String result = response.body().getResult();
                            // Only the literal "success" counts; any other result gets the upload
                            // error message.
                            if (result.equals("success")) {
                                SnackBarUtil2.setSnackBar(
                                        mMainView, R.string.photo_upload_complete, Snackbar.LENGTH_SHORT,
                                        getResources().getColor(R.color.snack_bar_background));
                            } else {
                                SnackBarUtil2.setSnackBar(
                                        mMainView, R.string.post_error_upload_server, Snackbar.LENGTH_SHORT,
                                        getResources().getColor(R.color.snack_bar_background));
                            }
                        } else {
                            SnackBarUtil2.setSnackBar(
                                    mMainView, R.string.post_error_upload_server, Snackbar.LENGTH_SHORT,
                                    getResources().getColor(R.color.snack_bar_background));
                        }
                        // Whatever the outcome, the user is sent to MainActivity. CLEAR_TOP with
                        // SINGLE_TOP removes activities above an existing MainActivity and hands
                        // it this intent instead of creating a new one.
                        Intent intent = new Intent(WritePostActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        progressOff();
                        // The progress overlay is removed before the activity finishes.
                        finish();
                    }
                });
    }
}
