/*
 * Builds the desktop settings scene with four rows for screen saver, theme, key sound and network
 * push. Each row is a label, two arrow buttons and a SettingsRow carousel whose listener saves the
 * chosen value. Listeners find a carousel by position, as root child n and then its child 3, so
 * the order of the addSettingRow calls and of addChild inside it is fixed. onShow syncs the
 * carousels from AppConfig and records the push setting. Back, Menu or Escape applies a changed
 * push setting and then calls animateOut, whose SettingsHideListener removes the scene.
 */
package com.selnolia.ui.settings;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Scene;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.IndexChangedListener;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.home.board.HomeBoard;
import com.selnolia.ui.home.carousel.LauncherView;

public class SettingsPage extends Scene {

    /**
     * 桌面设置页面.
     * <p/>
     * <======> Settings: 页面的内容设置(屏幕保护/主题/按键音/网络推送)
     * <p/>
     */

	private Resources resources;
	/**
	 * Rows 0 to 3 are its children 0 to 3, and the title layer is child 4, because the rows are
	 * added before content.
	 */
	Container root;
	/**
	 * True from animateOut until SettingsHideListener.onAnimationEnd or onShow. Close handlers
	 * check it so the hide animation is not restarted.
	 */
	boolean exiting = false;
	/**
	 * AppConfig.receivePush as it was at the last onShow. handleKeyEvent compares it on close to see
	 * whether the value changed while the page was open.
	 */
	private boolean lastPushState;
	/**
	 * Label of the row added with focus true, which is the screen-saver row; the constructor
	 * activates it after all rows exist.
	 */
	private Actor focusedRow;
	
	private HomeBoard board;

	LauncherView host;

	private TextureInfo leftArrow;
	private TextureInfo rightArrow;
	private TextureInfo leftArrowSelected;
	private TextureInfo rightArrowSelected;
	/**
	 * Highlight texture that SettingsRowListener puts on a label when focus enters it.
	 */
	TextureInfo itemBackground;
	
  
	public SettingsPage(final LauncherView host,final HomeBoard board) {
		this.host = host;
		this.board = board;
		resources = Engine.getInstance().getContext().getResources();

		root = new Container();
		root.setStencilMode(true);
		root.setScaleX(1463);
		root.setScaleY(871);
		root.setTextureResource(R.drawable.menu_setting);

		leftArrow = Engine.getInstance().textureFactory
				.loadTexture(R.drawable.menu_set_arrow_left);
		rightArrow = Engine.getInstance().textureFactory
				.loadTexture(R.drawable.menu_set_arrow_right);
		leftArrowSelected = Engine.getInstance().textureFactory
				.loadTexture(R.drawable.menu_set_arrow_left_selected);

		rightArrowSelected = Engine.getInstance().textureFactory
				.loadTexture(R.drawable.menu_set_arrow_right_selected);
		itemBackground = Engine.getInstance().textureFactory.loadTexture(R.drawable.menu_item_back);

		// ================================================================////
		
		Container content = new Container();
		content.setStencilMode(true);
		content.setScaleX(1463);
		content.setScaleY(250);
		content.setPosition(0, 300, 0);

		// 自定义标题样式
		ExpandBase title = new ExpandBase();
		title.setScaleX(500);
		title.setScaleY(200);
		title.setPosition(-350, 20, 0);
		title.setVisible(true);
		title.setTextColor(0xffffffff);
		title.setTextSize(45);
		if (!HomeActivity.isSupported()) {
			title.setTypeface(Typeface.DEFAULT_BOLD);
		}
		title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		title.setText(R.string.board_desk_setting);
		title.setMarquee(true);
		title.setInteractable(false);

		BoardSprite titleLine = new BoardSprite();
		titleLine.setInteractable(false);
		titleLine.setScaleX(1400);
		titleLine.setScaleY(1);
		titleLine.setPosition(0, -55, 0);
		titleLine.setImageResource(R.drawable.app_title_line);

		BoardSprite closeButton = new BoardSprite();
		closeButton.setInteractable(false);
		closeButton.setScaleX(66);
		closeButton.setScaleY(63);
		closeButton.setPosition(-560, 36, 0);
		closeButton.setImageResource(R.drawable.main_back_nomal);
		closeButton.setUpdateListener(new CloseSettingsListener(this));

		content.addChild(title);
		content.addChild(titleLine);

		// Positions 0 to 3 must match the root child indexes that the listeners and
		// refreshSwitchStates read. The screen saver is the only row passed focus true.
		addSettingRow(0, R.string.screen_saver,
				resources.getStringArray(R.array.screen_time), true,
				new ScreenSaverListener(this));
		addSettingRow(1, R.string.themes,
				resources.getStringArray(R.array.themes_type), false,
				new ThemeListener(this));
		addSettingRow(2, R.string.key_sound,
				resources.getStringArray(R.array.sound_switch), false,
				new KeySoundListener(this));
		addSettingRow(3, R.string.receiver_network_push,
				resources.getStringArray(R.array.receiver_switch), false,
				new NetworkPushListener(this));

		root.addChild(content);

		addChild(root);

		// Runs after root is added to the scene, using the screen-saver label that addSettingRow
		// stored.
		if (focusedRow != null) {
			focusedRow.activate();
		}

	}

	/**
	 * Moves each carousel to the stored setting. Screen saver and theme use their indexes
	 * directly, while key sound and push map true to 0 and false to 1; for example, receivePush
	 * false scrolls row 3 to position 1.
	 */
	private void refreshSwitchStates() {

		int screenSaverIndex = AppConfig.screenSaverIndex, themeIndex = AppConfig.selectedTheme;
		boolean keySoundEnabled, receivePush;

		keySoundEnabled = AppConfig.keySoundEnabled;
		receivePush = AppConfig.receivePush;

		int soundIndex = (keySoundEnabled ? 0 : 1), pushIndex = (receivePush ? 0
				: 1);

		((SettingsRow) (((Container) root.getChild(0))).getChild(3))
				.scrollTo(screenSaverIndex);
		((SettingsRow) (((Container) root.getChild(1))).getChild(3))
				.scrollTo(themeIndex);
		((SettingsRow) (((Container) root.getChild(2))).getChild(3))
				.scrollTo(soundIndex);
		((SettingsRow) (((Container) root.getChild(3))).getChild(3))
				.scrollTo(pushIndex);

	}
	

	/**
	 * Has no guard of its own, so callers check exiting first. The listener is set before the
	 * animations start so its onAnimationEnd fires for this hide.
	 */
	final void animateOut() {

		exiting = true;
		setLifecycleListener(new SettingsHideListener(this));
		startScaleAnimation(1.2f, 1.2f, 1, 1, 0.5f,
				true, false);
		startAlphaAnimation(0f, 1, 0.5f, true, false);

	}

	/**
	 * Builds one row container at y = 130 - position × 140, so rows 0 to 3 sit at 130, -10, -150
	 * and -290. The label gets the focus highlight and the D-pad key listener, the left arrow
	 * steps back and the right arrow steps forward, and the carousel reports changes to the given
	 * listener.
	 */
	private void addSettingRow(int position, int labelRes, String[] values,
			boolean focus, IndexChangedListener listener) {

		int itemsPositionY = 130 - (position * 140);

		//每一个项目的父布局容器
		Container parentItem = new Container();
		parentItem.setScaleX(1920);// 列表项目的长度
		parentItem.setScaleY(170);// 单个项目高度(可点到高度)
		parentItem.setStencilMode(true);
		parentItem.setPosition(0, itemsPositionY, 0);
		
		// 项目左侧标题
		ExpandBase label = new ExpandBase();
		label.setScaleX(1344);
		label.setScaleY(180);
		label.setTextSize(45);
		label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		label.setTextColor(0xffffffff);
		label.setPadding(80, 0, 0, 0);
		label.setText(labelRes);

		if (focus) {
			focusedRow = label;
		}

		label.setStateListener(new SettingsRowListener(this, label));

		// SettingsRow 选项文字内容来源
		SettingsRow values_settings = new SettingsRow(this, parentItem);
		values_settings.setStencilMode(true);
		values_settings.setInteractable(false);
		values_settings.setScaleX(280);
		values_settings.setScaleY(100);
		values_settings.setPosition(400, 0, 0);
		// This index listener is where the chosen value gets saved; the OptionsAdapter below
		// supplies the option labels from values.
		values_settings.setOnIndexChangedListener(listener);
		values_settings.setAdapter(new OptionsAdapter(this, values));

		label.setKeyListener(new SettingsKeyListener(this, values_settings));

		// 左侧"<" 箭头(选项)
		BoardSprite leftButton = new BoardSprite();
		leftButton.setScaleX(39);
		leftButton.setScaleY(48);
		leftButton.setInteractable(false);
		leftButton.setPosition(200, 0, 0);
		leftButton.setTexture(leftArrowSelected);
		leftButton.setUpdateListener(new SettingsPreviousListener(this,
				values_settings));

		//右侧滚动箭头 ">"
		BoardSprite rightButton = new BoardSprite();
		rightButton.setScaleX(39);
		rightButton.setScaleY(48);
		rightButton.setPosition(590, 0, 0);
		rightButton.setInteractable(false);
		rightButton.setTexture(rightArrowSelected);
		rightButton.setUpdateListener(new SettingsItemClickListener(this,
				values_settings));

		
		// Children go in as label 0, left arrow 1, right arrow 2 and carousel 3. The listeners and
		// refreshSwitchStates fetch the carousel with getChild(3), so this order must stay.
		parentItem.addChild(label);     //子项目左侧标题
		parentItem.addChild(leftButton);    //左侧左箭头
		parentItem.addChild(rightButton);   //右侧右箭头
		parentItem.addChild(values_settings); //滚动选择内容

		root.addChild(parentItem);

	}

	/**
	 * Back, Menu and Escape on key down start the exit and are consumed. Their other actions fall
	 * through into default because the break is inside the if, and all other keys go to
	 * Scene.handleKeyEvent.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {

		boolean consumed = false;


		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_ESCAPE:

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					// While a hide is running, a further close press is consumed without
					// reapplying the push change or restarting the animation.
					if (exiting) {
						return true;
					}

					// Only acts when receivePush changed since onShow. Turning it on refreshes
					// the touch handler, and turning it off clears the renderer's input.
					if (lastPushState != AppConfig.receivePush) {
                         if(AppConfig.receivePush){
                        	 HomeActivity.instance.dataLoader.showMainCards();
                         }else{
                        	((TarotRenderer) Engine.getInstance()).removeExtraCards();
                         }
					}

					// Called after the push check, so any push change is applied before the page
					// starts hiding.
					animateOut();
					consumed = true;
					break;
				}
				// 非按下事件交给父类处理
			default:
				consumed = super.handleKeyEvent(event);
				break;
		}

		return consumed;

	}

	/**
	 * Takes a new receivePush baseline for handleKeyEvent and syncs the carousels to the stored
	 * settings.
	 */
	@Override
	public void onShow() {

		exiting = false;
		lastPushState = AppConfig.receivePush;
		refreshSwitchStates();

	}

}
