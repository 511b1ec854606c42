/*
 * Builds a confirm/cancel dialog on ButtonDialog and fills five text views from the strings given
 * to the constructor, once the base onCreate has set the layout.
 */
package com.alvalix.wao.contents;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalix.wao.R;

/** A title, four lines of explanation, and confirm and cancel buttons. */
public class ExplanationDialog extends ButtonDialog {
    private final String[] mTexts;

    public ExplanationDialog(Context context, String title, String description1, String description2,
                             String description3, String description4,
                             View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        super(context, R.layout.dialog_explanation, new int[]{R.id.button_confirm, R.id.button_cancel},
                confirmClickListener, cancelClickListener);
        // Same order as the view ids in onCreate: title, then description1 to description4.
        mTexts = new String[]{title, description1, description2, description3, description4};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the text views exist only after the base class sets the content view.
        super.onCreate(savedInstanceState);
        int[] views = {R.id.title, R.id.description1, R.id.description2, R.id.description3, R.id.description4};
        for (int i = 0; i < views.length; i++) {
            ((TextView) findViewById(views[i])).setText(mTexts[i]);
        }
    }
}
