package com.alvalix.wao.contents;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alvalix.wao.R;

/**
 * The menu of another user's post: report, and follow when the viewer does not follow the author
 * (follower 0) or stop following when they do (follower 1).
 */
public class MoreDialog extends ButtonDialog {
    private final int mFollower;

    public MoreDialog(Context context, int follower, View.OnClickListener reportClickListener,
                      View.OnClickListener followClickListener, View.OnClickListener followingCancelClickListener) {
        // All three buttons get their listeners, then onCreate shows at most one of follow and
        // following-cancel.
        super(context, R.layout.dialog_more, new int[]{R.id.button_report, R.id.follow, R.id.button_following_cancel},
                reportClickListener, followClickListener, followingCancelClickListener);
        mFollower = follower;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A follower value other than 0 or 1 hides both buttons.
        findViewById(R.id.follow).setVisibility(mFollower == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_following_cancel).setVisibility(mFollower == 1 ? View.VISIBLE : View.GONE);
    }
}
