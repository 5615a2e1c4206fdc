package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.kernel.animation.AnimationListener;

class FolderSwitchAnimListener implements AnimationListener {
    final FolderDialog adapter;

    FolderSwitchAnimListener(FolderDialog adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter's opened flag is false while the opening animation runs and true once it ends.
     * The listener removes itself after one run.
     */
    @Override
    public void onAnimationStart(Actor actor) {
        this.adapter.gridAdapter.markOpening();
    }

    @Override
    public void onAnimationEnd(Actor actor) {
        this.adapter.gridAdapter.markOpened();
        this.adapter.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor actor) {
        
    }

}
