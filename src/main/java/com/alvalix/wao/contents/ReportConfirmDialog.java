package com.alvalix.wao.contents;

import android.content.Context;
import android.view.View;

import com.alvalix.wao.R;

/** Asks for the reason of a report: one button for each of the two reasons. */
public class ReportConfirmDialog extends ButtonDialog {
    public ReportConfirmDialog(Context context, View.OnClickListener reason1ClickListener,
                               View.OnClickListener reason2ClickListener) {
        // reason1 goes to button_reason1 and reason2 to button_reason2, in that order.
        super(context, R.layout.dialog_report_confirm, new int[]{R.id.button_reason1, R.id.button_reason2},
                reason1ClickListener, reason2ClickListener);
    }
}
