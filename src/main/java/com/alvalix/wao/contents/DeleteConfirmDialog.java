/*
 * Builds a two-button confirmation on ButtonDialog. Listeners pair with ids by position, so the
 * delete listener goes to button_delete and the cancel listener to button_cancel.
 */
package com.alvalix.wao.contents;

import android.content.Context;
import android.view.View;

import com.alvalix.wao.R;

/** Asks to confirm a delete: delete and cancel buttons. */
public class DeleteConfirmDialog extends ButtonDialog {
    public DeleteConfirmDialog(Context context, View.OnClickListener deleteClickListener,
                               View.OnClickListener cancelClickListener) {
        super(context, R.layout.dialog_delete_confirm, new int[]{R.id.button_delete, R.id.button_cancel},
                deleteClickListener, cancelClickListener);
    }
}
