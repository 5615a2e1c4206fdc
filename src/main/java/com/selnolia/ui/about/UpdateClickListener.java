/*
 * Responds to the About page's update button by calling AppLauncher.openOtaUpdate; nothing on the
 * page itself changes.
 */
package com.selnolia.ui.about;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.tool.AppLauncher;

class UpdateClickListener implements ActorUpdateListener {

	final AboutPage page;

	UpdateClickListener(AboutPage page) {
		this.page = page;
	}

	@Override
	public void onUpdate(Actor reference) {
		AppLauncher.openOtaUpdate();

	}

}
