/*
 * A centered dialog that sizes to its content and dims what is behind it. It offers confirm,
 * cancel and never-again buttons, and each button runs the listener passed in the same position to
 * the constructor. The dialog does not close itself when a button is clicked, so each listener
 * decides whether to call dismiss. A touch outside the decor view's hit rectangle dismisses the
 * dialog.
 */
package com.alvalix.wao.contents;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.button.MaterialButton;
import com.alvalix.wao.R;

public class TutorialDialog extends Dialog {

    private MaterialButton mConfirmButton;
    private MaterialButton mCancelButton;
    private MaterialButton mNeverAgainButton;

    private View.OnClickListener mConfirmClickListener;
    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mNeverAgainClickListener;

    /**
     * The three listeners are only stored here and are bound in onCreate, once the views exist.
     * Their order matches the buttons: confirm, cancel, never again.
     */
    public TutorialDialog(Context context,
                          View.OnClickListener confirmClickListener,
                          View.OnClickListener cancelClickListener,
                          View.OnClickListener neverAgainClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mConfirmClickListener = confirmClickListener;
        mCancelClickListener = cancelClickListener;
        mNeverAgainClickListener = neverAgainClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final Rect rect = new Rect();
        final View decorView = getWindow().getDecorView();
        decorView.getHitRect(rect);

        // Coordinates are truncated to int and compared with the decor view's bounds. A miss
        // dismisses the dialog, but the event still continues to the default dispatch below.
        if(!rect.contains((int) event.getX(), (int) event.getY())){
            dismiss();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams object replaces the window's attributes as a whole, so any field
        // not set here takes the class default rather than the theme's value.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.2f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        getWindow().setAttributes(layoutParams);

        // The layout must be set before the lookups below. If the layout lacks any of the three
        // ids, that lookup returns null and the following setOnClickListener throws.
        setContentView(R.layout.dialog_tutorial);

        mConfirmButton = (MaterialButton) findViewById(R.id.button_confirm);
        mConfirmButton.setOnClickListener(mConfirmClickListener);

        mCancelButton = (MaterialButton) findViewById(R.id.button_cancel);
        mCancelButton.setOnClickListener(mCancelClickListener);

        mNeverAgainButton = (MaterialButton) findViewById(R.id.button_never_again);
        mNeverAgainButton.setOnClickListener(mNeverAgainClickListener);
    }
}
