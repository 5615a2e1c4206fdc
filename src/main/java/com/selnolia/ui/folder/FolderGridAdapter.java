/*
 * Supplies the folder dialog's carousel with tiles: one per app that AppManager.getGroupApps
 * returns for the folder, then one trailing edit tile. setOwner reloads that list and clears the
 * tile cache, which is keyed by position. getItem builds a tile on first request through
 * createItemView and bindItem, and bindItem stacks the icon, online badge and count badge as
 * numbered board layers. The adapter also opens the folder and classify popups, each created once
 * and reused, and collapses the dialog first. The changed flag and hasChanged tell
 * FolderDialog.onShow whether to reset to page 0.
 */
package com.selnolia.ui.folder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;
import com.evnozo.ActorStateListener;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.Panel;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.IconRenderer;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.MainDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FolderGridAdapter extends Panel {
    private Container container;
    private FolderPopup folderPopup;
    private ClassifyPopup classifyPopup;
    /**
     * Apps of this folder as loaded in setOwner. While this is null the grid holds only the edit
     * tile.
     */
    private  ArrayList folderItems = null;
    private TextureInfo addIcon = null;
    private String folderId = "";
    private MainTitleInfo folder = null;
    /**
     * Tiles keyed by Integer position; setOwner clears it so tiles match the reloaded list.
     */
    private HashMap viewCache = new HashMap();
    
    private TextureInfo onlineIconEn;
    private TextureInfo onlineIconZh;
    private TextureInfo countBackIcon;
    private TextureInfo countBackIcon2;
    private TextureInfo iconBackBig;
    private TextureInfo titleBackIcon;
    
    ActorUpdateListener editClickListener;
    ActorUpdateListener itemClickListener;
    ActorStateListener focusTracker;
    ActorKeyListener menuKeyListener;
    private FolderDialog dialog;
    private boolean needsRefresh;
    /**
     * One label reused for every count badge: each tile sets its text, lays it out and renders it
     * into a texture.
     */
    private ExpandBase countText;
    
    /**
     * False while the opening fade runs and true once it ends; markOpening and markOpened set it.
     */
    boolean opened;
    Actor fallbackItem;
    private boolean changed;
    
    public FolderGridAdapter(FolderDialog owner, MainTitleInfo folderInfo) {
        
        this.editClickListener = new FolderEditClickListener(this);
        this.itemClickListener = new AppSelectListener(this);
        this.focusTracker = new FocusTracker(this);
        this.menuKeyListener = new MenuKeyListener(this);
        
        this.dialog = owner;
        // The folder's target string keys AppManager.getGroupApps in setOwner and in hasChanged.
        this.folderId = folderInfo.getTarget();
        this.folder = folderInfo;
        
        this.onlineIconEn = Engine.textureFactory.loadTexture(R.drawable.custom_online_en);
        this.onlineIconZh = Engine.textureFactory.loadTexture(R.drawable.custom_online_zh);
        this.countBackIcon = Engine.textureFactory.loadTexture(R.drawable.folder_count_back);
        this.countBackIcon2 = Engine.textureFactory.loadTexture(R.drawable.folder_count_back_2);
        
        this.addIcon = Engine.textureFactory.loadTexture(R.drawable.app_page_item_add);
        this.iconBackBig = Engine.textureFactory.loadTexture(R.drawable.app_icon_back_big);
        this.titleBackIcon = Engine.textureFactory.loadTexture(R.drawable.app_title_back_icon);
        
        // The label matches the 291 by 193 tile size. It uses bold type only when
        // HomeActivity.isSupported returns false.
        this.countText = new ExpandBase();
        this.countText.setTextVisible(false);
        this.countText.setScaleX(291f);
        this.countText.setScaleY(193f);
        this.countText.setTextSize(34);
        this.countText.setGravity(Gravity.RIGHT | Gravity.TOP);
        if(!HomeActivity.isSupported()){
            this.countText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        this.countText.setTextColor(Color.parseColor("#000000"));
        
    }
    
    /**
     * Layer indices grow in the order the branches below run, so a tile's layers depend on which
     * branches apply. Example: an entry with order 1 that is enabled and whose folder list holds
     * 12 entries gets the icon at 0, the online badge at 1, the count background at 2 and the text
     * 12 at 3. An order 0 entry that is not enabled uses no layers.
     */
    private void bindItem(BoardGroup item, AppInfo info, TextureInfo iconTexture){
        // index of the next free board layer
        int index = 0;
        // Order 0 shows the icon as the tile's texture. Order 1 shows the default icon and puts
        // the icon on a smaller, shifted layer. Other values set no icon.
        switch (info.getOrder()) {
        case 0:
            item.setTexture(iconTexture);
            break;
        case 1:
            item.setTexture(info.getDefaultIcon());
            item.setBoardTexture(iconTexture, index);
            item.setBoardScale(0.3f, 0.4f, 1, index);
            item.setBoardTranslation(0.0f, 0.1f, 0.0f, index);
            
            index += 1;
            break;
        default:
            break;
        }
        
        // The online badge takes the Chinese or the English texture, chosen by
        // HomeActivity.isZhCN.
        if(info.isEnabled()){
            if(HomeActivity.isZhCN()){
                item.setBoardTexture(onlineIconZh, index);
            }else{
                item.setBoardTexture(onlineIconEn, index);
            }
            item.setBoardScale(0.29f, 0.378f, 1, index);
            item.setBoardTranslation(-0.37f, 0.34f, 0.0f, index);
            
            index += 1;
            // Entries with action type 2 also show the size of their folder's list in
            // MainDataLoader.cardMap.
            if(info.getAction() != null && info.getAction().getPage() == 2){
                try {
                    // If the lookup yields no list or the cast fails, the exception is caught
                    // before any count layer is set, so the tile shows only the online badge.
                    int count = ((ArrayList) MainDataLoader.cardMap.get(info.getAction().getAction())).size();
                    String countTextVal = "";
                    
                    // A count below 10 uses the narrow background, and 10 to 99 the wide one. From
                    // 100 the text is capped at 99+ and drawn at the wider scale of 0.35. Example:
                    // 7 shows 7, 42 shows 42, 150 shows 99+.
                    if(count < 10){
                        countTextVal = String.valueOf(count);
                        item.setBoardTexture(countBackIcon, index);
                        item.setBoardTranslation(0.45f, 0.4f, 0.0f, index);
                        item.setBoardScale(0.3f, 0.3f, 1, index);
                    }else if(count < 100){
                        countTextVal = String.valueOf(count);
                        item.setBoardTexture(countBackIcon2, index);
                        item.setBoardTranslation(0.4f, 0.4f, 0.0f, index);
                        item.setBoardScale(0.3f, 0.3f, 1, index);
                    }else{
                        countTextVal = "99+";
                        item.setBoardTexture(countBackIcon2, index);
                        item.setBoardTranslation(0.38f, 0.4f, 0.0f, index);
                        item.setBoardScale(0.35f, 0.3f, 1, index);
                    }
                    index += 1;
                    
                    // layout must run before renderTexture so the texture carries the new number.
                    this.countText.setText(countTextVal);
                    this.countText.layout();
                    item.setBoardTexture(this.countText.renderTexture(), index);
                    // The text layer's small x shift follows the same three count ranges as its
                    // background.
                    if(count < 10){
                        item.setBoardTranslation(-0.026f, 0.0f, 0.0f, index);
                    }else if(count < 100){
                        item.setBoardTranslation(-0.04f, 0.0f, 0.0f, index);
                    }else{
                        item.setBoardTranslation(-0.031f, 0.0f, 0.0f, index);
                    }
                    
                } catch (Exception e) {
                    // no-op
                }
            }
        }
        
        // Every app tile gets its description as a centred caption, with the title backdrop behind
        // it.
        item.setText(info.getDescription());
        item.setTextSize(34);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#aaaaaa"));
        item.setPadding(2, 140, 2, 0);
        item.setTextVisible(true);
        item.setBackgroundTexture(titleBackIcon);
        item.setBackgroundScale(1.02f, 0.31f, 1);
        item.setBackgroundPosition(0, -0.345f, 0);
    }
    
    /**
     * The first call builds the popup with that call's title and list; later calls reuse it and
     * pass the new ones through refresh. The dialog is collapsed first. The popup is then shown,
     * faded in from alpha 0, shrunk from scale 1.2 to 1 and added as a scene.
     */
    final void openFolderPopup(String title, ArrayList folder) {
    
        if (this.folderPopup == null) {
        	
            TextureInfo bitmapDrawable = Engine.textureFactory.loadTexture(R.drawable.dialog_focus);
            this.folderPopup = new FolderPopup(this.dialog, 0, bitmapDrawable, title, folder);
            this.folderPopup.setStencilMode(true);
            this.folderPopup.setFocused(true);
            
            this.folderPopup.setCursorTexture(bitmapDrawable);
            this.folderPopup.setCursorSize(1.36f, 1.6f);
            this.folderPopup.setScaleX(1920f);
            this.folderPopup.setScaleY(1080f);
        }
    
        this.dialog.setExpanded(false, false);
        this.folderPopup.onShow();
        this.folderPopup.refresh(title, folder);
        this.folderPopup.setAlpha(0.0f);
        this.folderPopup.animateAlpha(1.0f);
        this.folderPopup.setScale(1.2f, 1.2f, 1.0f);
        this.folderPopup.animateScale(1.0f, 1.0f, 1.0f);
        Engine.getInstance().addScene(this.folderPopup);
    }

    /**
     * A location equal to the list size, or any location while the list is null, yields the edit
     * tile; every other location binds the app at that index. An app's large icon is rendered and
     * turned into a texture only when the app has no focus icon yet. The texture is stored back on
     * the AppInfo, so later tiles reuse it.
     */
    private BoardGroup createItemView(int location) {
        BoardGroup item = new BoardGroup(true);
        item.setScaleX(291);
        item.setScaleY(193);
        
        if (this.folderItems == null || location == this.folderItems.size()) {
            
            item.setTexture(this.addIcon);
            item.setStateListener(this.focusTracker);
            item.setKeyListener(this.menuKeyListener);
            item.setUpdateListener(this.editClickListener);
            item.setText(R.string.app_edit);
             
            item.setTextSize(34);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#aaaaaa"));
            item.setPadding(30, 140, 30, 0);
            item.setTextVisible(true);
            
        } else {
            item.setUpdateListener(this.itemClickListener);
            item.setStateListener(this.focusTracker);
            item.setKeyListener(this.menuKeyListener);
            AppInfo info = (AppInfo) this.folderItems.get(location);
            TextureInfo iconTexture = info.getFocusIcon();
            
            if(iconTexture == null){
                IconRenderer.loadIcon(Engine.getInstance().getContext(), info, iconBackBig.getWidth(), iconBackBig.getHeight());
                iconTexture = Engine.textureFactory.createTexture(info.getLargeIcon());
                info.setFocusIcon(iconTexture);
            }
            bindItem(item, info, iconTexture);
            
            item.setTertiaryData(info);
        }
        
        return item;
    }
    
    /**
     * Follows the same pattern as openFolderPopup, but the popup is bound to this folder when it
     * is created and has no refresh step; setChanged forces it to refresh instead.
     */
    final void openClassifyPopup() {
    	
        if (this.classifyPopup == null) {
        	
        	classifyPopup = new ClassifyPopup(this.dialog, folder);
        	classifyPopup.setStencilMode(true);
        	classifyPopup.setFocused(true);
        	classifyPopup.setCursorTextureResource(R.drawable.dialog_focus);
        	classifyPopup.setCursorSize(1.36f, 1.6f);
        	classifyPopup.setScaleX(1920);
        	classifyPopup.setScaleY(1080);
        }
        
        dialog.setExpanded(false, false);
        classifyPopup.onShow();
        classifyPopup.setAlpha(0.0f);
        classifyPopup.animateAlpha(1.0f);
        classifyPopup.setScale(1.2f, 1.2f, 1.0f);
        classifyPopup.animateScale(1.0f, 1.0f, 1.0f);
        Engine.getInstance().addScene(classifyPopup);
    }

    @Override
    public int getCount() {
        if (this.folderItems == null) {
            return 1;
        }
        return this.folderItems.size() + 1;
    }

    @Override
    public Actor getItem(int location) {
        BoardGroup item = (BoardGroup) this.viewCache.get(Integer.valueOf(location));
        if (item == null) {
            item = this.createItemView(location);
            this.viewCache.put(Integer.valueOf(location), item);
        }
        return item;
    }

    @Override
    public void setOwner(Container owner) {
        this.container = owner;
        this.needsRefresh = true;
        this.viewCache.clear();
        this.folderItems = AppManager.getGroupApps(this.folderId);
    }

    /**
     * The same flag is passed to the classify popup's forced refresh when that popup exists.
     */
    public void setChanged(boolean isChanged) {
        this.changed = isChanged;
    
        if (this.classifyPopup != null) {
            this.classifyPopup.setForceRefresh(isChanged);
        }
    }

    @Override
    public Actor getFallbackItem() {
        return this.fallbackItem;
    }

    public void markOpened() {
        this.opened = true;
    }

    public void markOpening() {
        this.opened = false;
    }

    /**
     * True while changed is set, or when the group's app count differs from the loaded list. Each
     * call queries AppManager. A change that keeps the count the same is not seen here.
     */
    public boolean hasChanged() {
        if (this.changed) {
            return true;
        }
        if (this.folderItems == null || this.folderItems.size() != AppManager.getGroupApps(this.folderId).size()) {
            return true;
        }
        return false;
    }
    
}
