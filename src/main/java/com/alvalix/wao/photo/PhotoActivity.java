/*
 * Screen with a back button and a camera button. Back starts MainActivity. The camera button calls
 * Dialog, which shows an explanation dialog whose confirm listener opens CameraActivity and whose
 * cancel listener only closes it. mExplanationDialog is the state that Dialog and both listeners
 * share.
 */
package com.alvalix.wao.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.MainActivity;
import com.alvalix.wao.R;
import com.alvalix.wao.camera.CameraActivity;
import com.alvalix.wao.contents.ExplanationDialog;
import com.alvalix.wao.photo.search.SearchQuery;
import com.alvalix.wao.photo.search.TextSearchQuery;

public class PhotoActivity extends AppCompatActivity {
    private static final String TAG = "PhotoActivity";
    private static final SearchQuery DEFAULT_QUERY = new TextSearchQuery("nature");
    private static final String STATE_QUERY = "state_search_string";
    private ExplanationDialog mExplanationDialog;
    private View searching;
    private View searchLoading;
    private TextView searchTerm;
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;

    private ProgressBar mProgressBar;

    private SearchView searchView;
    private SearchQuery currentQuery;

    /**
     * Builds a new dialog on every call, replacing the earlier reference, with the title, four
     * description strings and the two listeners. Being cancelable lets the back key close it
     * without either listener running.
     */
    public void Dialog(){
        mExplanationDialog = new ExplanationDialog(this, getString(R.string.tumbler_title), getString(R.string.tumbler_description1),
                getString(R.string.tumbler_description2), getString(R.string.tumbler_description3)
                , getString(R.string.tumbler_description4), confirmListener, cancelListener);
        mExplanationDialog.setCancelable(true);
        mExplanationDialog.getWindow().setGravity(Gravity.CENTER);
        mExplanationDialog.show();
    }

    /**
     * Starts the camera screen and then dismisses the dialog. This works because these listeners
     * are attached only inside Dialog, after mExplanationDialog is assigned.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PhotoActivity.this, CameraActivity.class);
            startActivity(intent);
            mExplanationDialog.dismiss();
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mExplanationDialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tumbler);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        ImageButton button = (ImageButton) findViewById(R.id.button_back);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts MainActivity without finishing this activity.
                Intent intent = new Intent(PhotoActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        ImageButton button2 = (ImageButton) findViewById(R.id.floating_button_camera);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog();
            }
        });
    }

}
