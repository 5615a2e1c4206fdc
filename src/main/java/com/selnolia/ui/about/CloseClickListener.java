/*
 * Forwards an update event on the About page's close button to dismiss, which ignores repeats
 * while closing is set.
 */
package com.selnolia.ui.about;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class CloseClickListener implements ActorUpdateListener {

	final AboutPage page;

	CloseClickListener(AboutPage page) {
		this.page = page;
	}

	@Override
	public void onUpdate(Actor reference) {
		page.dismiss();
	}
}
