/*
 * Closes a dialog when the back key is pressed, and first plays a key sound through SoundPlayer on
 * every key-down. Other keys, and all key-up events, return false so normal handling goes on.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener{

    final LockDialogHelper controller;
    private final Dialog dialog;

    DialogBackKeyListener(LockDialogHelper controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SoundPlayer.playKeySound(keyCode);
        if (KeyEvent.KEYCODE_BACK != event.getKeyCode()) {
            return false;
        }
        this.dialog.dismiss();
        return true;
    }
}
