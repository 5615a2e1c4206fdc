/*
 * Saves the first lock password typed into one edit field, then closes the dialog and calls
 * invokeTarot on the helper. The firstinput flag is cleared both in preferences and on the helper,
 * so later runs of LockDialogTask take the unlock path.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.selnolia.ui.R;

class FirstPasswordSetListener implements View.OnClickListener{

    final LockDialogHelper controller;
    private final EditText inputEdit;
    private final Dialog dialog;

    FirstPasswordSetListener(LockDialogHelper controller, EditText inputEdit, Dialog dialog) {
        this.controller = controller;
        this.inputEdit = inputEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed, so input of only spaces counts as empty and is refused with the
        // set_p_mima toast while the dialog stays open.
        String password = this.inputEdit.getText().toString().trim();
        if (password.equals("")) {
            this.controller.showToast(this.controller.context, this.controller.context.getString(R.string.set_p_mima));
            return;
        }
        PrefsUtil.putBoolean(this.controller.context, "firstinput", false);
        PrefsUtil.putString(this.controller.context, "lockmima", password);
        this.controller.showToast(this.controller.context, this.controller.context.getString(R.string.frist_ch_success));
        this.controller.firstUse = false;
        this.dialog.dismiss();
        this.controller.invokeTarot();
    }
}
