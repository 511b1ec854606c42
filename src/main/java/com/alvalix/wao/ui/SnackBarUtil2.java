/*
 * Builds and shows Material Snackbars that share one look: a caller-supplied background color int
 * and centered text, with the message and action label passed as string resource ids. The two
 * Height variants lift the bar by a multiple of the theme's actionBarSize. The two LoginButton
 * variants add an action that opens LoginActivity through the supplied context.
 */
package com.alvalix.wao.ui;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.alvalix.wao.R;
import com.alvalix.wao.account.auth.LoginActivity;

public class SnackBarUtil2 {
    public static void setSnackBar(View anchorView, int str, int length, int color) {
        Snackbar snackbar = Snackbar.make(anchorView, str, length);
        View snackbarView = snackbar.getView();

        snackbarView.setBackgroundColor(color);
        snackbarView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * The bottom margin is the resolved action bar height in pixels times height: 56dp at density
     * 3 is 168px, so height 2 gives 336px. If actionBarSize does not resolve, or height is 0, the
     * margin is 0.
     */
    public static void setSnackBarHeight(View anchorView, int str, int length, int color, int height) {
        Snackbar sb = Snackbar.make(anchorView, str, length);
        View view = sb.getView();
        // The cast relies on the Snackbar view carrying FrameLayout.LayoutParams; any other params
        // type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        TypedValue tv = new TypedValue();
        int actionBarHeight=0;
        if (anchorView.getContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, anchorView.getContext().getResources().getDisplayMetrics());
        }

        //set margin
        params.bottomMargin = actionBarHeight * height;

        //set gravity
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        view.setLayoutParams(params);
        view.setBackgroundColor(color);
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        sb.show();
    }

    /**
     * The passed context, not the anchor's, both colors the action text and starts LoginActivity
     * when the action is tapped.
     */
    public static void setSnackBarLoginButton(View anchorView, int str, int length, int color, int buttonText, Context context) {
        Snackbar sb = Snackbar.make(anchorView, str, length);
        sb.setActionTextColor(ContextCompat.getColor(context, R.color.redGoogle));
        sb.setAction(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });

        View snackbarView = sb.getView();

        snackbarView.setBackgroundColor(color);
        snackbarView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        sb.show();
    }

    /**
     * Combines the login action with the lift used by setSnackBarHeight, with the multiplier fixed
     * at 2 action bar heights.
     */
    public static void setSnackBarLoginButtonHeight(View anchorView, int str, int length, int color, int buttonText, Context context) {
        Snackbar sb = Snackbar.make(anchorView, str, length);
        sb.setActionTextColor(ContextCompat.getColor(context, R.color.redGoogle));
        sb.setAction(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });

        View view = sb.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        TypedValue tv = new TypedValue();
        int actionBarHeight=0;
        if (anchorView.getContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, anchorView.getContext().getResources().getDisplayMetrics());
        }

        //set margin
        params.bottomMargin = actionBarHeight * 2;

        //set gravity
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        view.setLayoutParams(params);
        view.setBackgroundColor(color);
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        sb.show();
    }
}
