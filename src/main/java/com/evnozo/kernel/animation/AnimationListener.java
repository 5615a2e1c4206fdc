package com.evnozo.kernel.animation;

import com.evnozo.Actor;

/**
 * Follows the animations of one actor (Actor.setLifecycleListener). Start comes once when an
 * animation begins on an idle actor, repeat on every frame the animated state is written, and end
 * once on the first idle frame after it.
 */
public interface AnimationListener {

    void onAnimationStart(Actor actor);

    void onAnimationEnd(Actor actor);

    void onAnimationRepeat(Actor actor);
}
