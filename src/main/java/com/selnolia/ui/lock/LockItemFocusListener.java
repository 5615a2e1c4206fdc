/*
 * When an actor's state exits, resets its main texture to the adapter's large icon backdrop;
 * entering does nothing, and both callbacks return false.
 */
package com.selnolia.ui.lock;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class LockItemFocusListener implements ActorStateListener {
    final LockGridAdapter adapter;

    LockItemFocusListener(LockGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onEnter(Actor actor) {
        return false;
    }

    @Override
    public boolean onExit(Actor actor) {
        actor.setTexture(this.adapter.iconBackBig);
        return false;
    }

}
