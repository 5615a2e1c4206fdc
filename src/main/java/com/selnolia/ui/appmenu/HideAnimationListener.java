/*
 * Drives the end of OperateMenu's fade-out: engine input stays locked while the animation runs,
 * and when it ends the menu is removed from the engine, input is unlocked and this listener
 * detaches itself.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class HideAnimationListener implements AnimationListener {
    final OperateMenu owner;

    HideAnimationListener(OperateMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Actor host) {
        Engine.getInstance().lockInput();
    }

    @Override
    public void onAnimationEnd(Actor host) {
        Engine.getInstance().removeScene(owner);
        Engine.getInstance().unlockInput();
        owner.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor host) {
    }
}
