/*
 * Shows the lock prompt: on first use it hands off to showFirstInDialog, and otherwise it builds
 * the lock_input_dialog with a hint, a password field, two new-password fields and two buttons.
 * The helper's canOpen flag chooses between unlock mode and change mode; it is reset to true here,
 * so each new dialog starts in unlock mode. The same views go to LockInputKeyListener,
 * LockModeToggleListener and LockInputOkListener, which switch the mode and rewrite the views
 * between them.
 */
package com.selnolia.ui.tool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.ui.R;

class LockDialogTask implements Runnable{

    final LockDialogHelper controller;

    LockDialogTask(LockDialogHelper controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.canOpen = true;
        // This defaults to true when the firstinput preference was never written, so a fresh
        // install goes to the first-input dialog.
        controller.firstUse = PrefsUtil.getBoolean(controller.context, "firstinput", true);
        if (controller.firstUse) {
            controller.showFirstInDialog();
        } else {
            final android.app.Dialog dialog = new android.app.Dialog(controller.context, R.style.lockDialog);
            View layout = LayoutInflater.from(controller.context).inflate(R.layout.lock_input_dialog, null);
            final TextView hintView = (TextView) layout.findViewById(R.id.lock_input_hit);
            final EditText inputEdit = (EditText) layout.findViewById(R.id.lock_input_edit);
            final EditText newPwdEdit = (EditText) layout.findViewById(R.id.lock_input_edit_ch);
            final EditText confirmPwdEdit = (EditText) layout.findViewById(R.id.lock_input_edit_chre);
            final Button okButton = (Button) layout.findViewById(R.id.lock_input_ok);
            final Button setButton = (Button) layout.findViewById(R.id.lock_input_set);
            dialog.setOnKeyListener(new LockInputKeyListener(this,dialog, hintView, newPwdEdit, confirmPwdEdit, inputEdit, okButton, setButton));
            setButton.setOnClickListener(new LockModeToggleListener(this, hintView, newPwdEdit, confirmPwdEdit, inputEdit, okButton, setButton));
            okButton.setOnClickListener(new LockInputOkListener(this, inputEdit, dialog, newPwdEdit, confirmPwdEdit, hintView, okButton, setButton));
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // These are offsets from the window's gravity position: x stays at 0 and y moves the
            // dialog by -20 pixels.
            attributes.x = 0;
            attributes.y = -20;
            window.setAttributes(attributes);
            dialog.show();
            inputEdit.requestFocus();
        }
    }
}
