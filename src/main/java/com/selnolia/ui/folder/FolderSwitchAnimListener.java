package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.kernel.animation.AnimationListener;

class FolderSwitchAnimListener implements AnimationListener {
    final FolderDialog dialog;

    FolderSwitchAnimListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The adapter's opened flag is false while the opening animation runs and true once it ends.
     * The listener removes itself after one run.
     */
    @Override
    public void onAnimationStart(Actor actor) {
        this.dialog.gridAdapter.markOpening();
    }

    @Override
    public void onAnimationEnd(Actor actor) {
        this.dialog.gridAdapter.markOpened();
        this.dialog.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor actor) {
        
    }

}
