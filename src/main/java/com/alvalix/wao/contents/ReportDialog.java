/*
 * A centered dialog that sizes to its content, dims what is behind it and shows one report button,
 * which runs the listener given to the constructor. A touch whose coordinates fall outside the
 * decor view's hit rectangle dismisses the dialog.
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

public class ReportDialog extends Dialog {

    private MaterialButton mReportButton;

    private View.OnClickListener mReportClickListener;

    /**
     * The listener is only stored here and is attached to the button in onCreate, after the layout
     * has been inflated.
     */
    public ReportDialog(Context context, View.OnClickListener reportClickListenr) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mReportClickListener = reportClickListenr;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final Rect rect = new Rect();
        final View decorView = getWindow().getDecorView();
        decorView.getHitRect(rect);

        // Event coordinates are cast to int before the bounds test, so fractional positions on the
        // edge are truncated first.
        if(!rect.contains((int) event.getX(), (int) event.getY())){
            dismiss();
        }

        // The event is still passed to the default dispatch after a dismiss, so the touch is
        // consumed or ignored as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims the content behind the window to 20 percent; this takes effect only because
        // FLAG_DIM_BEHIND is set on the line above.
        layoutParams.dimAmount = 0.2f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.dialog_report);

        // The layout must contain button_report. If it does not, the lookup yields null and the
        // next line throws.
        mReportButton = (MaterialButton) findViewById(R.id.button_report);
        mReportButton.setOnClickListener(mReportClickListener);
    }
}
