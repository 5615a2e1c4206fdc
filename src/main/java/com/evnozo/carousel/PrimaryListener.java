/*
 * Passes an actor's post-update first to the owning widget's onItemChanged, then to its
 * firstCallback when one is set.
 */
package com.evnozo.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorPostUpdateListener;

class PrimaryListener implements ActorPostUpdateListener {
	final Widget owner;
	
	PrimaryListener(Widget widget) {
		this.owner = widget;
	}

	@Override
	public void onPostUpdate(Actor showItem) {
		owner.onItemChanged(showItem);
		if (owner.firstCallback != null)
			owner.firstCallback.onItem(showItem);
	}
}
