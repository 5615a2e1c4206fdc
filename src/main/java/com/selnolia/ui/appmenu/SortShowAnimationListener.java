/*
 * Installed by SortMenuFocusListener when a row gains focus, it keeps SortMenu's arrow beside that
 * row until the animation ends, then detaches so later animations leave the arrow alone.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.Vector3;
import com.evnozo.kernel.animation.AnimationListener;

/**
 * Moves the submenu's arrow beside the focused row on each frame of the row's animation and when it
 * ends.
 */
class SortShowAnimationListener implements AnimationListener {
    final SortMenuFocusListener parent;

    SortShowAnimationListener(SortMenuFocusListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Actor host) {
    }

    @Override
    public void onAnimationEnd(Actor host) {
        host.setLifecycleListener(null);
        Vector3 position = host.getSelf().position;
        // Same mapping as OperateMenu's arrow: scaled by screenHeight and shifted 200 left, so
        // with a height of 1080, x = 0 puts the arrow at -200.
        parent.owner.arrow.setPosition(position.x * DisplayConfig.screenHeight - 200, position.y * DisplayConfig.screenHeight,
                position.z * DisplayConfig.screenHeight);

    }

    @Override
    public void onAnimationRepeat(Actor host) {
        Vector3 position = host.getSelf().position;
        parent.owner.arrow.setPosition(position.x * DisplayConfig.screenHeight - 200, position.y * DisplayConfig.screenHeight,
                position.z * DisplayConfig.screenHeight);
    }
}
