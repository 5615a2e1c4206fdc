package com.selnolia.ui.tool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selnolia.ui.appconfig.AppConfig;

/**
 * Handles keys for the app-lock dialog. Every key-down plays its key sound first; only Back
 * changes anything.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener{
	final AppLockDialogTask owner;
	private final Dialog dialog;

	DialogKeyListener(AppLockDialogTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            SoundPlayer.playKeySound(keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // the first back press is consumed, the second one closes the dialog
                    if(!owner.controller.backPressedOnce){
                        owner.controller.backPressedOnce = true;
                        owner.controller.onFirstBackPress();
                        return true;
                    }else{
                        // Set before dismiss(), so anything that runs when the dialog closes
                        // already sees the flag.
                        AppConfig.exitPending = true;
                    	dialog.dismiss();
                    }
                    break;
            }
        }
		// Key-ups, other keys and the second Back return false, so the dialog's default handling
		// still runs.
		return false;
	}
	

}
