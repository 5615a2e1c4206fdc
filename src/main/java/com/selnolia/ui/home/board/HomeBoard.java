/*
 * Builds the home board page: a title above a two-by-three grid of tiles whose listeners open
 * system settings, weather, the parental lock, the cleaner, desk settings, or the about or search
 * page. Overlay pages are created lazily on first request, added to the engine as scenes and
 * brought in with scaleIn. Back or Escape plays the board's exit animation while bringing the
 * launcher carousel back, and HomeDismissListener removes the board when that animation ends.
 * onShow resets the exit state.
 */
package com.selnolia.ui.home.board;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.FocusGroup;
import com.evnozo.Page;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.about.AboutPage;
import com.selnolia.ui.lock.LockDialog;
import com.selnolia.ui.home.search.SearchPanel;
import com.selnolia.ui.settings.SettingsPage;
import com.selnolia.ui.home.carousel.LauncherView;

public class HomeBoard extends Page {

	private TextureInfo systemIcon;
	private TextureInfo weatherIcon;
	private TextureInfo aboutIcon;
	private TextureInfo cleanIcon;
	private TextureInfo deskSettingIcon;
	private TextureInfo parentalControlIcon;

	private Container root;
	/**
	 * Package-private so listeners in this package can hand the launcher view to the pages they
	 * build.
	 */
	LauncherView host;
	private SearchPanel searchPage;
	private AboutPage aboutPage;
	/**
	 * Stays null until DeskSettingListener creates it on the first desk-setting press.
	 */
	SettingsPage deskSettingPage;
	private LockDialog dialogPage;
	/**
	 * Set on the first Back or Escape press so that repeated presses during the exit animation are
	 * swallowed; onShow clears it.
	 */
	private boolean exiting = false;

	private ActorUpdateListener deskSettingListener = new DeskSettingListener(this);
	private ActorUpdateListener parentalControlListener = new ParentalControlListener(this);
	private ActorUpdateListener aboutListener = new AboutListener(this);

	public HomeBoard(LauncherView host) {
		systemIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.board_system);
		weatherIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.board_weather);
		aboutIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.board_about);
		cleanIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.board_clean);
		deskSettingIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.board_desk_setting);
		parentalControlIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.board_parental_control);

		this.host = host;
		
		root = new Container();
		root.setScaleX(4f);
		root.setScaleY(4f);

		// Tiles are 376x273 and form two rows of three: x at -403, 0 and 403, with y at 147 for
		// the top row and -150 for the bottom row.
		ExpandBase system = new ExpandBase();
		system.setScaleX(376f);
		system.setScaleY(273f);
		system.setPosition(-403f, 147f, 0f);
		system.setTextSize(42);
		system.setText(R.string.board_system);
		system.setTexture(systemIcon);
		system.setTextColor(Color.WHITE);
		system.setPadding(0, 0, 0, 15);
		// Bold text is used only when HomeActivity.isSupported() returns false; the same check is
		// repeated for every tile and for the title.
		if (!HomeActivity.isSupported())
			system.setTypeface(Typeface.DEFAULT_BOLD);
		system.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Only the system tile is activated here.
		system.activate();
		system.setUpdateListener(new SystemListener(this));

		ExpandBase weather = new ExpandBase();
		weather.setScaleX(376f);
		weather.setScaleY(273f);
		weather.setPosition(0f, 147f, 0f);
		weather.setTextSize(42);
		weather.setText(R.string.board_weather);
		weather.setPadding(0, 0, 0, 15);
		weather.setTextColor(Color.WHITE);
		weather.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		if (!HomeActivity.isSupported())
			weather.setTypeface(Typeface.DEFAULT_BOLD);
		weather.setTexture(weatherIcon);
		weather.setUpdateListener(new WeatherListener(this));

		ExpandBase parentalControl = new ExpandBase();
		parentalControl.setScaleX(376f);
		parentalControl.setScaleY(273f);
		parentalControl.setPosition(403f, 147f, 0f);
		parentalControl.setTextSize(42);
		parentalControl.setTextColor(Color.WHITE);
		parentalControl.setPadding(0, 0, 0, 15);
		parentalControl.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		parentalControl.setText(R.string.board_parental_control);
		if (!HomeActivity.isSupported())
			parentalControl.setTypeface(Typeface.DEFAULT_BOLD);
		parentalControl.setTexture(parentalControlIcon);
		parentalControl.setUpdateListener(parentalControlListener);

		ExpandBase cleanUp = new ExpandBase();
		cleanUp.setScaleX(376f);
		cleanUp.setScaleY(273f);
		cleanUp.setPosition(-403f, -150f, 0f);
		cleanUp.setTextSize(42);
		cleanUp.setTextColor(Color.WHITE);
		cleanUp.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		cleanUp.setText(R.string.board_clean_up);
		cleanUp.setPadding(0, 0, 0, 15);
		if (!HomeActivity.isSupported())
			cleanUp.setTypeface(Typeface.DEFAULT_BOLD);
		cleanUp.setTexture(cleanIcon);
		cleanUp.setUpdateListener(new CleanUpListener(this));

		ExpandBase deskSetting = new ExpandBase();
		deskSetting.setScaleX(376f);
		deskSetting.setScaleY(273f);
		deskSetting.setPosition(0f, -150f, 0f);
		deskSetting.setTextSize(42);
		deskSetting.setText(R.string.board_desk_setting);
		deskSetting.setTextColor(Color.WHITE);
		deskSetting.setPadding(0, 0, 0, 15);
		deskSetting.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		if (!HomeActivity.isSupported())
			deskSetting.setTypeface(Typeface.DEFAULT_BOLD);
		deskSetting.setTexture(deskSettingIcon);
		deskSetting.setUpdateListener(deskSettingListener);

		ExpandBase about = new ExpandBase();
		about.setScaleX(376f);
		about.setScaleY(273f);
		about.setPosition(403f, -150f, 0f);
		about.setTextSize(42);
		about.setText(R.string.board_about);
		about.setTextColor(Color.WHITE);
		about.setPadding(0, 0, 0, 15);
		about.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		if (!HomeActivity.isSupported())
			about.setTypeface(Typeface.DEFAULT_BOLD);
		about.setTexture(aboutIcon);
		about.setUpdateListener(aboutListener);

		root.addChild(system);
		root.addChild(weather);
		root.addChild(parentalControl);
		root.addChild(cleanUp);
		root.addChild(deskSetting);
		root.addChild(about);

		// The title is disabled and non-interactable, so it only displays text; it is left-aligned
		// at -606, 345, left of and above the grid.
		ExpandBase title = new ExpandBase();
		title.setScaleX(400f);
		title.setScaleY(150f);
		title.setEnabled(false);
		title.setInteractable(false);
		title.setPosition(-606f, 345f, 0f);
		title.setTextSize(50);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.LEFT);
		if (!HomeActivity.isSupported())
			title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setText(R.string.board_title);

		root.addChild(title);

		addChild(root);

		setCursorTextureResource(R.drawable.board_focus);
		setCursorSize(1.25f, 1.34f);
	}
	
	/**
	 * Opens the search panel as a modal 1920x1080 overlay, configuring it only on the first call;
	 * every call adds it as a scene again and plays scaleIn.
	 */
	final void showSearch() {
		if (searchPage == null) {
			searchPage = new SearchPanel(host);		
			searchPage.setStencilMode(true);
			searchPage.setScaleX(1920f);
			searchPage.setScaleY(1080f);
			searchPage.setModal(true);
			searchPage.setCursorTextureResource(R.drawable.search_focus);
			searchPage.setCursorSize(1.07f, 1.5f);			
			Bitmap map = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			map.eraseColor(Color.parseColor("#AA000000"));
			searchPage.setBitmap(map);
		}
		Engine.getInstance().addScene(searchPage);
		scaleIn(searchPage);
	}

	/**
	 * Same lazy pattern as showSearch, but for the about page, which is also given this board.
	 */
	final void showAbout() {
		if (aboutPage == null) {
			aboutPage = new AboutPage(host, this);			
			aboutPage.setStencilMode(true);
			aboutPage.setScaleX(1920f);
			aboutPage.setScaleY(1080f);
			aboutPage.setModal(true);
			aboutPage.setCursorTextureResource(R.drawable.search_focus);
			aboutPage.setCursorSize(1.07f, 1.5f);			
			Bitmap map = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			map.eraseColor(Color.parseColor("#AA000000"));
			aboutPage.setBitmap(map);
		}
		Engine.getInstance().addScene(aboutPage);
		scaleIn(aboutPage);
	}
	
	/**
	 * Calls onShow first so the page resets its own state, then sets alpha 0 and scale 1.2 and
	 * animates toward alpha 1 and scale 1. The start values are set before the animations begin so
	 * the page does not animate from whatever alpha and scale it last had.
	 */
	void scaleIn(FocusGroup page) {
		page.onShow();
		page.setAlpha(0f);
		page.startAlphaAnimation(1.f, 1, .5f, true, false);
		page.setScale(1.2f, 1.2f, 1f);
		page.startScaleAnimation(1f, 1f, 1f, 1, .5f, true, false);
	}

	/**
	 * Shows the lock dialog and pushes the board back: the board shrinks from 1 to 0.9, fades from
	 * 1 to 0 and has its input turned off. No dismiss listener is attached, so the board stays in
	 * the engine while the dialog is up.
	 */
	public void showDialog() {
		if (dialogPage == null) {
			dialogPage = new LockDialog(this);
			dialogPage.setStencilMode(true);
			dialogPage.setModal(true);
			dialogPage.setCursorTextureResource(R.drawable.dialog_focus);
			dialogPage.setCursorSize(1.36f, 1.6f);
			dialogPage.setScaleX(1920f);
			dialogPage.setScaleY(1080f);
		}
		Engine.getInstance().addScene(dialogPage);
		scaleIn(dialogPage);
		setScale(1f, 1f, 1f);
		startScaleAnimation(.9f, .9f, 1f, 1, .4f, true, false);
		setAlpha(1f);
		startAlphaAnimation(0f, 1, .4f, true, false);
		setInputEnabled(false);
	}

	/**
	 * Back and Escape key-downs start the exit and are consumed. Key-ups of those keys, and every
	 * other key, go to the Page handler.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		boolean took = false;
		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				// A second press while the exit animation is running is consumed and does nothing
				// else.
				if (exiting) {
					took = true;
					break;
				}
				exiting = true;
				host.carousel.setActive(true);
				setInputEnabled(false);
				// The listener is attached before the animations start so that it receives their
				// end and removes the board.
				setLifecycleListener(new HomeDismissListener(this));
				// The board grows to 1.2 and fades to 0, while the carousel slides to y -73,
				// returns to scale 1 and fades in, all using the same .4 timing.
				startScaleAnimation(1.2f, 1.2f, 1f, 1, .4f, true, false);
				startAlphaAnimation(0f, 1, .4f, true, false);

				host.carousel.setVisible(true);
				host.carousel.startPositionAnimation(0f, -73f, 0f, 1, .4f, true, false);
				host.carousel.startScaleAnimation(1f, 1f, 1f, 1, .4f, true, false);
				host.carousel.startAlphaAnimation(1f, 1, .4f, true, false);
				host.stateListener.showItems();
				took = true;
				break;
			}
			// other actions fall through to the default handling
		default:
			took = super.handleKeyEvent(e);
			break;
		}
		return took;
	}

	@Override
	public void onShow() {
		// Re-arms Back handling after an earlier exit and moves input from the carousel to the
		// board.
		exiting = false;
		setInputEnabled(true);
		host.carousel.setActive(false);
	}
	
}
