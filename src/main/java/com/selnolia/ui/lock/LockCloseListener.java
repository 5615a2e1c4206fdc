/*
 * Attached to the close button; an update there dismisses the lock dialog.
 */
package com.selnolia.ui.lock;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class LockCloseListener implements ActorUpdateListener {
	final LockDialog dialog;
    
    LockCloseListener(LockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUpdate(Actor actor) {
        dialog.dismiss();
    }
}
