package com.selnolia.ui.settings;

import com.evnozo.Container;
import com.evnozo.carousel.IndexChangedListener;
import com.selnolia.ui.tool.AppManager;

// --------------------------- 主题设置 -----------------------------------
class ThemeListener implements IndexChangedListener {

	final SettingsPage page;

	ThemeListener(SettingsPage page) {
		this.page = page;
	}

	/**
	 * Stores row 1's position through setThemeShare before asking the host to restore the theme.
	 * The index argument is not used.
	 */
	@Override
	public void onIndexChanged(int index) {
		AppManager.setThemeShare((((SettingsRow) ((Container) page.root
				.getChild(1)).getChild(3)).getCurrentPosition()));
		// 重置当前使用的主题:
		page.host.restoreTheme();

	}

}
