/*
 * Handles keys for the unlock dialog built by LockDialogTask. In unlock mode, back closes the
 * dialog. In change mode, back restores the unlock layout: it hides the two new-password fields,
 * clears the input and resets the hint and button texts, the same steps LockInputOkListener and
 * LockModeToggleListener use for that state.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.ui.R;

class LockInputKeyListener implements DialogInterface.OnKeyListener{
    final LockDialogTask task;
    private final Dialog dialog;
    private final TextView hintView;
    private final EditText newPwdEdit;
    private final EditText confirmPwdEdit;
    private final EditText inputEdit;
    private final Button okButton;
    private final Button setButton;

    LockInputKeyListener(LockDialogTask task, Dialog dialog, TextView hintView, EditText newPwdEdit, EditText confirmPwdEdit, EditText inputEdit, Button okButton, Button setButton) {
        this.task = task;
        this.dialog = dialog;
        this.hintView = hintView;
        this.newPwdEdit = newPwdEdit;
        this.confirmPwdEdit = confirmPwdEdit;
        this.inputEdit = inputEdit;
        this.okButton = okButton;
        this.setButton = setButton;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so each press plays one sound and acts once, not again
        // on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SoundPlayer.playKeySound(keyCode);
        // Other keys return false so the edit fields and buttons still receive them.
        if (KeyEvent.KEYCODE_BACK != event.getKeyCode()) {
            return false;
        }
        // In change mode back does not close the dialog; the first press returns to unlock mode
        // and a second press then dismisses it. Both branches return true, so back counts as
        // handled.
        if (this.task.controller.canOpen) {
            this.dialog.dismiss();
        } else {
            this.task.controller.canOpen = true;
            this.hintView.setText(this.task.controller.context.getString(R.string.open_lock));
            this.newPwdEdit.setVisibility(View.GONE);
            this.confirmPwdEdit.setVisibility(View.GONE);
            // Clearing the input drops any typed old password, so it is not carried into unlock
            // mode.
            this.inputEdit.setText("");
            this.inputEdit.setHint(this.task.controller.context.getString(R.string.please_input_lockmima));
            this.okButton.setText(this.task.controller.context.getString(R.string.open_lock));
            this.setButton.setText(this.task.controller.context.getString(R.string.ch_mima));
        }
        return true;
    }
}
