/*
 * Builds the full-screen app list: a PagedGrid of AppListAdapter tiles, a title bar with a back
 * icon and divider line above, and a bottom bar with a menu icon and hint text. The back icon and
 * the BACK and ESCAPE keys call exit, which fades the page out, brings the home carousel back and
 * leaves removal of the scene to ExitAnimListener. onShow clears the exit guard and reattaches the
 * adapter when its list size no longer matches AppConfig.sortedItems.
 */
package com.selnolia.ui.appmenu;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Screen;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.PagedGrid;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.home.carousel.LauncherView;

public class AppMenuPage extends Screen {
    private LauncherView homePage;
    /**
     * Package-private so the hint and menu icon listeners can reach the grid's current tile and
     * the adapter.
     */
    AppListAdapter appList;
    PagedGrid appGrid;
    /**
     * Set by exit and cleared by onShow, so repeat exit calls during the fade do nothing.
     */
    private boolean exiting = false;

    public AppMenuPage(LauncherView homePage) {
        this.homePage = homePage;
        appList = new AppListAdapter(this);
        appGrid = new PagedGrid();
        appGrid.setScaleX(1684);
        appGrid.setScaleY(700);
        appGrid.setItemWidth(330);
        appGrid.setItemHeight(240);
        appGrid.setAdapter(appList);
        appGrid.setStencilMode(true);
        appGrid.setPosition(0, 0, 0);
        addChild(appGrid);
        ExpandBase title = new ExpandBase();
        title.setScaleX(600);
        title.setScaleY(60);
        title.setPosition(485, 30, 0);
        title.setTextSize(50);
        title.setVisible(true);
        title.setTextColor(0xffffffff);
        // Bold typeface is applied only when HomeActivity.isSupported returns false; the hint
        // below follows the same rule.
        if(!HomeActivity.isSupported()){
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        title.setGravity(Gravity.RIGHT);
        title.setTextVisible(true);
        title.setInteractable(false);
        String value = Engine.getInstance().getContext().getString(R.string.app_all_title);
        title.setText(value);
        BoardSprite line = new BoardSprite();
        line.setInteractable(false);
        line.setScaleX(1920);
        line.setScaleY(1);
        line.setPosition(0, -15, 0);
        line.setVisible(true);
        line.setImageResource(R.drawable.app_title_line);
        BoardSprite back = new BoardSprite();
        back.setInteractable(false);
        back.setScaleX(66);
        back.setScaleY(63);
        back.setPosition(-765, 36, 0);
        back.setImageResource(R.drawable.main_back_nomal);
        back.setUpdateListener(new ExitListener(this));
        Container titleView = new Container();
        titleView.setStencilMode(true);
        titleView.setScaleX(1920);
        titleView.setScaleY(200);
        titleView.setPosition(0, 430, 0);
        titleView.setVisible(true);
        titleView.setInteractable(false);
        titleView.addChild(title);
        titleView.addChild(back);
        titleView.addChild(line);
        addChild(titleView);
        ExpandBase hint = new ExpandBase();
        hint.setScaleX(600);
        hint.setScaleY(45);
        hint.setPosition(-350, 0, 0);
        hint.setVisible(true);
        hint.setTextColor(Color.parseColor("#7f7f7f"));
        hint.setTextSize(38);
        if(!HomeActivity.isSupported()){
            hint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        hint.setGravity(Gravity.LEFT);
        hint.setTextVisible(true);
        hint.setInteractable(false);
        value = Engine.getInstance().getContext().getString(R.string.app_app_menu_hint);
        hint.setText(value);
        // Both the hint text and the menu icon open the operate menu for whichever tile the grid
        // currently holds.
        hint.setUpdateListener(new ItemClickListener(this));
        BoardSprite menuIcon = new BoardSprite();
        menuIcon.setInteractable(false);
        menuIcon.setScaleX(63);
        menuIcon.setScaleY(52);
        menuIcon.setPosition(-760, 0, 0);
        menuIcon.setImageResource(R.drawable.app_menu_icon);
        menuIcon.setUpdateListener(new MenuClickListener(this));
        Container menuView = new Container();
        menuView.setStencilMode(true);
        menuView.setScaleX(1920);
        menuView.setScaleY(200);
        menuView.setPosition(0, -450, 0);
        menuView.setVisible(true);
        menuView.setInteractable(false);
        menuView.addChild(menuIcon);
        menuView.addChild(hint);
        addChild(menuView);
    }

    // fades this page out and brings the home carousel back
    final void exit(){
        if(!exiting) {
            exiting = true;
            // The page is deactivated and the carousel made visible before any animation starts,
            // so both are on screen during the cross-fade.
            setActive(false);
            homePage.carousel.setVisible(true);
            // The listener is set before the fade starts so its start callback locks input and its
            // end callback removes this page.
            setLifecycleListener(new ExitAnimListener(this));
            // The page is enlarged to 1.2 and faded to alpha 0 while the carousel moves to y=-73
            // at scale 1 and alpha 1, each over 0.4, so all finish together.
            setScale(1.2f, 1.2f, 1.0f);
            startAlphaAnimation(0, 1,
                    0.4f, true, false);
            homePage.carousel.startPositionAnimation(0, -73, 0, 1, 0.4f, true, false);
            homePage.carousel.startScaleAnimation(1, 1, 1, 1, 0.4f, true, false);
            homePage.carousel.startAlphaAnimation(1, 1, 0.4f, true, false);
            homePage.stateListener.showItems();
        }
    }
    @Override
    public boolean handleKeyEvent(KeyEvent key) {
        // Only key-down BACK or ESCAPE is consumed here; every other event, key-up included, goes
        // to the Screen handler.
        if(key.getAction()==KeyEvent.ACTION_DOWN){
            switch(key.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    exit();
                    return true;
            }
        }
        return super.handleKeyEvent(key);
    }
    @Override
    public void onShow() {
        exiting = false;
        // The adapter is re-set only when the sizes differ, so an unchanged count keeps the
        // current tiles.
        if(appList.needsRefresh()) {
            appGrid.setAdapter(appList);
        }
        setActive(true);
    }

    public void onAppUninstalled(String pkgName) {
        Log.d("application",",,,onApplicationUninstall = ");
        appList.onAppUninstalled(pkgName);
    }
    public void onAppInstalled(String pkgName) {
        Log.d("application",",,,onApplicationInstall = ");
        appList.onAppInstalled(pkgName);
    }

}
