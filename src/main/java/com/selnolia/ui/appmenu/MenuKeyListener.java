/*
 * Key listener on each in-range grid tile: a MENU key-down opens the operate menu for that tile
 * and is consumed, while every other key event returns false.
 */
package com.selnolia.ui.appmenu;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;

class MenuKeyListener implements ActorKeyListener{
	final AppListAdapter owner;
	MenuKeyListener(AppListAdapter owner){
		this.owner = owner;
	}
	@Override
	public boolean onKey(Actor scene, KeyEvent key) {
		if(key.getAction()== KeyEvent.ACTION_DOWN){
			switch(key.getKeyCode()){
			case KeyEvent.KEYCODE_MENU:
				owner.showDetail(scene);
				return true;
			}
		}
		return false;
	}

}
