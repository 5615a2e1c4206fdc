/*
 * Enter and exit listener for shortcut cells; both callbacks return false and do nothing else.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class ShortcutGestureListener implements ActorStateListener {
	final ShortcutAdapter owner;

	ShortcutGestureListener(ShortcutAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public boolean onEnter(Actor actor) {
		return false;
	}

	@Override
	public boolean onExit(Actor actor) {
		return false;
	}
}
