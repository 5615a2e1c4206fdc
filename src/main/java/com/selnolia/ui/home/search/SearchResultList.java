/*
 * Adapter that turns the current search results into rows for the dialog's vertical grid. getItem
 * builds each row on first request and caches it by position. Rows for real results get the click
 * and focus listeners, an icon, and the AppInfo as tertiary data; positions outside the list get a
 * bare row. Icons are rendered once per AppInfo and stored on it as its press icon, so later
 * searches reuse them. setResults swaps in a new list and sets this adapter on its grid again.
 */
package com.selnolia.ui.home.search;

import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.Panel;
import com.evnozo.carousel.VerticalGrid;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.IconRenderer;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultList extends Panel {

	private ArrayList results;
	SearchPanel panel;
	private boolean needsRefresh;
	private Container container;
	ActorUpdateListener clickListener;
	ActorStateListener focusCallback;
	private TextureInfo itemBack;
	private TextureInfo itemSelected;
	/**
	 * Rows keyed by position; cleared only in setOwner, not in setResults.
	 */
	private HashMap cache;

	public SearchResultList(SearchPanel searchPanel) {
		results = new ArrayList();
		needsRefresh = true;
		clickListener = new SearchResultClickListener(this);
		focusCallback = new SearchResultFocusCallback(this);
		cache = new HashMap();
		panel = searchPanel;
		itemBack = Engine.getInstance().textureFactory.loadTexture(R.drawable.search_item_back);
		itemSelected = Engine.getInstance().textureFactory.loadTexture(R.drawable.search_item_selected);
	}

	private void bindItem(BoardGroup row, AppInfo appInfo, TextureInfo icon) {
		row.setTexture(itemBack);
		row.setText(appInfo.getDescription());
		row.setTextSize(38);
		row.setGravity(Gravity.LEFT);
		row.setPadding(210, 42, 0,30);
		row.setInteractable(true);
		row.setBoardTexture(icon, 0);
		row.setBoardScale(0.08f, 0.6f, 1, 0);
		row.setBoardTranslation(-0.4f, 0f, 0f, 0);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Actor getItem(int position) {
		BoardGroup row=(BoardGroup)cache.get(position);
		if(row==null){
			row=new BoardGroup();
			row.setScaleX(986f);	
			row.setScaleY(130f);	
			// Out-of-range positions still get a sized, cached row but no listeners or data, so
			// activating it never reaches SearchResultClickListener.
			if(position>=0&&position<getCount()){
				row.setStateListener(focusCallback);
				row.setUpdateListener(clickListener);
				AppInfo info=(AppInfo)results.get(position);
				TextureInfo icon=info.getPressIcon();
				if(icon==null){
					// Rendered at itemBack's height on both sides; the resulting big icon becomes
					// the texture stored back on the AppInfo.
					IconRenderer.renderIcon(Engine.getInstance().getContext(), info, itemBack.getHeight(), itemBack.getHeight());
					icon=Engine.getInstance().textureFactory.createTexture(info.getBigIcon());	
					info.setPressIcon(icon);
				}
				bindItem(row, info, icon);
				row.setTertiaryData(info);
				cache.put(position, row);
			}else{
				cache.put(position, row);
			}
		}
		return row;
	}

	@Override
	public void setOwner(Container c) {
		cache.clear();
		container = c;
	}

	/**
	 * Needs setOwner to have run with a VerticalGrid first; a null container throws
	 * NullPointerException.
	 */
	public void setResults(ArrayList r) {
		results = r;
		((VerticalGrid) container).setAdapter(this);
	}
}
