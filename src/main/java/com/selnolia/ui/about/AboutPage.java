/*
 * Builds the About scene: a stenciled root holding a scrolling grid of device information rows and
 * a content layer with the title, update button, profile text and QR image. Rows come from
 * AboutListAdapter, which calls back into bindInfoRow for each position. The row text mixes
 * resource labels with the device model, MAC address, memory figures from SystemStatusInfo, the
 * firmware property and the Android release. Back, Menu and Escape call dismiss, which plays the
 * hide animation; AboutHideListener then removes the scene and clears closing, and onShow also
 * clears it so a reused page can close again.
 */
package com.selnolia.ui.about;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Scene;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.VerticalGrid;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.home.board.HomeBoard;
import com.selnolia.ui.home.carousel.LauncherView;
import com.selnolia.ui.tool.NetworkUtils;
import com.selnolia.ui.tool.SystemStatusInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class AboutPage extends Scene {

	/**
	 * Number of rows the grid shows. bindInfoRow has a case for each position from 0 to 6, so
	 * raising this without adding cases yields rows with empty text.
	 */
	int itemCount = 7;
	private Resources resources;
	private Container root;
	private TextureInfo[] backgrounds = new TextureInfo[3];
	private VerticalGrid scroller;

	private LauncherView host;
	/**
	 * Set by the first dismiss call so repeats are ignored while the hide animation runs. Cleared
	 * again by onShow and AboutHideListener.onAnimationEnd.
	 */
	boolean closing = false;
	private HomeBoard board;

	/**
	 * Rows built by AboutListAdapter, keyed by position; emptied whenever the adapter's setOwner
	 * runs.
	 */
	HashMap itemCache = new HashMap();
	/**
	 * Result of SystemStatusInfo.getInfo. bindInfoRow reads element 3 for the memory row and
	 * element 0 for the flash row.
	 */
	private Object[] memoryInfo;

	public AboutPage(LauncherView host,HomeBoard board) {

		this.host = host;
		this.board = board;
		resources = Engine.getInstance().getContext().getResources();
		root = new Container();
		root.setStencilMode(true);
		root.setScaleX(1527);
		root.setScaleY(960);
		root.setTextureResource(R.drawable.about_back_public);

		backgrounds[0] = Engine.getInstance().textureFactory.loadTexture(R.drawable.about_item_back01);
		backgrounds[1] = Engine.getInstance().textureFactory
				.loadTexture(R.drawable.about_item_back02);
		backgrounds[2] = Engine.getInstance().textureFactory
				.loadTexture(R.drawable.about_item_back03);
		
		
		Container content = new Container();
		content.setStencilMode(true);
		content.setScaleX(1527);
		content.setScaleY(960);
		content.setPosition(0, 0, 0);
		

		//==================================================// 添加本地左侧内容.
		BoardSprite info_icon = new BoardSprite();
		info_icon.setInteractable(false);
		info_icon.setScaleX(75);
		info_icon.setScaleY(69);
		info_icon.setPosition(-425, 0, 0);
		info_icon.setImageResource(R.drawable.about_icon);
		
		//===============================================// 更新按钮.
		ExpandBase updateButton = new ExpandBase();
		updateButton.setScaleX(250);
		updateButton.setScaleY(101);
		updateButton.setPosition(570, 400, 0);
		updateButton.setVisible(true);
		updateButton.setTextColor(0xffffffff);
		updateButton.setTextSize(40);
		updateButton.setGravity(Gravity.CENTER);
		updateButton.setMarquee(true);
		updateButton.setInteractable(true);
		updateButton.setText(R.string.about_update);
		updateButton.setTextureResource(R.drawable.about_update);
		// Update events on this button go to UpdateClickListener, which opens the OTA update
		// through AppLauncher.
		updateButton.setUpdateListener(new UpdateClickListener(this));
		updateButton.activate();
		
		
		// 添加页面头信息(标题)
		ExpandBase titleText = new ExpandBase();
		titleText.setScaleX(500);
		titleText.setScaleY(146);
		titleText.setPosition(-310, 400, 0);
		titleText.setVisible(true);
		titleText.setTextColor(0xffffffff);
		titleText.setTextSize(55);
		if(!HomeActivity.isSupported()){ 
			titleText.setTypeface(Typeface.DEFAULT_BOLD);
 		}
		titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleText.setMarquee(true);
		titleText.setInteractable(false);
		titleText.setText(R.string.about_title);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		
		BoardSprite titleLine = new BoardSprite();
		titleLine.setInteractable(false);
		titleLine.setScaleX(1000);
		titleLine.setScaleY(1);
		titleLine.setPosition(0, -65, 0);
		titleLine.setImageResource(R.drawable.app_title_line);
		
		//=========================================////// 添加右侧公司信息
		// 公司信息标题
		ExpandBase companyTitle = new ExpandBase();
		companyTitle.setInteractable(false);
		companyTitle.setTextSize(45);
		companyTitle.setScaleX(600);
		companyTitle.setScaleY(60);
		companyTitle.setGravity(Gravity.CENTER);
		companyTitle.setText(R.string.about_company_profile);
		companyTitle.setPosition(400, 240, 0);
		companyTitle.setTextColor(0xffffffff);
		companyTitle.setGravity(Gravity.CENTER);
		
		
		// 公司介绍内容
		ExpandBase companyContent = new ExpandBase();
		companyContent.setInteractable(false);
		companyContent.setText(R.string.about_company_profile_content);
		companyContent.setTextSize(35);
		companyContent.setScaleX(600);
		companyContent.setScaleY(550);
		companyContent.setTextColor(0xffffffff);
		companyContent.setPosition(400, -80, 0);
		
		//===== 微信信息:
		ExpandBase microLetterText = new ExpandBase();
		microLetterText.setInteractable(false);
		microLetterText.setTextSize(35);
		microLetterText.setScaleX(600);
		microLetterText.setScaleY(60);
		microLetterText.setTextColor(0xffffffff);
		microLetterText.setText(R.string.about_micro_letter);
		microLetterText.setGravity(Gravity.CENTER);
		// Y works out to -265, which is 185 below the profile text at -80.
		microLetterText.setPosition(400, -80 - 80 - 105, 0);
		
		// ===== 微信的二维码图片:
		Actor qrCode = new Actor();
		qrCode.setInteractable(false);
		qrCode.setScaleX(120);
		qrCode.setScaleY(120);
		qrCode.setPosition(400, -350, 0);
		qrCode.setTextureResource(R.drawable.selnolia_tdc);
		
		ExpandBase scanText = new ExpandBase();
		scanText.setInteractable(false);
		scanText.setTextSize(35);
		scanText.setTextColor(0xffffffff);
		scanText.setScaleX(600);
		scanText.setScaleY(60);
		scanText.setGravity(Gravity.CENTER);
		scanText.setPosition(400, -440, 0);
		scanText.setText(R.string.about_scan_tdc);
		
		
		BoardSprite closeButton = new BoardSprite();
		closeButton.setInteractable(false);
		closeButton.setScaleX(66);
		closeButton.setScaleY(63);
		closeButton.setPosition(-450, 46, 0);
		closeButton.setImageResource(R.drawable.main_back_nomal);
		closeButton.setUpdateListener(new CloseClickListener(this));
		
		

		content.addChild(titleText);
		content.addChild(updateButton);
		content.addChild(companyTitle);
		content.addChild(companyContent);
		content.addChild(microLetterText);
		content.addChild(qrCode);
		content.addChild(scanText);
		//------------------------- 添加部件结束-----------------------------
 
		
		scroller = new AboutInfoGrid(this);
		scroller.setStencilMode(true);
		scroller.setScaleX(800); //项目宽度
		scroller.setScaleY(650); // 整体高度
		scroller.animatePositionXY(-250, -80);
		scroller.setItemSpacing(92);
		scroller.setInteractable(false);

		// memoryInfo is filled here, before the adapter is attached and refresh runs, because
		// bindInfoRow reads it while rows are built.
		SystemStatusInfo statusInfo = new SystemStatusInfo(Engine
				.getInstance().getContext());
		memoryInfo = statusInfo.getInfo();
		scroller.setAdapter(new AboutListAdapter(this));

		root.addChild(scroller);
		root.addChild(content);
		addChild(root);

		scroller.refresh();

	}

	/**
	 * Only the first call acts until closing is reset. The hide listener is installed before the
	 * animations start so that its onAnimationEnd removes this scene.
	 */
	final void dismiss() {

		if (!closing) {
			closing = true;

			setActive(false);

			setLifecycleListener(new AboutHideListener(this));
			startScaleAnimation(1.2f, 1.2f, 1, 1, 0.5f,
					true, false);
			startAlphaAnimation(0f, 1, 0.5f, true, false);
		}

	}

	/**
	 * Runs busybox grep for ro.product.firmware in /system/build.prop, reads the first output line
	 * and returns its second '='-separated field. For example, "ro.product.firmware=V2" gives
	 * "V2". Any exception, including the case where nothing is read, leaves the empty default.
	 */
	public String getFirmwareVersion() {
		String version = "";
		try {
			Process proc = Runtime.getRuntime().exec(
					" busybox grep ro.product.firmware /system/build.prop");
			BufferedReader in = new BufferedReader(new InputStreamReader(proc
					.getInputStream()));
			String line = in.readLine();
			in.close();
			proc.destroy();
			version = line.split("=")[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns Build.VERSION.RELEASE and prefixes any release starting with "4.4" with "KitKat", so
	 * "4.4.2" becomes "KitKat 4.4.2"; other releases pass through unchanged.
	 */
	public String getAndroidVersion() {
		String version = "";
		try {
			version = Build.VERSION.RELEASE;
			if(version.startsWith("4.4")){
				version = "KitKat "+version;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Sets a row's text to a localized label, a separator and a value chosen by position: 0 model,
	 * 1 MAC address, 2 memory, 3 flash, 4 firmware, 5 Android version, 6 website. Any other
	 * position leaves the text empty. Values are fetched each time a row is built, so the firmware
	 * command runs on every build of row 4.
	 */
	protected void bindInfoRow(ExpandBase row, int position) {

		String text = "";

		switch (position) {

			case 0:
				// The separator ends with a full-width ideographic space, not an ASCII space.
				text = getStringRes(R.string.soft_type) + " :　"
						+ Build.MODEL;
				break;
			case 1:
				text = getStringRes(R.string.wired_mac) + " :　"
						+ NetworkUtils.readMacAddress();
				break;
			case 2:
				text = getStringRes(R.string.memory) + " :　"
						+ ((String) memoryInfo[3]);
				break;
			case 3:
				text = getStringRes(R.string.flash_memory) + " :　"
						+ ((String) memoryInfo[0]);
				break;
			case 4:
				text = getStringRes(R.string.soft_version) + " :　"
						+ getFirmwareVersion();
				break;
			case 5:
				text = getStringRes(R.string.android_version) + " :　"
						+ getAndroidVersion();
				break;
			case 6:
				text = getStringRes(R.string.website) + " :　"
						+ "www.vendor.example";
				break;
		}

		row.setText(text);

	}

	/**
	 * Back, Menu and Escape are consumed only on key down, where they call dismiss. Their other
	 * actions, like every other key, go to Scene.handleKeyEvent.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {


		boolean consumed = false;

		switch (event.getKeyCode()) {

			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_ESCAPE:

				// The break sits inside this if, so a non-down action of these keys falls through
				// into default; for example, Back with ACTION_UP reaches super.handleKeyEvent.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Repeated down presses still return true, while dismiss ignores them until
					// closing is reset.
					dismiss();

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
	 * Lets a reused scene be dismissed again, even if the hide animation's onAnimationEnd never ran.
	 */
	@Override
	public void onShow() {
		closing = false;

	}

	/**
	 * Looks the string up through the engine's context on each call rather than through the
	 * resources field.
	 */
	protected String getStringRes(int resId) {
		return Engine.getInstance().getContext().getResources()
				.getString(resId);
	}

}
