/*
 * Flips the unlock dialog between unlock mode and change-password mode on each click of the set
 * button, using the helper's canOpen flag as the current mode. Entering change mode shows the two
 * new-password fields, clears all three inputs and relabels the hint and buttons. Leaving it hides
 * those fields and restores the unlock texts. LockInputOkListener and LockInputKeyListener read
 * the flag it writes to decide their own behavior.
 */
package com.selnolia.ui.tool;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.ui.R;

class LockModeToggleListener implements View.OnClickListener{
    private final TextView hintView;
    private final EditText inputEdit;
    private final EditText newPwdEdit;
    final LockDialogTask task;
    private final EditText confirmPwdEdit;
    private final Button okButton;
    private final Button setButton;

    LockModeToggleListener(LockDialogTask task, TextView hintView, EditText newPwdEdit, EditText confirmPwdEdit, EditText inputEdit, Button okButton, Button setButton) {
        this.task = task;
        this.hintView = hintView;
        this.newPwdEdit = newPwdEdit;
        this.confirmPwdEdit = confirmPwdEdit;
        this.inputEdit = inputEdit;
        this.okButton = okButton;
        this.setButton = setButton;
    }

    @Override
    public void onClick(View view) {
        if (this.task.controller.canOpen) {
            this.task.controller.canOpen = false;
            this.hintView.setText(this.task.controller.context.getString(R.string.ch_mima));
            // Hidden fields are set GONE, so they take no layout space.
            this.newPwdEdit.setVisibility(View.VISIBLE);
            this.confirmPwdEdit.setVisibility(View.VISIBLE);
            // All three fields are cleared on entry, so no text from an earlier change attempt
            // remains.
            this.inputEdit.setText("");
            this.inputEdit.setHint(this.task.controller.context.getString(R.string.p_mima));
            this.inputEdit.requestFocus();
            this.newPwdEdit.setText("");
            this.confirmPwdEdit.setText("");
            this.okButton.setText(this.task.controller.context.getString(R.string.lock_ok));
            this.setButton.setText(this.task.controller.context.getString(R.string.lock_canle));
        } else {
            // Leaving change mode clears only the main input; the hidden fields keep their text
            // until the next entry clears them.
            this.task.controller.canOpen = true;
            this.hintView.setText(this.task.controller.context.getString(R.string.open_lock));
            this.newPwdEdit.setVisibility(View.GONE);
            this.confirmPwdEdit.setVisibility(View.GONE);
            this.inputEdit.setText("");
            this.inputEdit.setHint(this.task.controller.context.getString(R.string.please_input_lockmima));
            this.okButton.setText(this.task.controller.context.getString(R.string.open_lock));
            this.setButton.setText(this.task.controller.context.getString(R.string.ch_mima));
        }
    }
}
