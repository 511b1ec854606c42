/*
 * Builds a two-button menu on ButtonDialog; by position, the edit listener goes to button_edit and
 * the delete listener to button_delete of dialog_delete_edit.
 */
package com.alvalix.wao.contents;

import android.content.Context;
import android.view.View;

import com.alvalix.wao.R;

/** The owner's menu of a post: edit and delete buttons. */
public class EditDeleteDialog extends ButtonDialog {
    public EditDeleteDialog(Context context, View.OnClickListener editClickListener,
                            View.OnClickListener deleteClickListener) {
        super(context, R.layout.dialog_delete_edit, new int[]{R.id.button_edit, R.id.button_delete},
                editClickListener, deleteClickListener);
    }
}
