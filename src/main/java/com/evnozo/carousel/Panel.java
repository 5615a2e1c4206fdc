/*
 * Item source for a container; by default it reports zero items and returns null for every actor.
 */
package com.evnozo.carousel;

import com.evnozo.Actor;
import com.evnozo.Container;

public abstract class Panel {
	Container owner;

	public void setOwner(Container owner) {
		this.owner = owner;
	}

	public Actor getItem(int itemIndex) {
		return null;
	}

	public Actor getFallbackItem() {
		return null;
	}

	public int getCount() {
		return 0;
	}
}
