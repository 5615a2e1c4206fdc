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

/**
 * Adapter for the result grid. Rows are built on demand from results and cached by position.
 */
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
	 * Cached rows are dropped only in setOwner.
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

	private void bindItem(BoardGroup b, AppInfo appInfo, TextureInfo icon) {
		b.setCollisionShape(itemBack);
		b.setText(appInfo.getDescription());
		b.setTextSize(38);
		b.setGravity(Gravity.LEFT);
		b.setPadding(210, 42, 0,30);
		b.setInteractable(true);
		b.setBoardTexture(icon, 0);
		b.setBoardScale(0.08f, 0.6f, 1, 0);
		b.setBoardTranslation(-0.4f, 0f, 0f, 0);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Actor getItem(int position) {
		BoardGroup b=(BoardGroup)cache.get(position);
		if(b==null){
			b=new BoardGroup();
			b.setScaleX(986f);	
			b.setScaleY(130f);	
			// Positions outside results still get a blank row, and that row is cached too.
			if(position>=0&&position<getCount()){
				b.setStateListener(focusCallback);
				b.setUpdateListener(clickListener);
				AppInfo i=(AppInfo)results.get(position);
				TextureInfo t=i.getPressIcon();
				// The icon is rendered once, sized to the row background height, and stored on the
				// AppInfo so later rows reuse it.
				if(t==null){
					IconRenderer.renderIcon(Engine.getInstance().getContext(), i, itemBack.getHeight(), itemBack.getHeight());
					t=Engine.getInstance().textureFactory.createTexture(i.getBigIcon());	
					i.setPressIcon(t);
				}
				bindItem(b, i, t);
				// The click listener reads the AppInfo back from here.
				b.setTertiaryData(i);
				cache.put(position, b);
			}else{
				cache.put(position, b);
			}
		}
		return b;
	}

	@Override
	public void setOwner(Container c) {
		cache.clear();
		container = c;
	}

	public void setResults(ArrayList r) {
		// setOwner must have run first and given a VerticalGrid, or this cast fails.
		results = r;
		((VerticalGrid) container).setAdapter(this);
	}
}
