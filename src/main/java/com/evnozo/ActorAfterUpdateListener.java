/*
 * Callback run after an actor's tap handling in dispatchTap.
 */
package com.evnozo;

public interface ActorAfterUpdateListener {

    void onAfterUpdate(Actor actor);

}
