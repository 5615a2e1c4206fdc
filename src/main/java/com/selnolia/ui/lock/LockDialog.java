/*
 * Full-screen dialog that shows each app of AppConfig.sortedItems as a tile in a paged grid, under
 * a title bar holding the title and the number of locked entries. LockGridAdapter fills the grid
 * and calls updateTitleCount, and LockItemClickListener calls it again on every toggle. Back or
 * Escape runs dismiss, which fades the dialog out while the home board fades and scales back in.
 * onShow reattaches the adapter when the app count has changed.
 */
package com.selnolia.ui.lock;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.Container;
import com.evnozo.DialogScene;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.PagedGrid;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.home.board.HomeBoard;

public class LockDialog extends DialogScene {
    private HomeBoard parentPage;
    private PagedGrid gridView;
    private ExpandBase countLabel;
    private LockGridAdapter gridAdapter;
    private String title;
    
    public LockDialog(HomeBoard homeBoard) {
        countLabel = null;
        title = "";
        
        this.parentPage = homeBoard;
        this.title = Engine.getInstance().getContext().getString(R.string.lock_title);
        
        this.countLabel = new ExpandBase();
        
        this.gridAdapter = new LockGridAdapter(this);
        
        this.gridView = new PagedGrid();
        this.gridView.setScaleX(1684f);
        this.gridView.setScaleY(700f);
        
        this.gridView.setItemWidth(330);
        this.gridView.setItemHeight(240);
        this.gridView.setAdapter(this.gridAdapter);
        
        this.gridView.setInstantSnap(true);
        this.gridView.setPosition(0.0f, 0.0f, 0.0f);
        
        this.addChild(this.gridView);
        
        // The count label is right-aligned text in the title bar that takes no input. It is bold
        // only when HomeActivity.isSupported returns false.
        this.countLabel.setScaleX(600f);
        this.countLabel.setScaleY(60f);
        this.countLabel.setPosition(485f, 30f, 0.0f);
        this.countLabel.setTextSize(50);
        this.countLabel.setVisible(true);
        this.countLabel.setTextColor(Color.WHITE);
        if(!HomeActivity.isSupported()){
            this.countLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }
        this.countLabel.setGravity(Gravity.RIGHT);
        this.countLabel.setTextVisible(true);
        this.countLabel.setInteractable(false);
        
        BoardSprite bottomLine = new BoardSprite();
        bottomLine.setInteractable(false);
        bottomLine.setScaleX(1920f);
        bottomLine.setScaleY(1f);
        bottomLine.setPosition(0.0f, -15f, 0.0f);
        bottomLine.setImageResource(R.drawable.app_title_line);
        
        BoardSprite closeButton = new BoardSprite();
        closeButton.setInteractable(false);
        closeButton.setScaleX(66f);
        closeButton.setScaleY(63f);
        closeButton.setPosition(-760f, 36f, 0.0f);
        closeButton.setVisible(false);
        closeButton.setImageResource(R.drawable.main_back_nomal);
        closeButton.setUpdateListener(new LockCloseListener(this));
        
        
        // The title bar sits at y 430 in stencil mode and holds the count label, the close button
        // and the separator line.
        Container titleBar = new Container();
        titleBar.setStencilMode(true);
        titleBar.setScaleX(1920f);
        titleBar.setScaleY(200f);
        titleBar.setPosition(0.0f, 430f, 0.0f);
        titleBar.setVisible(true);
        titleBar.setInteractable(false);
        
        titleBar.addChild(this.countLabel);
        titleBar.addChild(closeButton);
        titleBar.addChild(bottomLine);
        
        this.addChild(titleBar);
        
    }

    /**
     * Deactivates the dialog and installs a listener that hides it when its fade-out ends.
     * Meanwhile the home board fades from 0 to 1 alpha and scales from 0.9 to 1.
     */
    final void dismiss() {
        this.setActive(false);
        this.setLifecycleListener(new LockAnimListener(this));
        this.startAlphaAnimation(0.0f, 1, 0.4f, true, false);
        // Board input is turned back on at once, before its fade-in ends.
        this.parentPage.setInputEnabled(true);
        
        this.parentPage.setAlpha(0.0f);
        this.parentPage.startAlphaAnimation(1.0f, 1, 0.4f, true, false);
        
        this.parentPage.setScale(0.9f, 0.9f, 1.0f);
        this.parentPage.startScaleAnimation(1.0f, 1.0f, 1.0f, 1, 0.4f, true, false);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        
        // Back or Escape on press dismisses the dialog and consumes the event; any other key, or a
        // release, goes to the base handler.
        boolean pressed = false;
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            pressed = true;
        }
        
        switch (keyEvent.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
            if(pressed){
            	dismiss();
            	break;
            }
            // a released key falls through to the default handling
        default:
            return super.handleKeyEvent(keyEvent);
        }
        
        return true;
    }

    @Override
    public void onShow() {
        // The adapter is reattached only when the app count has changed; a change that keeps the
        // count, such as one entry swapped for another, is not picked up here.
        if (gridAdapter.isDataStale()) {
        	this.gridView.setAdapter(gridAdapter);
        }
        this.setActive(true);
    }

    /**
     * Builds the title followed by the count in parentheses; a count of 3 appends ( 3 ) to the
     * title.
     */
    public void updateTitleCount(int count) {
        this.countLabel.setText(new StringBuilder(String.valueOf(title)).append(" ( ").append(count).append(" )").toString());
    }
}
