/*
 * Shows a folder's apps as a paged card carousel over the launcher, with left and right arrow
 * sprites for paging. The constructor builds the carousel around a FolderGridAdapter and opens on
 * page 0. onShow slides the carousel and arrows up and fades the dialog in. beginExit fades it out
 * once and leaves removal to FolderExitAnimListener. setExpanded hides or restores the dialog
 * together with the host launcher's carousel when a popup opens over it, and updateArrows must run
 * after every page change so the arrows match the current page.
 */
package com.selnolia.ui.folder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import com.evnozo.Container;
import com.evnozo.DialogScene;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.CardCarousel;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.home.carousel.LauncherView;

public class FolderDialog extends DialogScene {
    public LauncherView host;
    CardCarousel carousel;
    private String title;
    FolderGridAdapter gridAdapter;
    private Container arrowContainer;
    private BoardSprite leftArrow;
    private BoardSprite rightArrow;
    private TextureInfo arrowLeftSelectedIcon;
    private TextureInfo arrowLeftIcon;
    private TextureInfo arrowRightSelectedIcon;
    private TextureInfo arrowRightIcon;
    /**
     * Set by beginExit and cleared by onShow, so repeated Back presses during one fade-out start
     * only one exit.
     */
    private boolean exitPending;
    
    public FolderDialog(LauncherView launcherView, final MainTitleInfo info) {
        title = "";
        exitPending = false;
        
        this.host = launcherView;
        this.title = info.getTarget();
        
        // A one-pixel bitmap filled with a single partly transparent color becomes the dialog's
        // backdrop texture.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#66000000"));
        this.setBitmap(bitmap);
        
        this.carousel = new CardCarousel();
        this.carousel.setScaleX(1758f);
        this.carousel.setScaleY(511f);
        this.carousel.setTouchable(false);
        this.carousel.setItemWidth(330);
        this.carousel.setItemHeight(220);
        
        this.gridAdapter  = new FolderGridAdapter(this, info);
        this.carousel.setSource(this.gridAdapter);
        
        addChild(this.carousel);
        
        this.arrowLeftIcon = Engine.textureFactory.loadTexture(R.drawable.arrow_left);
        this.arrowLeftSelectedIcon = Engine.textureFactory.loadTexture(R.drawable.arrow_left_selected);
        this.arrowRightIcon = Engine.textureFactory.loadTexture(R.drawable.arrow_right);
        this.arrowRightSelectedIcon = Engine.textureFactory.loadTexture(R.drawable.arrow_right_selected);
        
        this.arrowContainer = new Container();
        
        // Both arrows sit 917 units either side of the centre inside arrowContainer, so moving the
        // container in onShow moves them with the carousel; each starts with its selected texture.
        this.leftArrow = new BoardSprite();
        this.leftArrow.setScaleX(79f);
        this.leftArrow.setScaleY(79f);
        this.leftArrow.setPosition(-917.0f, 0.0f, 0.0f);
        this.leftArrow.setTexture(this.arrowLeftSelectedIcon);
        this.leftArrow.setStateListener(new FolderPrevListener(this));
        
        this.rightArrow = new BoardSprite();
        this.rightArrow.setScaleX(79f);
        this.rightArrow.setScaleY(79f);
        this.rightArrow.setPosition(917.0f, 0.0f, 0.0f);
        this.rightArrow.setTexture(this.arrowRightSelectedIcon);
        this.rightArrow.setStateListener(new FolderNextListener(this));
        
        this.arrowContainer.addChild(this.leftArrow);
        this.arrowContainer.addChild(this.rightArrow);
        
        this.addChild(this.arrowContainer);
        
        setCursorTextureResource(R.drawable.dialog_focus);
        
        setCursorSize(1.36f, 1.6f);
        
        // The dialog opens on the first page with its first item focused.
        carousel.showPage(0);
        carousel.refreshSlots();
        carousel.focusFirst();
        
    }

    /**
     * Hides each arrow when no page lies beyond it. Example: with 3 pages, page 0 hides only the
     * left arrow, page 2 hides only the right one and page 1 shows both; with 0 or 1 pages both
     * stay hidden.
     */
    final void updateArrows() {
        int page = this.carousel.getCurrentPage();
        if (page - 1 < 0) {
            this.leftArrow.setVisible(false);
        } else {
            this.leftArrow.setVisible(true);
        }
        
        if (page + 1 >= this.carousel.getPageCount()) {
            this.rightArrow.setVisible(false);
        } else {
            this.rightArrow.setVisible(true);
        }
    }

    
    /**
     * Runs at most once per showing. It deactivates the dialog and installs FolderExitAnimListener
     * before starting the fade to alpha 0, so that listener sees the fade begin and end. It also
     * puts the host carousel back at y -73 with scale 1.
     */
    private void beginExit(){
    	
        if (this.exitPending) {
            return;
        }
    	
    	this.exitPending = true;
        this.setActive(false);
        
        this.setLifecycleListener(new FolderExitAnimListener(this));
        this.startAlphaAnimation(0.0f, 1, 0.4f, true, false);
        
        this.carousel.refreshSlots();
        this.host.carousel.setPosition(0.0f, -73f, 0.0f);
        this.host.carousel.setScale(1.0f, 1.0f, 1.0f);
    }
    
    /**
     * Flags the adapter, which also forces the classify popup to refresh, so the next onShow
     * returns to page 0.
     */
    public void markChanged() {
        if (this.gridAdapter != null) {
            this.gridAdapter.setChanged(true);
        }
    }

    /**
     * With force, the page count is recomputed and the last page is shown with its last item
     * focused. isExpanded then decides whether the dialog and the host carousel fade in together,
     * or fade out and hide, and the host state listener's items follow.
     */
    public void setExpanded(boolean isExpanded, boolean force) {
        if (force) {
            this.carousel.computePageCount();
            this.carousel.showPage(this.carousel.getPageCount() - 1);
            this.carousel.refreshSlots();
            this.carousel.focusLast();
            
            this.updateArrows();
        }
    
        if (isExpanded) {
            this.animateAlpha(1.0f);
            this.host.carousel.setVisible(true);
            this.setFocused(true);
            this.host.carousel.setAlpha(1.0f);
            this.host.stateListener.showItems();
        } else {
            this.animateAlpha(0.0f);
            this.host.carousel.setAlpha(0.0f);
            this.host.carousel.setVisible(false);
            this.setFocused(false);
            this.host.stateListener.hideItems();
        }
    
        this.setActive(isExpanded);
    }
    
    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent){
        
        // Back or Escape on press starts the exit. Up on press exits only when the carousel
        // reports its focused item visible. Every other key, and any release, goes to the base
        // handler.
        switch (keyEvent.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.beginExit();
                break;
            }
            // a released key falls through to the next checks
        case KeyEvent.KEYCODE_DPAD_UP:
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.carousel.isFocusedVisible()) {
                this.beginExit();
                break;
            }
        default:
            return super.handleKeyEvent(keyEvent);
        }
        
        // Only the two exit paths reach here, so they consume the event.
        return true;
    }

    @Override
    public void onShow() {
        // Clearing the guard lets beginExit run again after an earlier exit.
        this.exitPending = false;
        this.setCursorSize(1.36f, 1.6f);
        
        this.setActive(true);
        
        // A folder whose contents changed reopens at page 0 with the first item focused; otherwise
        // the previous page and focus are kept.
        if (this.gridAdapter.hasChanged()) {
            this.carousel.showPage(0);
            this.carousel.focusFirst();
        }
        
        this.carousel.refreshSlots();
        
        // The carousel and arrows both start at y -493 and move to -270, so they slide up together
        // while the dialog fades in.
        this.carousel.setPosition(0.0f, -493f, 0.0f);
        this.carousel.startPositionAnimation(0.0f, -270f, 0.0f, 1, 0.4f, true, false);
        
        this.arrowContainer.setPosition(0.0f, -493f, 0.0f);
        this.arrowContainer.startPositionAnimation(0.0f, -270f, 0.0f, 1, 0.4f, true, false);
        
        this.updateArrows();
        this.setLifecycleListener(new FolderSwitchAnimListener(this));
        // The dialog fades in with them, so the listener sees the opening animation run and end.
        this.setAlpha(0.0f);
        this.startAlphaAnimation(1.0f, 1, 0.4f, true, false);
    }

}
