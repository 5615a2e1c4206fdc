/*
 * Update listener for the back icon that calls AppMenuPage.exit, which ignores repeat calls during
 * an exit.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class ExitListener implements ActorUpdateListener{
    final AppMenuPage owner;

    ExitListener(AppMenuPage owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor item) {
        owner.exit();
    }

}
