/*
 * Builds the home screen scene graph: a themed background, a search button with its hidden search
 * box, an info strip, status icons, the card carousel and a six-digit clock bar. Helper listeners
 * and LauncherStateController read and change the package-private fields directly, so field names
 * and the child order of timeBar are shared contracts. Openers such as openItem and showSearch
 * create panels on first use, keep them in fields or panelCache, and add them as Engine scenes on
 * every call. The clock digits are redrawn by updateClock, which ClockRelocator calls once per
 * timer tick.
 */
package com.selnolia.ui.home.carousel;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.FocusGroup;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.appmenu.AppMenuPage;
import com.selnolia.ui.home.board.HomeBoard;
import com.selnolia.ui.folder.FolderDialog;
import com.selnolia.ui.home.search.SearchPanel;
import com.selnolia.ui.tool.AppLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LauncherView extends FocusGroup {
	private HandlerThread handlerThread;
	
	BoardSprite infoIcon = null;
	ExpandBase infoTitle = null;
	ExpandBase infoSubtitle = null;
	
	BoardSprite bluetoothIcon = null;
	boolean bluetoothOn = false;
	BoardSprite wifiIcon = null;
	BoardSprite netIcon = null;
	BoardSprite usbIcon = null;
	
	public CarouselView carousel;
	CardCarousel cardCarousel;
	
	/**
	 * One lazily loaded background per theme, indexed by AppConfig.selectedTheme; restoreTheme
	 * fills any missing slot.
	 */
	private TextureInfo[] themeSprites = new TextureInfo[4];
	private AppMenuPage appManagementPanel;
	private HomeBoard settingsPanel;
	private SearchPanel searchView;
	/**
	 * Maps a card target string to its FolderDialog, so each folder's dialog is built once and
	 * then reused by openItem and markFolderChanged.
	 */
	private HashMap panelCache = new HashMap();
	
	/**
	 * Children 0 to 5 are the hour, minute and second digits in that order, and updateClock relies
	 * on this order.
	 */
	Container timeBar;
	Timer clockTimer;
	TimerTask clockTask;
	/**
	 * Digit textures, loaded on first use by numberSprite and then reused.
	 */
	private TextureInfo sprite0, sprite1, sprite2, sprite3;
	private TextureInfo sprite4, sprite5, sprite6, sprite7;
	private TextureInfo sprite8, sprite9;
	/**
	 * Also read by ClockRelocator to work out how far the bar may move.
	 */
	float clockScale = 1.00f;
	
	public Container mainLayer;
	BoardSprite searchButton;
	
	private Handler handler = null;
	
	public MainAnimationController animationController;
	
	public LauncherStateCallback stateListener;
	private ActorStateListener clickListener;
	ActorUpdateListener selectListener = new ItemSelectListener(this);
	
	/**
	 * Back is passed to HomeActivity.instance.startOver instead of being handled by FocusGroup.
	 */
	@Override
	public void onBack() {
		HomeActivity.instance.startOver();
	}
	
	public LauncherView() {
		super();
		this.handlerThread = new HandlerThread("arrow_thread");
		clockTimer = new Timer();
		stateListener = new LauncherStateController(this);
		clickListener = new LauncherClickListener(this);
		// AppConfig.selectedTheme indexes themeSprites directly, so it must be 0 to 3 or this throws
		// ArrayIndexOutOfBoundsException.
		int index = AppConfig.selectedTheme;
		themeSprites[index] = Engine.textureFactory.loadTexture(
				themeResource(AppConfig.selectedTheme));
		this.setTexture(themeSprites[AppConfig.selectedTheme]);

		mainLayer = new Container();
		mainLayer.setScaleX(91.0f);
		mainLayer.setScaleY(65.0f);
		mainLayer.setVisible(true);
		mainLayer.setPosition(805.0f, 420.0f, 0);
		// This local box shadows the searchView field, which stays null until showSearch builds
		// the SearchPanel. The box is handed to SearchFocusListener.
		ExpandBase searchView = new ExpandBase();
		searchView.setScaleX(719.0f);
		searchView.setScaleY(93.0f);
		searchView.setPosition(-470, 0, 0);
		searchView.setVisible(false);
		searchView.setTextureResource(R.drawable.search_box);
		mainLayer.addChild(searchView);

		searchButton = new BoardSprite();
		searchButton.setImageResource(R.drawable.search);
		searchButton.setScaleX(204.0f);
		searchButton.setScaleY(101.0f);
		searchButton.setKeyListener(new LauncherKeyListener(this));
		searchButton.setUpdateListener(new ItemActivateListener(this));
		// The button's behaviour is split across three listeners: keys go to LauncherKeyListener,
		// updates to ItemActivateListener and focus changes to SearchFocusListener.
		searchButton.setStateListener(new SearchFocusListener(this, searchView));

		mainLayer.addChild(searchButton);
		this.addChild(mainLayer);

		Container clockClickTip = new Container();
		clockClickTip.setVisible(false);

		BoardSprite clickboardBack = new BoardSprite();
		clickboardBack.setImageResource(R.drawable.time);
		clickboardBack.setInteractable(false);
		clickboardBack.setVisible(false);
		clickboardBack.setScaleX(160.0f);
		clickboardBack.setScaleY(65.0f);
		clockClickTip.addChild(clickboardBack);
		clockClickTip.setScaleX(160.0f);
		clockClickTip.setScaleY(65.0f);
		clockClickTip.setPosition(700.0f, 450.0f, 0);
		clockClickTip.setTextureResource(R.drawable.t_w_back);
		this.addChild(clockClickTip);

		Container statuContainer = new Container();

		statuContainer.setVisible(true);
		infoIcon = new BoardSprite();
		infoTitle = new ExpandBase();
		infoTitle.setScaleX(330.0f);
		infoTitle.setScaleY(45.0f);
		infoTitle.setPosition(-748, 0, 0);
		infoTitle.setVisible(true);
		infoTitle.setGravity(-1);
		infoTitle.setTextSize(38);
		infoTitle.setMaxLines(5);
		infoTitle.setMarquee(true);
		infoTitle.setTextShadow(-1, 70);
		infoTitle.setInteractable(false);
		infoIcon.setInteractable(false);
		infoIcon.setScaleX(101.0f);
		infoIcon.setScaleY(77.0f);
		infoIcon.setPosition(-500, 10.0f, 0);
		infoSubtitle = new ExpandBase();
		infoSubtitle.setScaleX(300.0f);
		infoSubtitle.setScaleY(45.0f);
		infoSubtitle.setPosition(-280f, 0, 0);
		infoSubtitle.setVisible(true);

		infoSubtitle.setGravity(-1);
		infoSubtitle.setTextSize(38);
		infoSubtitle.setMaxLines(3);
		infoSubtitle.setMarquee(true);
		infoSubtitle.setInteractable(false);
		statuContainer.addChild(infoIcon);
		statuContainer.addChild(infoTitle);
		statuContainer.addChild(infoSubtitle);

		// An update on any of the three info actors launches the weather app via
		// ItemSelectListener.
		infoIcon.setUpdateListener(selectListener);
		infoTitle.setUpdateListener(selectListener);
		infoSubtitle.setUpdateListener(selectListener);
		statuContainer.setScaleX(91.0f);
		statuContainer.setScaleY(65.0f);
		statuContainer.setPosition(0, 420.0f, 0);
		statuContainer.setInteractable(false);
		this.addChild(statuContainer);

		// Icons are added in the order bluetooth, wifi, net, usb, but their x positions run
		// bluetooth 540, wifi 620, usb 700, net 780.
		Container iconContainer = new Container();
		iconContainer.setVisible(true);
		bluetoothIcon = new BoardSprite();
		bluetoothIcon.setInteractable(false);
		bluetoothIcon.setScaleX(50.0f);
		bluetoothIcon.setScaleY(50.0f);
		bluetoothIcon.setPosition(540, 0, 0);

		wifiIcon = new BoardSprite();
		wifiIcon.setInteractable(false);
		wifiIcon.setScaleX(50.0f);
		wifiIcon.setScaleY(50.0f);
		wifiIcon.setPosition(620, 0, 0);

		usbIcon = new BoardSprite();
		usbIcon.setInteractable(false);
		usbIcon.setScaleX(50.0f);
		usbIcon.setScaleY(50.0f);
		usbIcon.setPosition(700, 0, 0);

		netIcon = new BoardSprite();
		netIcon.setInteractable(false);
		netIcon.setScaleX(50.0f);
		netIcon.setScaleY(50.0f);
		netIcon.setPosition(780, 0, 0);

		iconContainer.addChild(bluetoothIcon);
		iconContainer.addChild(wifiIcon);
		iconContainer.addChild(netIcon);
		iconContainer.addChild(usbIcon);
		iconContainer.setScaleX(91.0f);
		iconContainer.setScaleY(65.0f);
		iconContainer.setPosition(0, -480.0f, 0);
		iconContainer.setInteractable(false);
		this.addChild(iconContainer);

		// The carousel fills the screen width and half its height. CardCarousel supplies its cards
		// and is also asked directly for the card at the centre index.
		carousel = new CarouselView(this);
		carousel.setTouchable(false);
		carousel.setScaleX(1920);
		carousel.setScaleY(1080 * 0.5f);
		carousel.setPosition(0, 0, 0);
		
		cardCarousel = new CardCarousel(this);
		carousel.setAdapter(cardCarousel);
		this.addChild(carousel);

		// The bar starts hidden until startClock shows it.
		timeBar = new Container();
		timeBar.setScaleX(354);
		timeBar.setScaleY(59);
		timeBar.setVisible(false);
		timeBar.setTextureResource(R.drawable.time_back);
		// Digits come in pairs 45 apart, with a 91 gap between pairs: hours at -157 and -112,
		// minutes at -21 and 24, seconds at 115 and 160.
		BoardSprite time0 = new BoardSprite();
		time0.setScaleX(35f);
		time0.setScaleY(59f);
		time0.setPosition(-157, 0, 0);
		BoardSprite time1 = new BoardSprite();
		time1.setScaleX(35f);
		time1.setScaleY(59f);
		time1.setPosition(-112, 0, 0);
		timeBar.addChild(time0);
		timeBar.addChild(time1);

		BoardSprite time2 = new BoardSprite();
		time2.setScaleX(35f);
		time2.setScaleY(59f);
		time2.setPosition(-21, 0, 0);
		BoardSprite time3 = new BoardSprite();
		time3.setScaleX(35f);
		time3.setScaleY(59f);
		time3.setPosition(24, 0, 0);
		timeBar.addChild(time2);
		timeBar.addChild(time3);

		BoardSprite time4 = new BoardSprite();
		time4.setScaleX(35f);
		time4.setScaleY(59f);
		time4.setPosition(115, 0, 0);
		BoardSprite time5 = new BoardSprite();
		time5.setScaleX(35f);
		time5.setScaleY(59f);
		time5.setPosition(160, 0, 0);
		timeBar.addChild(time4);
		timeBar.addChild(time5);

		// clockScale is applied to the bar here and also feeds the movement range in
		// ClockRelocator, so changing it affects both.
		this.clockScale = 1.5f;
		timeBar.setScale(clockScale, clockScale, 1);
		this.addChild(timeBar);

		// Fills the digits now so the bar is correct before the first timer tick. All six children
		// must already exist, since updateClock reads getChild(0) to getChild(5).
		updateClock();
		animationController = new MainAnimationController(this);
	}

	/**
	 * Returns the cached texture for digit num and loads it on the first request. Any value
	 * outside 0 to 9 returns null. updateClock only passes the tens and units of hour, minute and
	 * second, which stay in range.
	 */
	private TextureInfo numberSprite(int num) {
		TextureInfo img = null;
		switch (num) {
		case 0:
			if (sprite0 == null) {
				sprite0 = Engine.textureFactory.loadTexture(
						R.drawable.number0);
			}
			img = sprite0;
			break;

		case 1:
			if (sprite1 == null) {
				sprite1 = Engine.textureFactory.loadTexture(
						R.drawable.number1);
			}
			img = sprite1;
			break;
		case 2:
			if (sprite2 == null) {
				sprite2 = Engine.textureFactory.loadTexture(
						R.drawable.number2);
			}
			img = sprite2;
			break;
		case 3:
			if (sprite3 == null) {
				sprite3 = Engine.textureFactory.loadTexture(
						R.drawable.number3);
			}
			img = sprite3;
			break;
		case 4:
			if (sprite4 == null) {
				sprite4 = Engine.textureFactory.loadTexture(
						R.drawable.number4);
			}
			img = sprite4;
			break;

		case 5:
			if (sprite5 == null) {
				sprite5 = Engine.textureFactory.loadTexture(
						R.drawable.number5);
			}
			img = sprite5;
			break;
		case 6:
			if (sprite6 == null) {
				sprite6 = Engine.textureFactory.loadTexture(
						R.drawable.number6);
			}
			img = sprite6;
			break;
		case 7:
			if (sprite7 == null) {
				sprite7 = Engine.textureFactory.loadTexture(
						R.drawable.number7);
			}
			img = sprite7;
			break;
		case 8:
			if (sprite8 == null) {
				sprite8 = Engine.textureFactory.loadTexture(
						R.drawable.number8);
			}
			img = sprite8;
			break;
		case 9:
			if (sprite9 == null) {
				sprite9 = Engine.textureFactory.loadTexture(
						R.drawable.number9);
			}
			img = sprite9;
			break;
		}
		return img;
	}

	/**
	 * Reads the current time in the default time zone and sets each of timeBar's six digit
	 * children. For example, 14:07:35 gives textures 1, 4, 0, 7, 3, 5.
	 */
	final void updateClock() {
		Calendar cal = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		Container clockBar = this.timeBar;

		Actor num0 = clockBar.getChild(0);
		Actor num1 = clockBar.getChild(1);

		int hourTens = hourOfDay / 10;
		int hourUnits = hourOfDay % 10;

		num0.setTexture(numberSprite(hourTens));

		num1.setTexture(numberSprite(hourUnits));

		Actor num2 = clockBar.getChild(2);
		Actor num3 = clockBar.getChild(3);

		int minuteTens = minute / 10;
		int minuteUnits = minute % 10;

		num2.setTexture(numberSprite(minuteTens));

		num3.setTexture(numberSprite(minuteUnits));

		Actor num4 = clockBar.getChild(4);
		Actor num5 = clockBar.getChild(5);

		int secondTens = second / 10;
		int secondUnits = second % 10;

		num4.setTexture(numberSprite(secondTens));

		num5.setTexture(numberSprite(secondUnits));

	}

	
	/**
	 * Builds the full-screen SearchPanel on the first call only and reuses it afterwards. Each
	 * call runs onShow, adds the panel as an Engine scene and hides mainLayer.
	 */
	final void showSearch() {
		if (searchView == null) {
			searchView = new SearchPanel(this);
			searchView.setScaleX(1920);
			searchView.setScaleY(1080);
			searchView.setFocusOnShow(true);
			searchView.setCursorTextureResource(R.drawable.search_focus);
			searchView.setCursorSize(1.07f, 1.5f);
			searchView.setStencilMode(true);
			searchView.setInteractable(true);
		}
		searchView.onShow();
		Engine.getInstance().addScene(searchView);
		mainLayer.setVisible(false);
	}

	/**
	 * Maps a theme index to its background; any index outside 0 to 3 falls back to theme2.
	 */
	private int themeResource(int index) {
		int bg = R.drawable.theme2;
		switch (index) {
		case 0:
			bg = R.drawable.theme0;
			break;
		case 1:
			bg = R.drawable.theme1;
			break;
		case 2:
			bg = R.drawable.theme2;
			break;
		case 3:
			bg = R.drawable.theme3;
			break;
		}
		return bg;
	}

	public void resetSearch() {
		searchButton.activate();
	}

	/**
	 * Same path as LauncherClickListener, but with no actor, for callers that open the centred
	 * card themselves.
	 */
	public void showSelected() {
		int position = this.carousel.getCenterItemIndex();
		MainTitleInfo info = this.cardCarousel.getCard(position);
		openItem(null, info);
	}
	
	public void removeExtraCards() {
		int position = this.carousel.getCenterItemIndex();
		// Any value other than -1 is handed to setAdapter together with the same adapter.
		int nearEdge = this.cardCarousel.removeCards(position);
		if(nearEdge != -1) this.carousel.setAdapter(cardCarousel, nearEdge);
	}
	
	/**
	 * Opens the card's target in two steps: first a carousel animation chosen by the target, then
	 * the target's action. info and its target must be non-null, since target.equals is called
	 * directly. Any target other than the four named ones is treated as a folder.
	 */
	public void openItem(Actor actor, MainTitleInfo info) {
		String target = info.getTarget();
		if (target.equals("selnolia_appmanagement") || target.equals("selnolia_setting")) {
			// Management and settings shrink the carousel to 0.6 and fade it to alpha 0 over 0.4.
			// The HDMI and store targets leave it as it is. Folders shrink it, move it to y 180
			// and animate its rotation back to zero.
			carousel.startScaleAnimation(0.6f, 0.6f, 1.0f,
					1, 0.4f, true, false);
			carousel.startAlphaAnimation(0.0f, 1, 0.4f, true, false);
		} else if(target.equals("selnolia_hdmi_in") || target.equals("selnolia_google_play")) {
			
		} else {
			carousel.startScaleAnimation(0.6f, 0.6f, 1.0f, 1, 0.4f, true, false);
			carousel.startPositionAnimation(0.0f, 180.0f, 0.0f, 1, 0.4f, true, false);
			carousel.animateRotation(0, 0, 0);
		}
		if (target.equals("selnolia_appmanagement")) {
			if (appManagementPanel == null) {
				appManagementPanel = new AppMenuPage(this);
				appManagementPanel.setStencilMode(true);
				appManagementPanel.setCursorTextureResource(R.drawable.dialog_focus);
				appManagementPanel.setCursorSize(1.36f, 1.6f);
				appManagementPanel.setInteractable(true);
				appManagementPanel.setScaleX(1920);
				appManagementPanel.setScaleY(1080);
			}
			// The status items are hidden and the carousel made invisible before the panel fades
			// in from alpha 0 and scales down from 1.2 to 1.
			this.stateListener.hideItems();
			appManagementPanel.onShow();
			this.carousel.setVisible(false);
			appManagementPanel.setAlpha(0);
			appManagementPanel.startAlphaAnimation(1.0f,
					1, 0.4f, true, false);
			appManagementPanel.setScale(1.2f, 1.2f, 1f);
			appManagementPanel.startScaleAnimation(1.0f, 1.0f, 1.0f,
					1, 0.4f, true, false);
			Engine.getInstance().addScene(appManagementPanel);
		} else if (target.equals("selnolia_setting")) {
			if (settingsPanel == null) {
				settingsPanel = new HomeBoard(this);
				settingsPanel.setScaleX(1920);
				settingsPanel.setScaleY(1080);
				settingsPanel.setInteractable(true);
				settingsPanel.setStencilMode(true);
			}
			// Unlike the management path, this one does not set the carousel invisible; the
			// carousel is left to its fade-out animation.
			this.stateListener.hideItems();
			settingsPanel.onShow();
			settingsPanel.setAlpha(0);
			settingsPanel.startAlphaAnimation(1.0f,
					1, 0.4f, true, false);
			settingsPanel.setScale(1.2f, 1.2f, 1f);
			settingsPanel.startScaleAnimation(1.0f, 1.0f, 1.0f,
					1, 0.4f, true, false);
			Engine.getInstance().addScene(settingsPanel);
		} else if(target.equals("selnolia_hdmi_in")){
			AppLauncher.openHdmiRecorder();
		}
		else if(target.equals("selnolia_google_play")){
			AppLauncher.openPlayStore();
		}else {
			// Dialogs are cached by target, so opening the same folder a second time reuses the
			// dialog built for the first MainTitleInfo.
			FolderDialog dialog = (FolderDialog) panelCache.get(info
					.getTarget());
			if (dialog == null) {
				dialog = new FolderDialog(this, info);
				dialog.setFocusOnShow(true);
				dialog.setInteractable(true);
				dialog.setScaleX(1920);
				dialog.setScaleY(1080);
				panelCache.put(info.getTarget(), dialog);
			}
			dialog.onShow();
			Engine.getInstance().addScene(dialog);
		}
	}
	
	/**
	 * Only dialogs already in panelCache are marked; a target that was never opened is ignored.
	 */
	public void markFolderChanged(String target) {
		if (panelCache.containsKey(target)) {
			((FolderDialog) panelCache.get(target)).markChanged();
		}
	}
	
	/**
	 * Each part is set only when its actor is non-null.
	 */
	public void setInfo(String title, String subtitle, int resid) {
		if (this.infoIcon != null)
			this.infoIcon.setImageResourceAndRelease(resid, true);
		if (this.infoTitle != null)
			this.infoTitle.setText(title);
		if (this.infoSubtitle != null) {
			this.infoSubtitle.setText(subtitle);
		}
	}
	
	
	/**
	 * Follows the same rule as removeExtraCards: -1 from insertCards leaves the adapter untouched.
	 */
	public void insertExtraCards(ArrayList<MainTitleInfo> titles){
		int position = this.carousel.getCenterItemIndex();
		int nearEdge = this.cardCarousel.insertCards(titles, position);
		if(nearEdge != -1) this.carousel.setAdapter(cardCarousel, nearEdge);
	}
	
	/**
	 * Index 0 is wifi, 1 is usb, 2 is net and 3 is bluetooth. Bluetooth off also hides its icon.
	 * Bluetooth on shows it when the other status icons show, and on the next showItems because
	 * bluetoothOn is set.
	 */
	public void setStatusIcon(boolean state, int index) {
		// An index outside 0 to 3 changes no icon, but the call still reaches the waitFrame below.
		switch (index) {
		case 0:
			if (this.wifiIcon != null) {
				if (state) {
					this.wifiIcon.setImageResourceAndRelease(R.drawable.statu_wifi_select, true);
				} else {
					this.wifiIcon.setImageResourceAndRelease(R.drawable.statu_wifi_nomal, true);
				}
			}
			break;
		case 1:
			if (this.usbIcon != null) {
				if (state) {
					this.usbIcon.setImageResourceAndRelease(R.drawable.statu_usb_select, true);
				} else {
					this.usbIcon.setImageResourceAndRelease(R.drawable.statu_usb_nomal, true);
				}
			}
			break;

		case 2:
			if (this.netIcon != null) {
				if (state) {
					this.netIcon.setImageResourceAndRelease(R.drawable.statu_net_select, true);
				} else {
					this.netIcon.setImageResourceAndRelease(R.drawable.statu_net_nomal, true);
				}
			}
			break;

		case 3:
			if (this.bluetoothIcon != null) {
				this.bluetoothOn = state;
				if (state) {
					// Matching wifiIcon's visibility keeps bluetooth hidden while hideItems has
					// the status icons hidden.
					this.bluetoothIcon.setVisible(this.wifiIcon.isVisible());
					this.bluetoothIcon
							.setImageResourceAndRelease(R.drawable.statu_blooth_select, true);

				} else {
					this.bluetoothIcon.setVisible(false);
					this.bluetoothIcon
							.setImageResourceAndRelease(R.drawable.statu_blooth_nomal, true);
				}
			}
			break;
		}
		Engine.getInstance().waitFrame(200L);
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return super.handleKeyEvent(event);
	}
	
	/**
	 * Creates the current theme's texture on first use and reuses the cached one afterwards.
	 * selectedTheme must be 0 to 3.
	 */
	public void restoreTheme() {
		if(this.themeSprites[AppConfig.selectedTheme] != null) {
			
		} else {
			this.themeSprites[AppConfig.selectedTheme] = Engine.textureFactory.loadTexture(themeResource(AppConfig.selectedTheme));
		}
		this.setTexture(themeSprites[AppConfig.selectedTheme]);
	}
	public void showLockDialog() {
		// Does nothing until a settings target has been opened once, because openItem builds
		// settingsPanel lazily.
		if (settingsPanel != null) {
			settingsPanel.showDialog();
		}
	}
	
	
	/**
	 * Delegates to animationController, which the constructor creates last.
	 */
	public boolean wakeFromIdle() {
		return animationController.dealAnimation();
	}
}
