/*
 * Ends the lock dialog's fade-out: input is locked when it starts, and at the end the dialog scene
 * is removed and this listener detaches from it.
 */
package com.selnolia.ui.lock;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class LockAnimListener implements AnimationListener {
    final LockDialog dialog;
    
    LockAnimListener(LockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Actor actor) {
        Engine.getInstance().lockInput();
    }

    @Override
    public void onAnimationEnd(Actor actor) {
        Engine.getInstance().removeScene(dialog);
        dialog.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor actor) {
    }

}
