package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class FolderPrevListener implements ActorStateListener {
    final FolderDialog adapter;

    FolderPrevListener(FolderDialog adapter) {
        this.adapter = adapter;
    }

    /**
     * Focusing the left arrow turns back one page and refreshes arrow visibility. The event is not
     * consumed.
     */
    @Override
    public boolean onEnter(Actor actor) {
        this.adapter.carousel.previousPage();
        this.adapter.updateArrows();
        return false;
    }

    @Override
    public boolean onExit(Actor actor) {
        return false;
    }

}
