/*
 * Container base whose two update listeners both call onItemChanged, then hand the actor to
 * firstCallback or secondCallback when that callback is set.
 */
package com.evnozo.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorAfterUpdateListener;
import com.evnozo.ActorPostUpdateListener;
import com.evnozo.Container;

public abstract class Widget extends Container {
	protected ActorPostUpdateListener firstListener = new PrimaryListener(this);
	protected ActorAfterUpdateListener secondListener = new SecondaryListener(
			this);
	protected ItemListener firstCallback;
	protected ItemCallback secondCallback;

	protected abstract void onItemChanged(Actor item);
}
