/*
 * Key listener for folder items that returns true only for a MENU key-down, which consumes it.
 * Every other key, and any MENU key-up, returns false and is not consumed.
 */
package com.selnolia.ui.folder;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;

class AdapterKeyListener implements ActorKeyListener
{	
	final FolderAdapter owner;
	AdapterKeyListener(FolderAdapter owner) { this.owner = owner; }

	@Override
	public boolean onKey(Actor sender, KeyEvent event) {
		boolean result = false;

		if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode())
			{
				case KeyEvent.KEYCODE_MENU:
					result = true;
					break;
				default:
					break;
			}
		}

		return result;
	}
}
