/*
 * Listener that FolderAdapter puts on its parent popup while a nested folder opens. When the
 * parent's fade-out ends, it clears the parent's stencil mode and removes itself as the lifecycle
 * listener.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.kernel.animation.AnimationListener;

class AdapterHideListener implements AnimationListener
{	
	final FolderAdapter owner;

	AdapterHideListener(FolderAdapter owner)
	{
		this.owner=owner;
	}

	@Override
	public void onAnimationStart(Actor sender) {
	}

	@Override
	public void onAnimationEnd(Actor sender) {
		owner.parentPopup.setStencilMode(false);
		owner.parentPopup.setLifecycleListener(null);
	}

	@Override
	public void onAnimationRepeat(Actor sender) {
	}
}
