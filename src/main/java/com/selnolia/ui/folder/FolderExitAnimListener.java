package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class FolderExitAnimListener implements AnimationListener {
    final FolderDialog adapter;

    FolderExitAnimListener(FolderDialog adapter) {
        this.adapter = adapter;
    }

    /**
     * Input is disabled for the whole exit animation.
     */
    @Override
    public void onAnimationStart(Actor actor) {
        Engine.getInstance().lockInput();
    }

    @Override
    public void onAnimationEnd(Actor actor) {
        // Hides the dialog, then clears the listener so a later animation on this dialog does not
        // hide it again.
        Engine.getInstance().removeScene(this.adapter);
        this.adapter.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor actor) {
    }
}
