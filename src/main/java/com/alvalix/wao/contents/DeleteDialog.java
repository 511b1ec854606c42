package com.alvalix.wao.contents;

import android.content.Context;
import android.view.View;

import com.alvalix.wao.R;

/** One delete button (a comment's or a chat's menu). */
public class DeleteDialog extends ButtonDialog {
    public DeleteDialog(Context context, View.OnClickListener deleteClickListener) {
        // The single listener goes to button_delete.
        super(context, R.layout.dialog_delete, new int[]{R.id.button_delete}, deleteClickListener);
    }
}
