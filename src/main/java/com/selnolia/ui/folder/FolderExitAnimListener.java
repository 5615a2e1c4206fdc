/*
 * Ends the folder dialog's fade-out: input is locked as the fade starts, and when it ends the
 * dialog scene is removed and this listener detaches, so later animations of the dialog do not
 * trigger it.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class FolderExitAnimListener implements AnimationListener {
    final FolderDialog dialog;

    FolderExitAnimListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Actor actor) {
        Engine.getInstance().lockInput();
    }

    @Override
    public void onAnimationEnd(Actor actor) {
        Engine.getInstance().removeScene(this.dialog);
        this.dialog.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor actor) {
    }
}
