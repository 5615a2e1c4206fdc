/*
 * Full-screen overlay that shows one folder's entries in a five-column paged grid, under a title
 * bar with the folder name, a back button and a divider. A hint page appears when the folder is
 * empty. Its FolderAdapter opens deeper FolderPopups for nested folders. dismiss plays a 0.4
 * second exit animation and then either re-expands a FolderDialog parent or restores a parent
 * popup that was hidden. FolderPopupAnimListener removes the scene when the exit animation ends.
 * FolderAdapter shows a reused popup through onShow, then refresh, then addScene.
 */
package com.selnolia.ui.folder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.evnozo.Container;
import com.evnozo.Overlay;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.PagedGrid;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.pages.tips.TipsPage;

import java.util.ArrayList;

public class FolderPopup extends Overlay
	{		
		/**
		 * Nesting level; the adapter gets depth + 1, which it passes on to its own nested popups.
		 */
		private int depth=0;
		private PagedGrid panel;
		private FolderAdapter adapter;
		private TextureInfo icon;
		private ExpandBase titleView=null;
		/**
		 * The overlay to return to on dismiss: either a FolderDialog or the FolderPopup one level
		 * up.
		 */
		private Overlay parent;
		private String folderName="";
		private boolean closing=false;
		/**
		 * Message page that refresh makes visible when the folder has no entries.
		 */
		private TipsPage emptyHint;
		
		public FolderPopup(Overlay parentActor, int depth, TextureInfo icon,String folderName,ArrayList folderList)
		{
			this.depth=depth;
			this.parent=parentActor;
			this.icon=icon;
			this.folderName=folderName;
			
			PagedGrid grid=new PagedGrid();
			grid.setScaleX(1684);
			grid.setScaleY(700);
			grid.setTouchable(false);
			grid.setItemWidth(330);
			grid.setItemHeight(240);
			grid.setColumns(5);
			grid.setStencilMode(true);
			grid.setPosition(0,0,0);
			
			// Unlike ClassifyPopup, the adapter is attached right away, so the first showing needs
			// no refresh to fill the grid.
			adapter=new FolderAdapter(this, this.depth+1, this.icon,folderList);
			grid.setAdapter(adapter);
			this.addChild(grid);
			this.panel=grid;
			
			ExpandBase title=new ExpandBase();
			
			
			title.setScaleX(1684);
			title.setScaleY(60);
			title.setPosition(-60, 30, 0);
			title.setTextSize(50);		
			title.setText(this.folderName);			
			title.setVisible(true);		
			title.setTextColor(Color.WHITE);		
			if(!HomeActivity.isSupported())
			{
				title. setTypeface(Typeface.DEFAULT_BOLD);				
			}
			title.setMaxLines(5);
			title.setCentered(true);
			title.setInteractable(false);	
			
			BoardSprite titleLine=new BoardSprite();
			titleLine.setInteractable(false);
			titleLine.setScaleX(1920);
			titleLine.setScaleY(1);
			titleLine.setPosition(0,-50+35,0);
			titleLine.setImageResource(R.drawable.app_title_line);
			
			BoardSprite backBtn=new BoardSprite();
			backBtn.setInteractable(false);
			backBtn.setScaleX(66);
			backBtn.setScaleY(63);
			backBtn.setPosition(-770, 36, 0);
			backBtn.setImageResource(R.drawable.main_back_nomal);
			backBtn.setUpdateListener(new FolderPopupCloseListener(this));
			
			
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
			
			emptyHint=new TipsPage();
			emptyHint.setVisible(false);
			emptyHint.setScaleX(1251);
			emptyHint.setScaleY(865);
			int[] tips={R.string.folder_no_content};
			emptyHint.updateTips(1, tips);
			addChild(emptyHint);
		}
		
		/**
		 * The closing flag makes repeated BACK presses or button updates start the exit animation
		 * only once. onShow clears the flag when the popup is shown again.
		 */
		final void dismiss()
		{
			if(!closing)
			{
				closing=true;
				setActive(false);
				setLifecycleListener(new FolderPopupAnimListener(FolderPopup.this));
				animateAlpha(1.0f);
				setScale(1.0f, 1.0f, 1.0f);
				startScaleAnimation(1.2f, 1.2f, 1.0f, 1, 0.4f, true, false);
				startAlphaAnimation(0.0f, 1, 0.4f, true, false);
				
				// A FolderDialog is re-expanded with false as the second argument. A parent popup
				// instead gets back its stencil mode, scale and alpha that
				// FolderAdapter.openFolder faded away, and is made active again.
				if(parent instanceof FolderDialog)
				{
					((FolderDialog)parent).setExpanded(true, false);
				}
				else
				{
					parent.setStencilMode(true);
					parent.setScale(0.9f, 0.9f, 1.0f);
					parent.animateScale(1.0f, 1.0f, 1.0f);
					parent.animateAlpha(1.0f);
					parent.setActive(true);
				}
			}
		}
		
		/**
		 * setItems runs first and sets the changed flag from the length comparison; a new name
		 * then forces the flag on. For example, a folder with the same name whose 12 entries are
		 * replaced by 12 others does not reattach the adapter.
		 */
		public void refresh(String name,ArrayList folderList)
		{
			adapter.setItems(folderList);
			
			if(!folderName.equals(name)){
				folderName=name;
				adapter.setChanged(true);
			}
			
			if(adapter.isChanged()){
				panel.setAdapter(adapter);
			}
			
			// The empty hint follows the adapter's current count and is shown only when that count
			// is 0.
			if(adapter.getCount()!=0){
				emptyHint.setVisible(false);
			}else {
				emptyHint.setVisible(true);
			}
			
			titleView.setText(folderName);
		}

		@Override
		public boolean handleKeyEvent(KeyEvent event)
		{
			boolean result = false;

			int keyCode  = event.getKeyCode();
			// Only BACK and ESCAPE close this popup. Other keys, and the key-up of those two, go
			// to the base handler.
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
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
			// Clears the flag that dismiss set, so this reused popup can be closed again after
			// being reopened.
			closing=false;
			setActive(true);
		}
	}
