/*
 * Handles keys in the lock dialog: each key-down plays its key sound, and Back either leaves
 * change-password mode or closes the dialog.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selnolia.ui.appconfig.AppConfig;

class DialogKeyListener implements DialogInterface.OnKeyListener{
	final AppLockDialogTask owner;
	private final Dialog dialog;

	DialogKeyListener(AppLockDialogTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Only key-down events act, so each press plays its sound once and the matching key-up is
		// ignored.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            SoundPlayer.playKeySound(keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // in change-password mode Back returns to unlock mode; in unlock mode it closes the dialog
                    if(!owner.controller.lockEnabled){
                        owner.controller.lockEnabled = true;
                        owner.controller.refreshLockView();
                        // Consuming the event keeps the dialog open while the controller switches
                        // back to unlock mode.
                        return true;
                    }else{
                        // The shared exit flag is set before dismissing, and the method then
                        // returns false, so the event is not consumed.
                        AppConfig.exitPending = true;
                    	dialog.dismiss();
                    }
                    break;
            }
        }
		return false;
	}
	

}
