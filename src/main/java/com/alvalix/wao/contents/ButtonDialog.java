package com.alvalix.wao.contents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog of buttons in the style of ReportDialog: a dimmed, content-sized window in the middle of
 * the screen; each button gets the caller's click listener once the content view exists.
 */
abstract class ButtonDialog extends Dialog {
    private final int mLayout;
    private final int[] mButtonIds;
    private final View.OnClickListener[] mListeners;

    /**
     * buttonIds and listeners pair by index. There must be at least as many listeners as ids, and
     * every id must exist in the layout, or onCreate throws.
     */
    ButtonDialog(Context context, int layout, int[] buttonIds, View.OnClickListener... listeners) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mLayout = layout;
        mButtonIds = buttonIds;
        mListeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresh params replace the window's own: a 0.2 dim behind, content-sized, centred.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.2f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        // The content view must exist before the buttons can be found.
        setContentView(mLayout);
        for (int i = 0; i < mButtonIds.length; i++) {
            findViewById(mButtonIds[i]).setOnClickListener(mListeners[i]);
        }
    }
}
