/*
 * Toggles the clicked app's membership in the adapter's category. A checked app is removed through
 * unassignGroup; otherwise assignGroup adds it. On success the check texture on the item's stored
 * layer is swapped and count moves by one. A refused assignment shows a limit toast instead.
 */
package com.selnolia.ui.folder;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.Engine;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.tool.AppManager;

class ShortcutClickListener implements ActorUpdateListener {
	final ShortcutAdapter owner;

	ShortcutClickListener(ShortcutAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onUpdate(Actor actor) {
		AppInfo item = (AppInfo) actor.getTertiaryData();
		int position = item.getPosition();
		// Set before AppManager is asked, so it is true even when nothing changes.
		this.owner.dirty = true;
		if (item.getClassType().equals(this.owner.category)) {
			if (AppManager.unassignGroup(item, this.owner.category)) {
				((BoardGroup) actor).setBoardTexture(this.owner.uncheckIcon, position);
				owner.count--;
				owner.pageListener.setCount(owner.count);
			}
		} else if (AppManager.assignGroup(item, this.owner.category)) {
			((BoardGroup) actor).setBoardTexture(this.owner.checkIcon, position);
			owner.count++;
			owner.pageListener.setCount(owner.count);
		}else{
			((TarotRenderer) Engine.getInstance()).requestToast(R.string.limit_shortcut_number);
		}
	}
}
