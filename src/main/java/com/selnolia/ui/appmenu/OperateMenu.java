/*
 * Builds the per-app operations layer: a panel with five action rows and an arrow that tracks the
 * focused row. bindScene supplies appInfo from the scene's tertiary data, and each click listener
 * does nothing while appInfo is null. hide() starts a single fade and leaves removal to
 * HideAnimationListener, while onShow() re-arms the layer for its next showing. The sort row opens
 * SortMenu, which calls back through changeOrder to reorder the app list.
 */
package com.selnolia.ui.appmenu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Layer;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.tool.AppManager;

public class OperateMenu extends Layer {

	private Container menu;
	/**
	 * Null until bindScene; package-private so the click listeners can read it and skip their work
	 * while it is null.
	 */
	AppInfo appInfo;
	private AppMenuPage host;
	private Actor scene;
	protected SortMenu sortMenu;
	/**
	 * Set by hide() so repeated back presses start only one fade; onShow clears it.
	 */
	private boolean closing = false;
	private AppListAdapter appList;

	/**
	 * Texture of unfocused rows, a 1x1 bitmap created in the constructor; MenuFocusListener swaps
	 * it with selectedDrawable as focus moves.
	 */
	TextureInfo blankDrawable;
	private TextureInfo detailDrawable;
	private TextureInfo uninstallDrawable;
	private TextureInfo sortDrawable;
	private TextureInfo clearDrawable;
	private TextureInfo arrowDrawable;

	BoardSprite arrow;
	TextureInfo selectedDrawable;

	private TextureInfo setBootDrawable;

	/**
	 * Kept so bindScene and SetBootClickListener can switch its text between set_boot and
	 * cancal_boot.
	 */
	BoardGroup bootItem;

	private ActorStateListener focusListener = new MenuFocusListener(this);
	private ActorUpdateListener setBootListener = new SetBootClickListener(this);
	private ActorUpdateListener uninstallListener = new UninstallClickListener(this);
	private ActorUpdateListener detailListener = new DetailClickListener(this);
	private ActorUpdateListener clearListener = new ClearClickListener(this);
	private ActorUpdateListener sortListener = new SortClickListener(this);

	public OperateMenu(AppMenuPage host, AppListAdapter appList) {
		this.host = host;
		this.appList = appList;
		arrowDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.operate_arrow);
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		blankDrawable = Engine.getInstance().textureFactory.createTexture(bitmap);
		selectedDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.operate_item_selected);
		uninstallDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_operate_uninstall);
		setBootDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_operate_set_boot);
		clearDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_operate_clean);
		detailDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_operate_detail);
		sortDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_operate_sort);

		menu = new Container();
		menu.setScaleX(1227);
		menu.setScaleY(1080);
		menu.setTextureResource(R.drawable.operate_view);
		// Places the panel at x = 1920 - 1227 - 347 = 346.
		menu.setPosition(1920 - 1227 - 347, 0, 0);

		bootItem = createItem(0, setBootListener, R.string.set_boot, setBootDrawable);
		createItem(1, uninstallListener, R.string.uninstall, uninstallDrawable);
		createItem(2, detailListener, R.string.show_app_detail, detailDrawable);
		createItem(3, clearListener, R.string.clear_data, clearDrawable);
		createItem(4, sortListener, R.string.sort, sortDrawable);
		// arrow that follows the focused item, parked off-screen until an item gets focus
		arrow = new BoardSprite();
		arrow.setScaleX(92);
		arrow.setScaleY(70);
		arrow.setStateListener(focusListener);
		arrow.setTexture(arrowDrawable);
		arrow.setTouchable(false);
		arrow.setPosition(-2500, 0, 0);
		arrow.setInteractable(false);
		menu.addChild(arrow);
		this.addChild(menu);
		// Child 0 is bootItem, the first child added, so the top row is activated when the menu
		// opens.
		menu.getChild(0).activate();
	}

	final void hide() {
		if (!closing) {
			closing = true;
			// Input is turned off before the fade so no row can be clicked while the layer closes;
			// onShow turns it back on.
			setInputEnabled(false);
			setLifecycleListener(new HideAnimationListener(this));
			// Alpha is reset to 1 first so the fade toward 0 starts fully opaque, even after
			// SortClickListener had faded this layer out.
			setAlpha(1);
			this.startAlphaAnimation(0, 1, 0.4f, true, false);
		}

	}

	/**
	 * Adds one row; rows sit 150 apart downward from y = 300, so positions 0 to 4 land at 300,
	 * 150, 0, -150 and -300. Each row shares focusListener and starts with the blank texture.
	 */
	private BoardGroup createItem(int position, ActorUpdateListener click, int titleResId, TextureInfo icon) {
		BoardGroup item = new BoardGroup();
		item.setScaleX(685);
		item.setScaleY(184);
		item.setText(titleResId);
		item.setTexture(blankDrawable);
		item.setBoardTexture(icon, 0);
		item.setBoardScale(0.1f, 0.33f, 1, 0);
		item.setBoardTranslation(-0.32f, 0, 1, 0);
		item.setPadding(180, 0, 30, 0);
		item.setInteractable(true);
		item.setTextShadow(-1, 70);
		item.setTextSize(55);
		item.setTextColor(Color.WHITE);
		item.setPosition(271, 300 - position * 150, 0);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setStateListener(focusListener);
		item.setUpdateListener(click);
		menu.addChild(item);
		return item;
	}


	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// Menu, back and escape key-downs start hiding, and every event, those included, is still
		// passed to Layer's handler.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ESCAPE:
					hide();
					break;
			}
			return super.handleKeyEvent(event);
		}
		return super.handleKeyEvent(event);
	}

	@Override
	public void onShow() {
		// Resets the flag and the input hide() turned off, so the layer works again when it is shown
		// a second time.
		closing = false;
		setInputEnabled(true);
	}

	/**
	 * Must be called per app before the actions work: the scene's tertiary data has to be an
	 * AppInfo, and the boot row's text follows whether that app's subtitle is the current start
	 * app.
	 */
	public void bindScene(Actor scene) {
		this.scene = scene;
		appInfo = (AppInfo) this.scene.getTertiaryData();
		if (AppManager.isStartApp(appInfo.getSubtitle())) {
			bootItem.setText(R.string.cancal_boot);
		} else {
			bootItem.setText(R.string.set_boot);
		}
	}

	/**
	 * Called by the sort click listeners with 0, 1 or 2, the same indices
	 * SortMenu.highlightSortItem uses.
	 */
	public void changeOrder(int position) {
		appList.changeOrder(position);
	}

}
