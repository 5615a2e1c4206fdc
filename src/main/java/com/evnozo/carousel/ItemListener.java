/*
 * Receives the shown actor once PrimaryListener reports a post-update.
 */
package com.evnozo.carousel;

import com.evnozo.Actor;

public interface ItemListener {
	public void onItem(Actor item);
}
