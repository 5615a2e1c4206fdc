/*
 * Called by dispatchUpdate in place of Actor.onUpdateFallback when set.
 */
package com.evnozo;

public interface ActorUpdateListener {

    void onUpdate(Actor actor);

}
