/*
 * Called by dispatchTap on each tap instead of Actor.onTap.
 */
package com.evnozo;

public interface ActorFilter {

    boolean test(Actor owner);

}
