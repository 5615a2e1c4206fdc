/*
 * Entering the right arrow moves the carousel one page forward and updates the arrows, which hides
 * the right one on the last page; exiting does nothing.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class FolderNextListener implements ActorStateListener {
    final FolderDialog dialog;
    
    FolderNextListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEnter(Actor actor) {
        this.dialog.carousel.nextPage();
        this.dialog.updateArrows();
        return false;
    }

    @Override
    public boolean onExit(Actor actor) {
        return false;
    }

}
