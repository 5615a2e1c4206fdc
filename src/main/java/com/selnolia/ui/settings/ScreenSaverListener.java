/*
 * Saves the screen-saver choice through AppManager.setScreenSaver whenever row 0's carousel moves,
 * passing its current position. refreshSwitchStates scrolls that row back to
 * AppConfig.screenSaverIndex.
 */
package com.selnolia.ui.settings;

import com.evnozo.Container;
import com.evnozo.carousel.IndexChangedListener;
import com.selnolia.ui.tool.AppManager;

// --------------------------- 保护屏幕设置 -----------------------------------
class ScreenSaverListener implements IndexChangedListener {

	final SettingsPage page;

	ScreenSaverListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onIndexChanged(int index) {
		AppManager.setScreenSaver((((SettingsRow) ((Container) page.root
				.getChild(0)).getChild(3)).getCurrentPosition()));

	}

}
