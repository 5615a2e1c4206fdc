/*
 * Runs after the update listener or onUpdateFallback in dispatchUpdate.
 */
package com.evnozo;

public interface ActorPostUpdateListener {

    void onPostUpdate(Actor actor);

}
