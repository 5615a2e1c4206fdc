/*
 * Builds and caches the lock dialog's tiles from a copy of AppConfig.sortedItems taken in
 * setOwner, and keeps lockedCount as the number of hidden entries in that copy. Each tile's last
 * board layer is a lock badge whose index is stored on its AppInfo. When a tile is clicked,
 * LockItemClickListener swaps that layer's texture and adjusts lockedCount.
 */
package com.selnolia.ui.lock;

import android.graphics.Color;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.Panel;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.IconRenderer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid source for the lock dialog. It has one tile per entry of AppConfig.sortedItems. Tiles are
 * built on first request and cached by position until setOwner clears them.
 */
public class LockGridAdapter extends Panel {
	private Container owner;
    /**
     * A snapshot of sortedItems, so isDataStale can compare the two sizes.
     */
    private ArrayList items = new ArrayList();
    LockDialog dialog = null;
    
	/**
	 * Starts at the hidden count found in setOwner; LockItemClickListener then adjusts it on each
	 * toggle.
	 */
	int lockedCount = 0;
    private HashMap viewCache = new HashMap();
    private ActorUpdateListener itemClickListener = new LockItemClickListener(this);
    private ActorStateListener itemFocusListener = new LockItemFocusListener(this);
    TextureInfo iconBackBig;
    private TextureInfo blankTexture;
    TextureInfo lockedIcon;
    private TextureInfo titleBackIcon;
    
    public LockGridAdapter(LockDialog dialog) {
        this.dialog = dialog;
        this.iconBackBig = Engine.textureFactory.loadTexture(R.drawable.app_icon_back_big);
        this.lockedIcon = Engine.textureFactory.loadTexture(R.drawable.custom_locked);
        this.blankTexture = Engine.textureFactory.getDefaultTexture();
        this.titleBackIcon = Engine.textureFactory.loadTexture(R.drawable.app_title_back_icon);
        
    }
    
    /**
     * The badge layer comes right after the icon layers: index 1 for order 1, otherwise 0. A
     * hidden entry shows the lock icon there, and any other entry a blank default texture with the
     * same placement, so a toggle only has to swap that layer's texture.
     */
    private void bindItem(BoardGroup view, AppInfo info, TextureInfo icon){
        // index of the next free board layer
        int index = 0;
        switch (info.getOrder()) {
        case 0:
            view.setTexture(icon);
            break;
        case 1:
            view.setTexture(info.getDefaultIcon());
            view.setBoardTexture(icon, index);
            view.setBoardScale(0.3f, 0.4f, 1, index);
            view.setBoardTranslation(0.0f, 0.1f, 0.0f, index);
            
            index += 1;
            break;
        default:
            break;
        }
        
        view.setText(info.getDescription());
        view.setTextSize(34);
        view.setGravity(Gravity.CENTER);
        view.setPadding(2, 140, 2, 0);
        view.setTextVisible(true);
        view.setTextColor(Color.parseColor("#aaaaaa"));
        view.setBackgroundTexture(titleBackIcon);
        view.setBackgroundScale(1.02f, 0.31f, 1);
        view.setBackgroundPosition(0, -0.345f, 0);
        
        // Saves the badge layer's index for LockItemClickListener.
        info.setPosition(index);
        
        if (info.isHidden()) {
            view.setBoardTexture(lockedIcon, index);
            view.setBoardScale(0.24f, 0.4f, 1, index);
            view.setBoardTranslation(0.35f, 0.3f, 0.0f, index);
            
        } else {
            view.setBoardTexture(blankTexture, index);
            view.setBoardScale(0.24f, 0.4f, 1, index);
            view.setBoardTranslation(0.35f, 0.3f, 0.0f, index);
            
        }
    }

    @Override
    public void setOwner(Container owner) {
        // Example: 10 sorted entries with 3 hidden give lockedCount 3 and a title count of 3. The
        // cache is emptied so tiles reflect the new copy.
        this.viewCache.clear();
        int tempCount = AppConfig.sortedItems.size();
        int count = 0;
        for (int i = 0; i < tempCount; i++) {
        	AppInfo appInfo = (AppInfo) AppConfig.sortedItems.get(i);
            if(appInfo.isHidden()){
                count++;
            }
        }
        lockedCount = count;
        
        items.clear();
        items.addAll(AppConfig.sortedItems);
        
        dialog.updateTitleCount(lockedCount);
        this.owner = owner;
    }
    
    /**
     * Only the two sizes are compared, so a change that keeps the size is not seen.
     */
    public boolean isDataStale() {
        if (items == null || items.size() != AppConfig.sortedItems.size()) {
            return true;
        }
        return false;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Actor getItem(int location) {
        BoardGroup item = (BoardGroup) this.viewCache.get(Integer.valueOf(location));
        if (item == null) {
            item = new BoardGroup(true);
            item.setScaleX(291);
            item.setScaleY(193);
            
            // An out-of-range location yields a bare tile with no listener or data, cached like
            // any other.
            if (location < 0 || location > getCount() - 1) {
                this.viewCache.put(Integer.valueOf(location), item);
                return item;
            }
            
            item.setUpdateListener(this.itemClickListener);
            AppInfo info = (AppInfo) items.get(location);
            TextureInfo icon = info.getFocusIcon();
            
            // The large icon is rendered only when the entry has no focus icon yet, and the new
            // texture is stored on the AppInfo for reuse.
            if(icon == null){
                IconRenderer.loadIcon(Engine.getInstance().getContext(), info, iconBackBig.getWidth(), iconBackBig.getHeight());
                icon = Engine.textureFactory.createTexture(info.getLargeIcon());
                info.setFocusIcon(icon);
            }
            bindItem(item, info, icon);
            
            this.viewCache.put(Integer.valueOf(location), item);
            
            item.setTertiaryData(info);
        }
        return item;
    }

}
