/*
 * Ends a sort choice: input stays locked during SortMenu's fade, and at its end both SortMenu and
 * its parent OperateMenu are removed from the engine before input is unlocked and the listener
 * detaches.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class SortHideAnimationListener implements AnimationListener {
    final SortMenu owner;

    SortHideAnimationListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Actor host) {
        Engine.getInstance().lockInput();
    }

    @Override
    public void onAnimationEnd(Actor host) {
        Engine.getInstance().removeScene(owner);
        Engine.getInstance().removeScene(owner.parentMenu);
        Engine.getInstance().unlockInput();
        owner.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor host) {
    }
}
