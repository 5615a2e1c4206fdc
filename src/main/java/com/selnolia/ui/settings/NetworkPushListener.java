package com.selnolia.ui.settings;

import com.evnozo.Container;
import com.evnozo.carousel.IndexChangedListener;
import com.selnolia.ui.tool.AppManager;

// --------------------------- 网络推送 -----------------------------------
class NetworkPushListener implements IndexChangedListener {

	final SettingsPage page;

	NetworkPushListener(SettingsPage page) {
		this.page = page;
	}

	/**
	 * Row 3's position 0 passes true and any other passes false, the same mapping
	 * refreshSwitchStates uses for receivePush.
	 */
	@Override
	public void onIndexChanged(int index) {
		AppManager.setReceivePush((((SettingsRow) ((Container) page.root
				.getChild(3)).getChild(3)).getCurrentPosition() == 0));

	}

}
