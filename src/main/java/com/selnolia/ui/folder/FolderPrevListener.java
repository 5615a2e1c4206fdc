/*
 * Entering the left arrow moves the carousel one page back and updates the arrows, which hides the
 * left one on page 0; exiting does nothing.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class FolderPrevListener implements ActorStateListener {
    final FolderDialog dialog;

    FolderPrevListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEnter(Actor actor) {
        this.dialog.carousel.previousPage();
        this.dialog.updateArrows();
        return false;
    }

    @Override
    public boolean onExit(Actor actor) {
        return false;
    }

}
