/*
 * Receives the shown actor once SecondaryListener reports an after-update.
 */
package com.evnozo.carousel;

import com.evnozo.Actor;

public interface ItemCallback {
	public void onItemReady(Actor item);
}
