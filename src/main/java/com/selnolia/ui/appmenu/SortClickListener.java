/*
 * Opens the sort submenu: the SortMenu is created and sized to 1920x1080 on first use and reused
 * after that, added as a scene and reset by onShow, then faded in while OperateMenu fades out
 * behind it.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Engine;

class SortClickListener implements ActorUpdateListener {
    final OperateMenu owner;

    SortClickListener(OperateMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
		if (owner.sortMenu == null) {
			owner.sortMenu = new SortMenu(owner);
			owner.sortMenu.setScaleX(1920);
			owner.sortMenu.setScaleY(1080);
			owner.sortMenu.setInteractable(true);
		}
		Engine.getInstance().addScene(owner.sortMenu);
		owner.sortMenu.onShow();
		owner.sortMenu.setAlpha(0);
		owner.sortMenu.startAlphaAnimation(1, 1, 0.4f, true, false);
		owner.setAlpha(1);
		owner.startAlphaAnimation(0, 1, 0.4f, true, false);
    }
}
