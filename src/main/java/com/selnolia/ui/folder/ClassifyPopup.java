/*
 * Full-screen overlay that shows the shortcuts of one category in a five-column paged grid, under
 * a title bar with a back button and a divider line. A ShortcutAdapter built from the category
 * target supplies the items, and onShow attaches it to the grid only when it reports a rebuild is
 * needed. dismiss plays a 0.4 second scale-up and fade-out, then hands control back to the
 * FolderDialog by calling setExpanded. ClassifyAnimListener removes the scene when that animation
 * ends. Package install and uninstall events are passed on to the adapter.
 */
package com.selnolia.ui.folder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Overlay;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.PagedGrid;
import com.evnozo.carousel.BoardSprite;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.MainTitleInfo;

public class ClassifyPopup extends Overlay
{		
	private FolderDialog owner;
	private PagedGrid panel;
	private ShortcutAdapter classifyList;
	/**
	 * Target string from the MainTitleInfo, used to build the ShortcutAdapter.
	 */
	private String categoryName = "";
	private ExpandBase titleView = null;
	/**
	 * Prefix for the title text; setCount appends the item count to it.
	 */
	private String fullTitle = "";
	/**
	 * Set by dismiss and cleared by onShow, so repeated BACK, UP or back-button events start the
	 * exit only once per showing.
	 */
	private boolean closing=false;
	
		
	public ClassifyPopup(FolderDialog owner, MainTitleInfo categoryInfo)
	{
		this.categoryName = categoryInfo.getTarget();
		this.owner=owner;
		
		PagedGrid grid=new PagedGrid();
		grid.setScaleX(1684);
		grid.setScaleY(700);
		grid.setTouchable(false);
		grid.setItemWidth(330);
		grid.setItemHeight(240);
		grid.setColumns(5);
		grid.setStencilMode(true);
		grid.setPosition(0,0,0);
		
		ExpandBase title=new ExpandBase();
		// The grid gets no adapter here. onShow attaches it when needsRebuild() returns
		// true.
		classifyList=new ShortcutAdapter(this, categoryName);
		addChild(grid);
		
		title.setScaleX(1684);
		title.setScaleY(60);
		title.setPosition(-60, 30, 0);
		title.setTextSize(50);		
		title.setVisible(true);		
		title.setTextColor(Color.WHITE);		
		if(!HomeActivity.isSupported())
		{
			title. setTypeface(Typeface.DEFAULT_BOLD);				
		}
		title.setMaxLines(5);
		title.setCentered(true);
		title.setInteractable(false);
		
		// The localized "select" string, then the category name, then the localized "classify"
		// string. For example, setCount(7) later shows this text followed by " ( 7 )".
		fullTitle = new StringBuilder().append(Engine.getInstance().getContext().getString(R.string.select)).
				append(categoryInfo.getName()).append(Engine.getInstance().getContext().getString(R.string.classify)).toString();
		
		BoardSprite titleLine=new BoardSprite();
		titleLine.setInteractable(false);
		titleLine.setScaleX(1920);
		titleLine.setScaleY(1);
		// Places the divider 15 units below the title container's origin, just under the title
		// text.
		titleLine.setPosition(0,-50+35,0);
		titleLine.setImageResource(R.drawable.app_title_line);
		
		BoardSprite backBtn=new BoardSprite();
		backBtn.setInteractable(false);
		backBtn.setScaleX(66);
		backBtn.setScaleY(63);
		backBtn.setPosition(-770, 36, 0);
		backBtn.setImageResource(R.drawable.main_back_nomal);
		backBtn.setUpdateListener(new ClassifyCloseListener(this));
		
		
		Container titleContainer=new Container();
		titleContainer.setStencilMode(true);
		titleContainer.setScaleX(1920);
		titleContainer.setScaleY(200);
		titleContainer.setPosition(0,430,0);
		titleContainer.setVisible(true);
		titleContainer.setInteractable(false);
		titleContainer.addChild(title);
		titleContainer.addChild(backBtn);
		titleContainer.addChild(titleLine);
		addChild(titleContainer);
		
		titleView=title;
		this.panel = grid;
	}
	
	final void dismiss()
	{
		if(!this.closing)
		{
			this.closing=true;
			setActive(false);
			setLifecycleListener(new ClassifyAnimListener(ClassifyPopup.this));
			animateAlpha(1.0f);
			setScale(1.0f, 1.0f, 1.0f);
			startScaleAnimation(1.2f, 1.2f, 1.0f, 1, 0.4f, true, false);
			startAlphaAnimation(0.0f, 1, 0.4f, true, false);
			// Re-expands the owning dialog and passes the adapter's dirty state, as returned by
			// consumeDirty, so the dialog can tell whether the shortcut list changed while this
			// popup was open.
			owner.setExpanded(true,classifyList.consumeDirty());
		}
	}
	
	public void onAppUninstalled(String packageName)
	{
		classifyList.onAppUninstalled(packageName);
	}
	
	public void onAppInstalled(String packageName){
		classifyList.onAppInstalled(packageName);
	}
	
	/**
	 * Called with the item count to update the title; the title stays empty until this is called.
	 */
	public void setCount(int count){
		titleView.setText(fullTitle+" ( "+count+" )");
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event)
	{
		boolean result = false;

		int keyCode  = event.getKeyCode();
		// Unlike FolderPopup, DPAD_UP also closes this popup. Only the key-down closes it; the
		// key-up goes to the base handler.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_ESCAPE:
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					dismiss();
					result = true;
					break;
				}
				// key-up of these keys falls through to the default handling

			default:
			result=super.handleKeyEvent(event);
			break;
		}

		return result;
	}

	@Override
	public void onShow()
	{
		// Reset before activation so that a popup shown again after a dismiss can close once more.
		this.closing=false;
		// Reattaches the adapter only when its contents need rebuilding, which avoids recreating
		// the grid items on every show.
		if(classifyList.needsRebuild())
		{
			panel.setAdapter(classifyList);
		}
		setActive(true);
	}

	public void setForceRefresh(boolean forceRefresh) {
		if(classifyList!=null)
		classifyList.setForceRefresh(forceRefresh);
	}
}
