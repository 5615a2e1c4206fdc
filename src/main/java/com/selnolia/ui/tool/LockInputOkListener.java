/*
 * Acts on the OK button of the unlock dialog, with behavior chosen by the helper's canOpen flag.
 * In unlock mode, the trimmed input is compared with the password saved under lockmima. A match
 * dismisses the dialog and calls invokeTarot; any other outcome shows a toast and leaves the
 * dialog open. In change mode, the old password, the new password and the confirmation are checked
 * in turn, and only when all of them pass is the new one saved and the dialog put back into unlock
 * mode.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.ui.R;

class LockInputOkListener implements View.OnClickListener{
    final LockDialogTask task;
    private final EditText inputEdit;
    private final Dialog dialog;
    private final EditText newPwdEdit;
    private final EditText confirmPwdEdit;
    private final TextView hintView;
    private final Button okButton;
    private final Button setButton;

    LockInputOkListener(LockDialogTask task, EditText inputEdit, Dialog dialog, EditText newPwdEdit, EditText confirmPwdEdit, TextView hintView, Button okButton, Button setButton) {
        this.task = task;
        this.inputEdit = inputEdit;
        this.dialog = dialog;
        this.newPwdEdit = newPwdEdit;
        this.confirmPwdEdit = confirmPwdEdit;
        this.hintView = hintView;
        this.okButton = okButton;
        this.setButton = setButton;
    }

    @Override
    public void onClick(View view) {
        String input = this.inputEdit.getText().toString().trim();
        if (this.task.controller.canOpen) {
            if (input.equals("")) {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.no_input_mima));
            } else if (input.equals(PrefsUtil.getString(this.task.controller.context, "lockmima", ""))) {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.open_success));
                this.dialog.dismiss();
                this.task.controller.invokeTarot();
            } else {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.mima_error));
            }
        } else {
            // The checks run in a fixed order and stop at the first failure, each with its own
            // toast: empty old, wrong old, empty new, empty confirmation, then a mismatch. For
            // example, a correct old password with new "1234" and confirmation "1243" reaches the
            // last branch and shows new_re_nor.
            String newPwd = this.newPwdEdit.getText().toString().trim();
            String confirmPwd = this.confirmPwdEdit.getText().toString().trim();
            if (input.equals("")) {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.input_p_mima));
            } else if (!input.equals(PrefsUtil.getString(this.task.controller.context, "lockmima", ""))) {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.input_p_mima_error));
            } else if (newPwd.equals("")) {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.input_p_new_mima));
            } else if (confirmPwd.equals("")) {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.input_p_re_mima));
            } else if (newPwd.equals(confirmPwd)) {
                // On success this runs the same reset as LockModeToggleListener's leave branch, so
                // the user can unlock with the new password in the same dialog.
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.ch_success));
                // Both new fields were trimmed above, so the password is saved without leading or
                // trailing spaces.
                PrefsUtil.putString(this.task.controller.context, "lockmima", newPwd);
                this.task.controller.canOpen = true;
                this.hintView.setText(this.task.controller.context.getString(R.string.open_lock));
                this.newPwdEdit.setVisibility(View.GONE);
                this.confirmPwdEdit.setVisibility(View.GONE);
                this.inputEdit.setText("");
                this.inputEdit.setHint(this.task.controller.context.getString(R.string.please_input_lockmima));
                this.okButton.setText(this.task.controller.context.getString(R.string.open_lock));
                this.setButton.setText(this.task.controller.context.getString(R.string.ch_mima));
            } else {
                this.task.controller.showToast(this.task.controller.context, this.task.controller.context.getString(R.string.new_re_nor));
            }
        }
    }
}
