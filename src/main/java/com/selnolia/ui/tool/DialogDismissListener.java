/*
 * Click listener that only dismisses the dialog it was given; onClick stores the helper reference
 * but never reads it.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{

    final LockDialogHelper controller;
    private final Dialog dialog;

    DialogDismissListener(LockDialogHelper controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
