/*
 * Search scene for the home screen. A top strip holds an expanding search box and a search button;
 * a dialog below holds a tips page and a vertical grid fed by SearchResultList. onShow dims the
 * scene behind, shows both parts and requests text input. Typed text reaches SearchTextListener,
 * which queues SearchRunnable to call performSearch, and the results are pushed into the grid.
 * Back, escape, or down from the button leave search by removing the scene, hiding text input and
 * reactivating the home carousel.
 */
package com.selnolia.ui.home.search;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.MessageListener;
import com.evnozo.Scene;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.VerticalGrid;
import com.selnolia.ui.R;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.pages.tips.TipsPage;
import com.selnolia.ui.home.carousel.LauncherView;

import java.util.ArrayList;

public class SearchPanel extends Scene {

	private Container root;

	/**
	 * Starts hidden; the button click and the left key both branch on its visibility.
	 */
	ExpandBase searchBox;

	/**
	 * Latest text from text input, possibly blank; lastQuery is the last text that queued a
	 * search, which SearchTextListener uses to skip repeats.
	 */
	String query;
	String lastQuery;
	private MessageListener textListener;
	BoardSprite searchButton;
	LauncherView home;

	/**
	 * Its visibility decides whether DPAD_DOWN on the button may leave search.
	 */
	Container dialogRoot;
	private TipsPage dialogContent;
	private SearchResultList resultList;
	private boolean flashingEnabled;
	private boolean cursorVisible;
	private HandlerThread flashThread;
	private Handler flashHandler;

	public SearchPanel(LauncherView launcher) {
		query = "";
		lastQuery = "";
		flashingEnabled = false;
		cursorVisible = true;
		flashThread = new HandlerThread("cursor_flashing");
		home = launcher;
		root = new Container();
		root.setScaleX(1920f);
		root.setScaleY(100f);
		root.setStencilMode(true);
		root.setPosition(0f, 420f, 0f);
		searchBox = new ExpandBase();
		searchBox.setScaleX(719f);
		searchBox.setScaleY(93f);
		searchBox.setPosition(360f, 0f, 0f);
		searchBox.setVisible(false);
		searchBox.setTextSize(40);
		searchBox.setGravity(Gravity.CENTER);
		searchBox.setTextureResource(R.drawable.search_box);
		searchBox.setExpanded(true);
		searchBox.setStateListener(new SearchBoxCallback(this));
		textListener = new SearchTextListener(this);
		searchBox.setUpdateListener(new SearchBoxClickListener(this));
		searchBox.setKeyListener(new SearchRightKeyListener(this));
		root.addChild(searchBox);
		
		searchButton = new BoardSprite();
		searchButton.setScaleX(204f);
		searchButton.setScaleY(101f);
		searchButton.setPosition(835f, 0f, 0f);
		searchButton.setTextureResource(R.drawable.search);
		searchButton.setStateListener(new SearchButtonCallback(this));
		searchButton.setUpdateListener(new SearchButtonClickListener(this));
		searchButton.setKeyListener(new SearchNavKeyListener(this));
		root.addChild(searchButton);
		addChild(root);
		dialogRoot = new Container();
		dialogRoot.setTextureResource(R.drawable.search_dialog_back);
		dialogRoot.setTouchable(false);
		dialogRoot.setStencilMode(true);
		dialogRoot.setScaleX(1251f);
		dialogRoot.setScaleY(865f);
		dialogRoot.setPosition(0f, -60f, 0f);
		dialogContent = new TipsPage();
		dialogContent.setStencilMode(true);
		dialogContent.setVisible(false);
		dialogContent.setTouchable(false);
		dialogContent.setScaleX(1251f);
		dialogContent.setScaleY(865f);
		dialogRoot.addChild(dialogContent);
		VerticalGrid verticalGrid = new VerticalGrid();
		verticalGrid.setStencilMode(true);
		verticalGrid.setTouchable(false);
		verticalGrid.setScaleX(1160f);
		verticalGrid.setScaleY(720f);
		verticalGrid.setItemSpacing(142);
		verticalGrid.setInteractable(false);
		resultList = new SearchResultList(this);
		verticalGrid.setAdapter(resultList);
		dialogRoot.addChild(verticalGrid);
		addChild(dialogRoot);
		flashThread.start();
		// The thread must be started before getLooper, which returns null for a HandlerThread that
		// has not started.
		flashHandler = new Handler(flashThread.getLooper());
	}

	/**
	 * Removes this scene and hides text input but leaves the box and dialog as they are; onShow
	 * shows them again on the next opening.
	 */
	final void leaveSearch() {
		Engine.getInstance().removeScene(this);
		((TarotRenderer)Engine.getInstance()).hideTextInput();
	}

	final void hideSearchBox() {
		searchBox.setLifecycleListener(null);
		searchBox.setVisible(false);
	}

	final void hideDialog() {
		dialogRoot.setLifecycleListener(null);
		dialogRoot.setVisible(false);
	}

	/**
	 * Grows the box from 0.1 by 0.2 scale to full size while the strip slides from x 0 to x -450.
	 * Setting the position first makes the slide start from 0 even if the strip was left at -450.
	 */
	final void showSearchBox() {
		searchBox.setLifecycleListener(null);
		searchBox.setVisible(true);
		searchBox.setScale(0.1f, 0.2f,1.0f);
		searchBox.animateScale(1.0f, 1.0f,1.0f);
		root.setPosition(0f, 420f, 0f);
		root.animatePosition(-450f, 420f, 0f);
	}

	/**
	 * Each call restarts the open animation from zero height, which is why callers other than
	 * onShow check visibility first.
	 */
	final void showDialog() {
		dialogRoot.setVisible(true);
		dialogRoot.setScale(1.0f, 0.0f,1.0f);
		dialogRoot.animateScale(1.0f, 1.0f,1.0f);
	}

	/**
	 * Searches the trimmed query, so "  mail " is searched as "mail". A blank query only shows a
	 * toast and leaves the current results in place.
	 */
	final void performSearch() {
		String trimmed = query.trim();
		if (trimmed.equals("")) {
			((TarotRenderer)Engine.getInstance()).requestToast(R.string.please_enter_non_blank_character);
		} else {
			if (!dialogRoot.isVisible())
				showDialog();
			ArrayList resultList = AppManager.searchApps(trimmed);
			Log.d("search", "   resultList   "+resultList.size());
			// The empty list is still handed to the grid so rows from the previous search go away,
			// while the tips page shows the no-results message.
			if (resultList.size() == 0) {
				dialogContent.setVisible(true);
				dialogContent.updateTips(1, new int[] {
						R.string.no_results_found_after, R.string.no_results_found_pre
				});
				this.resultList.setResults(resultList);
			} else {
				dialogContent.setVisible(false);
				this.resultList.setResults(resultList);
			}
		}
	}

	/**
	 * Moves the box to x 330 and animates it back to 360, then requests text input with the same
	 * textListener on every tap and every onShow.
	 */
	protected void onEditBoxClick() {
		Log.d("box","===mEditBoxView onClick===");
		searchBox.setPosition(330f, 0f, 0f);
		searchBox.startPositionAnimation(360f, 0f, 0f, 2,0.98f,true,true);
		((TarotRenderer)Engine.getInstance()).requestTextInput(textListener);
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		boolean result; 
		
		switch(event.getKeyCode()) {
			// Only ACTION_DOWN leaves search;
			// other actions fall through to the default branch.
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					leaveSearch();
					home.carousel.activateCenter();
					home.mainLayer.setVisible(true);
					Engine.getInstance().clearDim();
					result = true;
					break;
				}
			default:
				result = super.handleKeyEvent(event);
				break;
		}
		return result;
	}

	@Override
	public void onShow() {
		// The box is cleared on leaving, so the first text typed after reopening is searched anew.
		lastQuery = "";
		Engine.getInstance().setDimAlpha(0.7f);
		searchBox.activate();
		searchBox.setTextureResource(R.drawable.search_box_fouce);
		// Results left from an earlier opening are shown again; with none, the tips page shows the
		// search hint instead.
		if (resultList.getCount() > 0) {
			dialogContent.setVisible(false);
		} else {
			dialogContent.setVisible(true);
			dialogContent.updateTips(0, new int[] {
					R.string.search_tips
			});
		}
		// Text input is requested last, after the box has been activated and made visible.
		showSearchBox();
		showDialog();
		onEditBoxClick();
	}

}
