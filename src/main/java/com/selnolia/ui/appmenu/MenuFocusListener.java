/*
 * Focus listener shared by every OperateMenu row and its arrow: entering swaps in the selected
 * texture and starts arrow tracking, and exiting restores the blank texture and stops tracking.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class MenuFocusListener implements ActorStateListener {
    final OperateMenu owner;

    MenuFocusListener(OperateMenu owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEnter(Actor subordinate) {
        subordinate.setLifecycleListener(new ShowAnimationListener(this));
        // Parks the arrow off-screen until the row's ShowAnimationListener moves it beside the
        // row.
        owner.arrow.setPosition(-1500, 0, 0);
        subordinate.setTexture(owner.selectedDrawable);
        return false;
    }

    @Override
    public boolean onExit(Actor subordinate) {
        subordinate.setLifecycleListener(null);
        subordinate.setTexture(owner.blankDrawable);
        return false;
    }
}
