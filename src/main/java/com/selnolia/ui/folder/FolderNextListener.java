package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class FolderNextListener implements ActorStateListener {
    final FolderDialog adapter;
    
    FolderNextListener(FolderDialog adapter) {
        this.adapter = adapter;
    }

    /**
     * Focusing the right arrow turns forward one page and refreshes arrow visibility. The event is
     * not consumed.
     */
    @Override
    public boolean onEnter(Actor actor) {
        this.adapter.carousel.nextPage();
        this.adapter.updateArrows();
        return false;
    }

    @Override
    public boolean onExit(Actor actor) {
        return false;
    }

}
