/*
 * Grid adapter for a folder popup that turns a list of AppInfo entries into cached BoardGroup
 * tiles. Each tile carries an icon, a label, and badges for enabled and folder entries. When a
 * tile is selected or tapped, onItemEvent either opens a nested FolderPopup with the list stored
 * in MainDataLoader.cardMap under the entry's action key, or runs the entry through AppManager.
 * The parent popup fades out while the nested popup fades in. The nested popup's dismiss restores
 * the parent, and AdapterHideListener clears the parent's stencil mode once it is hidden. setItems
 * and setChanged let FolderPopup.refresh decide whether the grid must reload the adapter.
 */
package com.selnolia.ui.folder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.ActorFilter;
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
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.MainDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FolderAdapter extends Panel
{	
	/**
	 * True when the list length or the folder name changed; FolderPopup.refresh reads this flag to
	 * decide whether to reattach the adapter.
	 */
	private boolean changed;
	/**
	 * Nested popup, created on the first folder open and reused for every later one.
	 */
	FolderPopup popup;
	FolderPopup parentPopup;
	/**
	 * Maps an item index to its built tile; cleared in setOwner so tiles are rebuilt for a new
	 * layout.
	 */
	private HashMap viewCache=new HashMap();
	private TextureInfo bigIconBack;
	private TextureInfo titleBackIcon;
	private TextureInfo onlineIconEn;
	private TextureInfo onlineIconZh;
	private TextureInfo backdrop;
	private TextureInfo countBack;
	private TextureInfo countBackAlt;
	private ExpandBase countText;
	private Container rootLayout;
	private ArrayList items;
	/**
	 * Nesting depth of this adapter's popup; it is passed to nested popups as their depth.
	 */
	private int level;
	
	/**
	 * One shared instance of each listener serves every tile.
	 */
	private ActorKeyListener keyListener =	new AdapterKeyListener(this);
	private ActorFilter tapListener = new AdapterTapListener(this);
	private ActorUpdateListener selectListener =new AdapterSelectListener(this);
	private ActorStateListener touchListener =new AdapterNoopListener(this);


	
	
	public FolderAdapter(FolderPopup parentPopup, int level, TextureInfo backdrop,ArrayList folderList)
	{
		this.parentPopup=parentPopup;
		this.level=level;
		this.backdrop=backdrop;
		this.items = folderList;
		// The textures are loaded by every adapter instance, including each nested level.
		bigIconBack=Engine.textureFactory.loadTexture(R.drawable.app_icon_back_big);
		titleBackIcon=Engine.textureFactory.loadTexture(R.drawable.app_title_back_icon);
		onlineIconEn=Engine.textureFactory.loadTexture(R.drawable.custom_online_en);
		onlineIconZh=Engine.textureFactory.loadTexture(R.drawable.custom_online_zh);
		countBack=Engine.textureFactory.loadTexture(R.drawable.folder_count_back);
		countBackAlt=Engine.textureFactory.loadTexture(R.drawable.folder_count_back_2);
		// Off-screen text view reused to render the number on each folder badge into a texture; it
		// is never added to the grid.
		countText=new ExpandBase();
		countText.setEnabled(false);
		countText.setScaleX(291);
		countText.setScaleY(193);
		countText.setTextSize(34);
		countText.setGravity(Gravity.RIGHT | Gravity.TOP);
		if(!HomeActivity.isSupported())
		{
			countText.setTypeface(Typeface.DEFAULT_BOLD);
		}
		countText.setTextColor(Color.parseColor("#000000"));
	}
	
	/**
	 * Builds the tile from the entry. Board slot 0 holds the inset icon or the online badge, slot
	 * 1 the count-badge background and slot 2 the rendered count text.
	 */
	private void bindItemView(BoardGroup boardGroup, AppInfo appInfo, TextureInfo iconFocus)
	{		
		// Order 0 uses the focus icon as the whole tile, order 1 draws the default icon with the
		// focus icon scaled into slot 0, and any other order sets no icon.
		switch(appInfo.getOrder())
		{			
			case 0:
			{
				boardGroup.setTexture(iconFocus);
			}
			break;
			
			
			case 1:
			{
				
				boardGroup.setTexture(appInfo.getDefaultIcon());
				boardGroup.setBoardTexture(iconFocus,0);
				boardGroup.setBoardScale(0.312f,0.48000002f,1,0);
				boardGroup.setBoardTranslation(0,0.1f,0,0);
				
				break;
			}
			
			
			default:
			{
				
				break;
			}
			
			
		}
		// For an enabled entry, the language-specific online badge replaces whatever slot 0 held,
		// including the order-1 inset icon.
		if(appInfo.isEnabled()){
			if(HomeActivity.isZhCN()){
				boardGroup.setBoardTexture(onlineIconZh,0);
			}else {
				boardGroup.setBoardTexture(onlineIconEn,0);	
			}
			boardGroup.setBoardScale(0.29f,0.378f,1,0);
			boardGroup.setBoardTranslation(-0.37f,0.34f,0,0);
			
			// folder entries get a badge with the number of apps they hold
			if(appInfo.getAction()!=null&&appInfo.getAction().getPage()==2){
				String countStr = "";
	
				// If the group is missing from cardMap, the lookup throws and the entry gets no
				// badge.
				try {
					// The count comes from the size of the cardMap list for this entry's action
					// key. A missing key makes the cast list null, and the exception is swallowed,
					// so the tile has no count badge.
					int appList_size=((ArrayList)MainDataLoader.cardMap.get(appInfo.getAction().getAction())).size();
					
					// Three badge sizes. For example, 7 apps shows "7" on the small background, 42
					// shows "42" on the wide background, and 150 shows "99+" on the wide
					// background, stretched to 0.35.
					if(appList_size<10){
						countStr = appList_size+"";
						boardGroup.setBoardTexture(countBack,1);
						boardGroup.setBoardTranslation(0.45f,0.4f,0,1);
						boardGroup.setBoardScale(0.3f,0.3f,1,1);
						
					}else if(appList_size<100) {
						countStr = appList_size+"";
						boardGroup.setBoardTexture(countBackAlt,1);
						boardGroup.setBoardTranslation(0.4f,0.4f,0,1);
						boardGroup.setBoardScale(0.3f,0.3f,1,1);
					}else {
						countStr = "99+";
						boardGroup.setBoardTexture(countBackAlt,1);
						boardGroup.setBoardTranslation(0.38f,0.4f,0,1);
						boardGroup.setBoardScale(0.35f,0.3f,1,1);
					}
					// countText is shared, so it must be laid out again after each setText before
					// its texture is rendered.
					countText.setText(countStr);
					countText.layout();
					
					boardGroup.setBoardTexture(countText.renderTexture(),2);
					
					// Shifts the text slightly left for each badge width so the digits sit
					// centered on the background.
					if(appList_size<10){
						boardGroup.setBoardTranslation(-0.026f,0,0,2);
					}else if(appList_size<100) {
						boardGroup.setBoardTranslation(-0.04f,0,0,2);
					}else {
						boardGroup.setBoardTranslation(-0.031f,0,0,2);
					}
					
					
					
					
				}catch (Exception e) {
					
				}
			}
		}
		
		// The label sits in the lower part of the tile, padded 140 units from the top, over a
		// stretched title-back strip.
		boardGroup.setText(appInfo.getDescription());
		boardGroup.setPadding(2,140,2,0);
		boardGroup.setTextSize(34);
		boardGroup.setGravity(Gravity.CENTER);
		boardGroup.setTextColor(Color.parseColor("#aaaaaa"));
		boardGroup.setTextVisible(true);
		boardGroup.setBackgroundTexture(titleBackIcon);
		boardGroup.setBackgroundScale(1.02f, 0.29f, 1);
		boardGroup.setBackgroundPosition(0.0f, -0.35500002f, 0);
		
	}
		
	/**
	 * The first call creates the popup with this level and backdrop. Later calls reuse it and only
	 * refresh its title and list. The popup fades in from alpha 0 while shrinking from 1.2 to 1.0.
	 * The parent is made inactive, then shrinks to 0.9 and fades out.
	 */
	private void openFolder(String title,ArrayList appList)
	{
		
		if(popup==null)
		{
		
			popup=new FolderPopup(parentPopup, level, backdrop ,title,appList);
			popup.setScaleX(1920);
			popup.setScaleY(1080);
			popup.setStencilMode(true);
			popup.setCursorTexture(backdrop);
			popup.setCursorSize(1.36f, 1.6f);
		}
		
		popup.onShow();
		popup.refresh(title,appList);
		popup.setAlpha(0.0f);
		popup.animateAlpha(1.0f);
		popup.setScale(1.2f, 1.2f, 1.0f);
		popup.animateScale(1.0f, 1.0f, 1.0f);
		Engine.getInstance().addScene(popup);
		// The listener has to be set before the parent's animations start, so that it receives
		// their end and clears the stencil mode.
		parentPopup.setLifecycleListener(new AdapterHideListener(FolderAdapter.this));
		parentPopup.setActive(false);
		parentPopup.setScale(1.0f, 1.0f, 1.0f);
		parentPopup.animateScale(0.9f, 0.9f, 1.0f);
		parentPopup.animateAlpha(0.0f);
		
	}
	
	/**
	 * Builds one tile and wires the shared listeners. The entry is stored as tertiary data, which
	 * onItemEvent and AppSelectListener cast back to AppInfo.
	 */
	private BoardGroup createItem(int i)
	{
		BoardGroup boardGroup=new BoardGroup(true);
		boardGroup.setScaleX(291);
		boardGroup.setScaleY(193);
		boardGroup.setUpdateListener(selectListener);
		boardGroup.setKeyListener(keyListener);
		boardGroup.setConditionListener(tapListener);
		
		AppInfo appInfo = (AppInfo)items.get(i);
		TextureInfo iconFocus=appInfo.getFocusIcon();
		// The focus icon is rendered once and stored on the AppInfo, so later tiles for the same
		// entry reuse it.
		if(iconFocus==null)
		{
			// render the app icon at the size of the big icon background
			IconRenderer.loadIcon(Engine.getInstance().getContext(), appInfo, bigIconBack.getWidth(), bigIconBack.getHeight());
			iconFocus = Engine.textureFactory.createTexture(appInfo.getLargeIcon());				
			appInfo.setFocusIcon(iconFocus);				
		}
		bindItemView(boardGroup,  appInfo,  iconFocus);
		boardGroup.setTertiaryData(appInfo);
		
		return boardGroup;
	}
	
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Actor getItem(int index)
	{
		// Returns the cached tile for this index if one exists.
		Actor result=(BoardGroup)viewCache.get(index);
		
		if(result == null)
		{
			// A valid index gets a real tile. Any other index, for example -1 or getCount(), gets
			// a blank tile of the same size, which is also cached.
			if ((index >= 0) && (index <= getCount() - 1))
			{
				result = createItem(index);
				viewCache.put(index, result);
			}
			else
			{
				result = new BoardGroup();
				result.setScaleX(291);
				result.setScaleY(193);
				viewCache.put(index, result);
			}
		}
		
		return result;
	}
	
	
	/**
	 * An enabled entry whose action is page 2 opens a nested folder, but only if cardMap has its
	 * action key, and uses the entry's description as the title. An enabled page-2 entry with no
	 * key does nothing. Every other entry is run through AppManager.
	 */
	public void onItemEvent(Actor sender) {
		AppInfo appSoftInfo=(AppInfo)sender.getTertiaryData();
		if (appSoftInfo.isEnabled() && (appSoftInfo.getAction() != null) && appSoftInfo.getAction().getPage() == 2) {
			System.out.println("ned---appSoftInfo");
			System.out.println("ned---"+appSoftInfo.getAction().getAction());
			if(MainDataLoader.cardMap.containsKey(appSoftInfo.getAction().getAction())) {
				try {
					ArrayList appList = (ArrayList) MainDataLoader.cardMap.get(appSoftInfo.getAction().getAction());
					String title = appSoftInfo.getDescription();
					openFolder(title,appList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppManager.runItemOnUiThread(appSoftInfo);
		}
	}
	
	
	
	@Override
	public void setOwner(Container layout)
	{
		// Drops every cached tile, so getItem rebuilds tiles against the new layout.
		viewCache.clear();		
		this.rootLayout=layout;
	}
	
	/**
	 * Only a change in length marks the adapter as changed. Replacing 5 entries with 5 different
	 * ones leaves changed false.
	 */
	public void setItems(ArrayList folderList) {
		if(items.size()==folderList.size()){
			this.items=folderList;
			changed=false;
		}else {
			this.items=folderList;
			changed=true;
		}
	}
	
	public void setChanged(boolean changed) {
		this.changed=changed;
	}
	
	public boolean isChanged() {
		return changed;
	}
	

}
