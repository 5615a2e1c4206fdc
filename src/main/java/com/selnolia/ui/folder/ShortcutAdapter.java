/*
 * Panel adapter for a grid of apps, each of which can be ticked into or out of the group named by
 * category. setOwner loads the group count and app list from AppManager and clears the cell cache.
 * getItem builds each cell once and caches it by position. ShortcutClickListener toggles a cell,
 * adjusts count and sets dirty, which consumeDirty reads and resets. needsRebuild compares the
 * cached list and count with fresh stats.
 */
package com.selnolia.ui.folder;

import android.graphics.Color;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.evnozo.ActorStateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.PagedGrid;
import com.evnozo.carousel.Panel;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.IconRenderer;
import com.selnolia.ui.tool.AppManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShortcutAdapter extends Panel {
    ClassifyPopup pageListener = null;
    /**
     * Cells built by getItem, keyed by boxed position, and emptied only in setOwner.
     */
    private HashMap cache = new HashMap();
    String category = "";
    private TextureInfo backIcon;
    private ActorUpdateListener itemClickListener = new ShortcutClickListener(this);
    private ActorStateListener itemTouchListener = new ShortcutGestureListener(this);
    private TextureInfo onlineIconEn;
    private TextureInfo onlineIconZh;
    TextureInfo checkIcon;
    TextureInfo uncheckIcon;
    /**
     * App list from AppManager.getGroupStats, replaced by setOwner.
     */
    private ArrayList items = new ArrayList();
    private Container parent;
    /**
     * Group size, kept in step by ShortcutClickListener and passed to pageListener.
     */
    int count = 0;
    /**
     * Set by any click and cleared by consumeDirty.
     */
    boolean dirty;
    private boolean forceRefresh;
    private TextureInfo titleBackIcon;

    public ShortcutAdapter(ClassifyPopup listener, String category) {
        this.pageListener = listener;
        this.category = category;
        this.backIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.app_icon_back_big);
        this.onlineIconEn = Engine.getInstance().textureFactory.loadTexture(R.drawable.custom_online_en);
        this.onlineIconZh = Engine.getInstance().textureFactory.loadTexture(R.drawable.custom_online_zh);
        this.checkIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.custom_check);
        this.uncheckIcon = Engine.getInstance().textureFactory.loadTexture(R.drawable.custom_nocheck);
        this.titleBackIcon=Engine.getInstance().textureFactory.loadTexture(R.drawable.app_title_back_icon);

    }

    /**
     * Order 0 uses the icon as the cell texture. Order 1 shows the default icon with the icon on
     * board layer 0, so the check mark moves to layer 1. The chosen layer is stored in the item
     * for the click listener's texture swap. An enabled item gets a language-specific online badge
     * on the next layer: 1 for order 0, 2 for order 1.
     */
    private void drawItem(BoardGroup itemView, AppInfo item, TextureInfo icon) {
        int position = 0;
        switch (item.getOrder()) {

            case 0:
                itemView.setTexture(icon);
                position = 0;
                break;
            case 1:
                itemView.setTexture(item.getDefaultIcon());
                itemView.setBoardTexture(icon, 0);
                itemView.setBoardScale(0.3f, 0.4f, 1, 0);
                itemView.setBoardTranslation(0.0f, 0.1f, 0.0f, 0);
                position = 1;
                break;
        }


        itemView.setText(item.getDescription());
        itemView.setTextSize(34);
        itemView.setGravity(Gravity.CENTER);

        itemView.setPadding(2, 140, 2, 0);
        itemView.setWrapText(true);
        itemView.setTextColor(Color.parseColor("#aaaaaa"));
        itemView.setBackgroundTexture(titleBackIcon);
        itemView.setBackgroundScale(1.02f, 0.31f, 1);
        itemView.setBackgroundPosition(0, -0.345f, 0);
        item.setPosition(position);


        if (item.getClassType().equals(category)) {
            itemView.setBoardTexture(checkIcon, position);
            itemView.setBoardScale(0.27f, 0.4f, 1, position);
            itemView.setBoardTranslation(0.4f, 0.3f, 0.0f, position);
        } else {
            itemView.setBoardTexture(uncheckIcon, position);
            itemView.setBoardScale(0.27f, 0.4f, 1, position);
            itemView.setBoardTranslation(0.4f, 0.3f, 0.0f, position);
        }

        if (item.isEnabled()) {
            position++;
            if (HomeActivity.isZhCN()) {
                itemView.setBoardTexture(onlineIconZh, position);
            } else {
                itemView.setBoardTexture(onlineIconEn, position);
            }


            itemView.setBoardScale(0.29f, 0.378f, 1, position);
            itemView.setBoardTranslation(-0.37f, 0.34f, 0.0f, position);

        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Actor getItem(int position) {
        BoardGroup itemView = (BoardGroup) cache.get(position);
        if (itemView == null) {
            itemView = new BoardGroup(true);
            itemView.setScaleX(291.0f);
            itemView.setScaleY(193.0f);
            // Out-of-range positions still get a sized cell, cached with no listener or data, so a
            // cell is returned for any position.
            if (position < 0 || position > getCount() - 1) {
                cache.put(position, itemView);
                return itemView;
            }

            itemView.setUpdateListener(itemClickListener);

            AppInfo item = (AppInfo) items.get(position);
            TextureInfo icon = item.getFocusIcon();
            // A missing focus icon is rendered at the check icon's size, turned into a texture and
            // stored on the item for reuse.
            if (icon == null) {
                IconRenderer.loadIcon(Engine.getInstance().getContext(), item, checkIcon.getWidth(), checkIcon.getHeight());
                icon = Engine.getInstance().textureFactory.createTexture(item.getLargeIcon());
                item.setFocusIcon(icon);
            }


            drawItem(itemView, item, icon);
            // Lets the click listener recover the item from the cell.
            itemView.setTertiaryData(item);

            cache.put(position, itemView);
        }
        return itemView;
    }

    @Override
    public void setOwner(Container panel) {
        cache.clear();
        Object[] stats =AppManager.getGroupStats(category);
        count = (Integer) stats[0];
        items = (ArrayList) stats[1];
        pageListener.setCount(count);
        this.parent = panel;
    }

    /**
     * Resets this adapter on its owner, which must be the PagedGrid given to setOwner.
     */
    public void onAppUninstalled(String packageName) {

        PagedGrid parentView = (PagedGrid) parent;
        parentView.setAdapter(this);

    }

    public void setForceRefresh(boolean v) {
        this.forceRefresh = v;
    }

    public void onAppInstalled(String packageName) {
        PagedGrid parentView = (PagedGrid) parent;
        parentView.setAdapter(this);

    }


    public boolean consumeDirty() {
        boolean result = dirty;
        dirty = false;
        return result;
    }

    /**
     * True when the list is null, a refresh is forced, or the fresh list size or count differs;
     * for example, 5 cached items against 6 now grouped gives true.
     */
    public boolean needsRebuild() {
        Object[] stats = AppManager.getGroupStats(category);

        if (items != null) {
            System.out.println("sam mList  = "+items.size());
        }
        return items == null || forceRefresh || items.size()!=((ArrayList)stats[1]).size() || ((Integer)stats[0]).intValue() != count;
    }
}
