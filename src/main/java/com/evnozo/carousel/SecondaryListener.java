/*
 * Passes an actor's after-update first to the owning widget's onItemChanged, then to its
 * secondCallback when one is set.
 */
package com.evnozo.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorAfterUpdateListener;

class SecondaryListener implements ActorAfterUpdateListener {
	final Widget owner;
	
	SecondaryListener(Widget widget) {
		this.owner = widget;
	}

	@Override
	public void onAfterUpdate(Actor showItem) {
		owner.onItemChanged(showItem);
		if (owner.secondCallback != null)
			owner.secondCallback.onItemReady(showItem);
	}
}
