/*
 * Lifecycle animation callbacks for AppMenuPage.exit: input is locked when the fade starts, and at
 * the end the page is removed from the engine and this listener detached.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class ExitAnimListener implements AnimationListener {
    final AppMenuPage owner;

    ExitAnimListener(AppMenuPage owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Actor item) {
        Engine.getInstance().lockInput();
    }

    @Override
    public void onAnimationEnd(Actor item) {
        Engine.getInstance().removeScene(owner);
        owner.setLifecycleListener(null);
    }

    @Override
    public void onAnimationRepeat(Actor item){
    }

}
