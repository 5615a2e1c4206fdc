/*
 * Saves the key-sound switch through AppManager.setSoundShare, together with the engine context,
 * each time the key-sound carousel changes position.
 */
package com.selnolia.ui.settings;

import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.IndexChangedListener;
import com.selnolia.ui.tool.AppManager;

// --------------------------- 按键音设置 -----------------------------------
class KeySoundListener implements IndexChangedListener {

	final SettingsPage page;

	KeySoundListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onIndexChanged(int index) {
		// Reads root child 2's SettingsRow rather than the index argument. Position 0 means on,
		// matching refreshSwitchStates, which maps enabled to 0.
		AppManager
				.setSoundShare(
						(((SettingsRow) ((Container) page.root.getChild(2))
								.getChild(3)).getCurrentPosition() == 0),
						Engine.getInstance().getContext());


	}

}
