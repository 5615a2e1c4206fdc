/*
 * Focus listener shared by SortMenu's rows and arrow: entering parks the arrow off-screen, starts
 * tracking through SortShowAnimationListener and shows the selected texture; exiting stops
 * tracking and restores itemDrawable.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class SortMenuFocusListener implements ActorStateListener {
    final SortMenu owner;

    SortMenuFocusListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEnter(Actor subordinate) {
        subordinate.setLifecycleListener(new SortShowAnimationListener(this));
        owner.arrow.setPosition(-1500, 0, 0);
        subordinate.setTexture(owner.selectedDrawable);
        return false;
    }

    @Override
    public boolean onExit(Actor subordinate) {
        subordinate.setLifecycleListener(null);
        subordinate.setTexture(owner.itemDrawable);
        return false;
    }
}
