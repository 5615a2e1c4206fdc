/*
 * Feeds app tiles to a PagedGrid. setOwner copies the shared AppConfig.sortedItems and empties the
 * tile cache; getItem then builds a BoardGroup per index on first request, having IconRenderer
 * draw the icon once per AppInfo and keeping the texture on it. Each in-range tile shares the same
 * key, click and launch listeners, and menu or click actions go through showDetail to one lazily
 * created OperateMenu. Install, uninstall and changeOrder all re-set this adapter on the owner,
 * which must be a PagedGrid.
 */
package com.selnolia.ui.appmenu;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.ActorFilter;
import com.evnozo.ActorKeyListener;
import com.evnozo.ActorStateListener;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.PagedGrid;
import com.evnozo.carousel.Panel;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.IconRenderer;
import com.selnolia.ui.tool.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid adapter over a snapshot of AppConfig.sortedItems taken in setOwner.
 */
public class AppListAdapter extends Panel {
	private ArrayList apps = new ArrayList();
	private HashMap viewCache = new HashMap();
	private OperateMenu operateMenu;
	private Container parentScene;
	private ActorKeyListener keyListener = new MenuKeyListener(this);
	private ActorFilter clickListener = new ClickListener(this);
	private ActorUpdateListener launchListener = new AppLaunchListener(this);
	private ActorStateListener emptyListener = new EmptyListener(this);
	private TextureInfo appIconBack, titleBackIcon;
	private AppMenuPage page;

    public AppListAdapter(AppMenuPage page) {
		appIconBack = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_icon_back_big);
		titleBackIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_title_back_icon);
		this.page = page;
	}

	/**
	 * Order 0 tiles show the rendered image as the whole texture; order 1 tiles show the item's
	 * default icon with the composed image on board layer 0, shrunk to 0.312 x 0.48 and moved up
	 * by 0.1. Both get the description label on the title strip.
	 */
	private void bindItemView(BoardGroup item, AppInfo info, TextureInfo img){
		switch(info.getOrder()) {
		case 0:
			item.setTexture(img);
			break;
		case 1:
			item.setTexture(info.getDefaultIcon());
			item.setBoardTexture(img, 0);
			item.setBoardScale(0.312f, 0.48f, 1, 0);
			item.setBoardTranslation(0f, 0.1f, 0f, 0);
			break;
		}
		item.setText(info.getDescription());
		item.setPadding(2,140,2,0);
		item.setTextSize(34);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(Color.parseColor("#aaaaaa"));
		item.setTextVisible(true);
		item.setBackgroundTexture(titleBackIcon);
		item.setBackgroundScale(1.01f, 0.29f, 1);
		item.setBackgroundPosition(0f, -0.36f, 0);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Actor getItem(int index) {
		// items are built once per index and cached
		BoardGroup item = (BoardGroup) viewCache.get(index);
		if (item == null) {
			item = new BoardGroup(true);
			item.setScaleX(291);
			item.setScaleY(193);
			int nCount = getCount();
			// An index outside 0..count-1 still gets an empty cached tile, with no listeners, data
			// or texture.
			if (index >= 0 && index <= nCount - 1) {
				item.setUpdateListener(launchListener);
				item.setKeyListener(keyListener);
				item.setConditionListener(clickListener);
				AppInfo softInfo = (AppInfo) apps.get(index);
				TextureInfo img = softInfo.getFocusIcon();
				// The texture is stored back on the AppInfo, so tiles rebuilt after the cache is
				// cleared reuse it instead of rendering again.
				if (img == null) {
					IconRenderer.loadIcon(Engine.getInstance().getContext(), softInfo, appIconBack.getWidth(), appIconBack.getHeight());
					img = Engine.getInstance().textureFactory.createTexture(softInfo.getLargeIcon());
					softInfo.setFocusIcon(img);
				}
				bindItemView(item, softInfo, img);
				viewCache.put(index, item);
				// AppLaunchListener reads this AppInfo back, so every tile that has that listener
				// also has data.
				item.setTertiaryData(softInfo);
			}else{
				viewCache.put(index, item);
			}
		}
		return item;
	}

	/**
	 * The menu is created once at full screen size; each call re-shows it, binds it to the chosen
	 * tile and fades it in from alpha 0 over 0.4 before adding it as a scene.
	 */
	public void showDetail(Actor actor){
		if(operateMenu==null){
			operateMenu = new OperateMenu(page, this);
			operateMenu.setScaleX(1920);
			operateMenu.setScaleY(1080);
		}
		operateMenu.onShow();
		operateMenu.bindScene(actor);
		operateMenu.setAlpha(0);
		operateMenu.startAlphaAnimation(1.0f, 1, 0.4f, true, false);
		Engine.getInstance().addScene(operateMenu);
	}

	@Override
	public void setOwner(Container owner) {
		// Clearing the cache first keeps tiles built for the previous list from being returned for
		// indexes that now hold other apps.
		viewCache.clear();
		apps.clear();
		apps.addAll(AppConfig.sortedItems);
		parentScene = owner;
	}

	public void onAppUninstalled(String pkgName) {
		Log.d("update","onApplicationUninstall = ");
		// Casts without a check, so setOwner must have run with a PagedGrid before any install or
		// uninstall callback.
		PagedGrid grid = (PagedGrid) parentScene;
		grid.setAdapter(this);
	}

	public void onAppInstalled(String pkgName) {
		Log.d("update"," onApplicationInstall = ");
		PagedGrid grid = (PagedGrid) parentScene;
		grid.setAdapter(this);
	}

	public boolean changeOrder(int order) {
		// Returns false and changes nothing when the order is already active. An order outside
		// 0..2 leaves sortedItems empty but is still stored and saved.
		if(AppConfig.sortOrder==order)
			return false;
		AppConfig.sortedItems.clear();
		switch (order){
			case 0:
				AppConfig.sortedItems.addAll(AppConfig.azItems);
				break;
			case 1:
				AppConfig.sortedItems.addAll(AppConfig.zaItems);
				break;
			case 2:
				AppConfig.sortedItems.addAll(AppConfig.frequencyItems);
				break;
		}
		AppConfig.sortOrder = order;
		PrefsUtil.putInt(Engine.getInstance().getContext(), "orderflagshare", order);
		PagedGrid grid = (PagedGrid) parentScene;
		grid.setAdapter(this);
		return true;
	}

	public boolean needsRefresh(){
		Log.d("update", "mList.size() = " + apps.size());
		Log.d("update", " APPConstants.installedSofts.size() = " + AppConfig.sortedItems.size());
		// Only the sizes are compared: one uninstall plus one install leaves the counts equal and
		// returns false.
		return apps==null || apps.size()!=AppConfig.sortedItems.size();
	}
}
