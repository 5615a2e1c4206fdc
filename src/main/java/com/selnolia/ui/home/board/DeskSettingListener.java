/*
 * Opens the desk settings page over the home board when the desk-setting tile fires. The page is
 * built on first use and stored in the board's package-private deskSettingPage field, so later
 * presses reuse that same instance.
 */
package com.selnolia.ui.home.board;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Engine;
import com.selnolia.ui.settings.SettingsPage;

class DeskSettingListener implements ActorUpdateListener {

	private final HomeBoard board;

	DeskSettingListener(HomeBoard board) {
		this.board = board;
	}

	@Override
	public void onUpdate(Actor actor) {
		if (board.deskSettingPage == null) {
			board.deskSettingPage = new SettingsPage(board.host,board);		
			board.deskSettingPage.setStencilMode(true);
			board.deskSettingPage.setScaleX(1920f);
			board.deskSettingPage.setScaleY(1080f);
			board.deskSettingPage.setModal(true);
	        // A one-pixel bitmap filled with a fixed color is set as the page's backdrop.
	        Bitmap map = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	        map.eraseColor(Color.parseColor("#AA000000"));
	        board.deskSettingPage.setBitmap(map);
		}
		// Runs on every press, so the stored page is added as a scene again and played through the
		// board's scaleIn.
		Engine.getInstance().addScene(board.deskSettingPage);
		board.scaleIn(board.deskSettingPage);
	}

}
