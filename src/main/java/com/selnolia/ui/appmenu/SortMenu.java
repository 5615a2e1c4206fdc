/*
 * Builds the sort submenu shown over OperateMenu: a titled panel with three order rows and a
 * focus-tracking arrow. A row's click listener reorders the app list through parentMenu, moves the
 * highlight and calls hide(), whose listener removes both layers. Back, menu or escape instead
 * call dismiss(), which fades this layer out and fades parentMenu back in. onShow() must run on
 * each showing to restore input and the highlight.
 */
package com.selnolia.ui.appmenu;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.ActorStateListener;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Layer;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;

public class SortMenu extends Layer {
	private Container menu;
	private BoardGroup sortAzItem;
	private BoardGroup sortZaItem;
	private BoardGroup sortFrequencyItem;

	/**
	 * Used by the click listeners to call changeOrder, and by the hide and dismiss paths to
	 * animate or remove the parent layer.
	 */
	OperateMenu parentMenu;

	/**
	 * Texture given to rows on creation and restored by SortMenuFocusListener when a row loses
	 * focus.
	 */
	TextureInfo itemDrawable;
	private TextureInfo arrowDrawable;

	BoardSprite arrow;
	TextureInfo selectedDrawable;

	/**
	 * Row icon textures: highlightSortItem gives the selected one to the current order's row and
	 * the normal one to the other two.
	 */
	private TextureInfo itemDrawableNormal;

	private TextureInfo itemDrawableSelected;
	/**
	 * Set by dismiss() so repeated back presses start only one fade; onShow clears it.
	 */
	private boolean dismissing = false;
	private ActorStateListener focusListener = new SortMenuFocusListener(this);
	private ActorUpdateListener sortAzListener = new SortAzClickListener(this);
	private ActorUpdateListener sortZaListener = new SortZaClickListener(this);
	private ActorUpdateListener sortFrequencyListener = new SortFrequencyClickListener(
			this);

	public SortMenu(OperateMenu parentMenu) {
		this.parentMenu = parentMenu;
		arrowDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.operate_arrow);
		selectedDrawable = Engine.getInstance().textureFactory.loadTexture(R.drawable.operate_item_selected);
		itemDrawableNormal = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_operate_sort_item);
		itemDrawableSelected = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_operate_sort_item_selected);

		menu = new Container();
		menu.setScaleX(778);
		menu.setScaleY(568);
		menu.setTextureResource(R.drawable.operate_sort_view);
		ExpandBase bsSort = new ExpandBase();
		bsSort.setText(R.string.sort);
		bsSort.setScaleX(600);
		bsSort.setScaleY(100);
		bsSort.setTextSize(60);
		bsSort.setTextColor(Color.WHITE);
		// The title is made bold only when HomeActivity.isSupported() returns false.
		if (!HomeActivity.isSupported()) {
			bsSort.setTypeface(Typeface.DEFAULT_BOLD);
		}
		bsSort.setGravity(Gravity.CENTER | Gravity.LEFT);
		bsSort.setTouchable(false);
		bsSort.setInteractable(false);
		// Vertical layout inside the 568-high panel: title at y = 210, divider at 150, rows from
		// 50 downward.
		bsSort.setPosition(0, 210, 0);
		menu.addChild(bsSort);

		BoardSprite bsLine = new BoardSprite();
		bsLine.setScaleX(778);
		bsLine.setScaleY(2);
		bsLine.setTouchable(false);
		bsLine.setInteractable(false);
		bsLine.setImageResource(R.drawable.app_title_line);
		bsLine.setPosition(0, 150, 0);
		menu.addChild(bsLine);

		// Each row starts with the factory's default texture as its icon; onShow replaces it
		// through highlightSortItem when AppConfig.sortOrder is 0, 1 or 2.
		sortAzItem = createSortItem(0, sortAzListener, R.string.sort_a_z, Engine.getInstance().textureFactory.getDefaultTexture());
		sortZaItem = createSortItem(1, sortZaListener, R.string.sort_z_a, Engine.getInstance().textureFactory.getDefaultTexture());
		sortFrequencyItem = createSortItem(2, sortFrequencyListener, R.string.sort_frequency, Engine.getInstance().textureFactory.getDefaultTexture());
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
		addChild(menu);
		// The sortAzItem row is activated first, whatever the current order is.
		sortAzItem.activate();
	}

	/**
	 * Closes both menus after a choice: input is cut and SortHideAnimationListener removes this
	 * layer and parentMenu when the fade ends.
	 */
	final void hide() {
		setInputEnabled(false);
		setLifecycleListener(new SortHideAnimationListener(this));
		startAlphaAnimation(0, 1, 0.4f, true, false);
	}

	/**
	 * Backs out to OperateMenu: this layer fades out with DismissAnimListener attached while
	 * parentMenu's alpha is animated back toward 1.
	 */
	private void dismiss() {
		if (!dismissing) {
			dismissing = true;
			setInputEnabled(false);
			setLifecycleListener(new DismissAnimListener(this));
			this.startAlphaAnimation(0, 1, 0.4f, true, false);
			this.parentMenu.startAlphaAnimation(1, 1, 0.4f, true, false);
		}
	}

	/**
	 * Rows are 120 apart, so positions 0, 1 and 2 land at y = 50, -70 and -190, in the same order
	 * as the highlightSortItem indices.
	 */
	private BoardGroup createSortItem(int position, ActorUpdateListener click,
			int titleResId, TextureInfo icon) {
		BoardGroup item = new BoardGroup();
		item.setScaleX(685);
		item.setScaleY(184);
		item.setText(titleResId);
		item.setTexture(itemDrawable);
		item.setBoardTexture(icon, 0);
		item.setBoardScale(0.09f, 0.33f, 1, 0);
		item.setBoardTranslation(-0.23f, 0, 1, 0);
		item.setPadding(260, 0, 30, 0);
		item.setInteractable(true);
		item.setTextShadow(-1, 70);
		item.setTextSize(55);
		item.setTextColor(Color.WHITE);
		item.setPosition(0, 50 - position * 120, 0);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setStateListener(focusListener);
		item.setUpdateListener(click);
		menu.addChild(item);
		return item;
	}

	/**
	 * Positions match the changeOrder indices; any other value leaves all three textures unchanged.
	 */
	void highlightSortItem(int position) {
		switch (position) {
		case 0:
			sortAzItem.setBoardTexture(itemDrawableSelected, 0);
			sortZaItem.setBoardTexture(itemDrawableNormal, 0);
			sortFrequencyItem.setBoardTexture(itemDrawableNormal, 0);
			break;
		case 1:
			sortAzItem.setBoardTexture(itemDrawableNormal, 0);
			sortZaItem.setBoardTexture(itemDrawableSelected, 0);
			sortFrequencyItem.setBoardTexture(itemDrawableNormal, 0);
			break;
		case 2:
			sortAzItem.setBoardTexture(itemDrawableNormal, 0);
			sortZaItem.setBoardTexture(itemDrawableNormal, 0);
			sortFrequencyItem.setBoardTexture(itemDrawableSelected, 0);
			break;
		}
	}


	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ESCAPE:
					dismiss();
					break;
			}
			return super.handleKeyEvent(event);
		}
		return super.handleKeyEvent(event);
	}

	@Override
	public void onShow() {
		// SortClickListener calls this each time the layer is added, so the flag and the input
		// hide() or dismiss() turned off reset, and the highlight follows AppConfig.sortOrder.
		dismissing = false;
		setInputEnabled(true);
		highlightSortItem(AppConfig.sortOrder);
	}

}
