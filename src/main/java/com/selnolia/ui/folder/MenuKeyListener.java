package com.selnolia.ui.folder;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;

class MenuKeyListener implements ActorKeyListener
{	
	final FolderGridAdapter owner;
	MenuKeyListener(FolderGridAdapter owner)
	{
		this.owner=owner;
	}
	
	@Override
	public boolean onKey(Actor sender, KeyEvent event)
	{
		boolean result=false;
		// Only the MENU key-down opens the classify popup and is consumed. The key-up and every other
		// key return false.
		if((event.getAction() == android.view.KeyEvent.ACTION_DOWN) && (event.getKeyCode() == android.view.KeyEvent.KEYCODE_MENU))
		{
			owner.openClassifyPopup();
			result=true;
		}
		
		return result;
	}	
}
