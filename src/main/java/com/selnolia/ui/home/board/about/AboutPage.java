/*
 * Builds the modal about page: a 1063x871 panel with a title bar and a vertical grid of seven text
 * rows describing the device. Rows come from InfoAdapter, which calls back into fillInfoRow for
 * each position. memoryInfo is read once in the constructor and shared by those rows. The closing
 * flag allows only one close animation at a time; AboutDismissListener ends that animation by
 * removing the page.
 */
package com.selnolia.ui.home.board.about;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Page;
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

public class AboutPage extends Page {

	private HomeBoard homeBoard;
	private LauncherView host;

	private Container root;
	private VerticalGrid content;
	private Resources resources;
	/**
	 * Filled once from SystemStatusInfo before the adapter is set; rows 2 and 3 read its entries 3
	 * and 0 as strings.
	 */
	private Object[] memoryInfo;

	/**
	 * Must match the cases that fillInfoRow handles, 0 to 6; a row past those cases would get
	 * empty text.
	 */
	int itemCount = 7;

	private TextureInfo[] itemBacks = new TextureInfo[3];

	/**
	 * Set by closePage and cleared by onShow and by AboutDismissListener; while it is true,
	 * further close requests do nothing.
	 */
	boolean closing = false;
	
	/**
	 * Row actors keyed by Integer position, filled and cleared by InfoAdapter.
	 */
	HashMap itemCache = new HashMap();

	public AboutPage(LauncherView host, HomeBoard homeBoard) {
		this.host = host;
		this.homeBoard = homeBoard;

		resources = Engine.getInstance().getContext().getResources();

		root = new Container();
		root.setStencilMode(true);
		root.setScaleX(1063f);
		root.setScaleY(871f);
		root.setTextureResource(R.drawable.about_back);

		itemBacks[0] = Engine.getInstance().textureFactory.loadTexture(R.drawable.about_item_back01);
		itemBacks[1] = Engine.getInstance().textureFactory.loadTexture(R.drawable.about_item_back02);
		itemBacks[2] = Engine.getInstance().textureFactory.loadTexture(R.drawable.about_item_back03);

		Container title = new Container();
		title.setStencilMode(true);
		title.setScaleX(1463f);
		title.setScaleY(200f);

		title.setPosition(0f, 335f, 0f);

		BoardSprite icon = new BoardSprite();
		icon.setInteractable(false);
		icon.setScaleX(75f);
		icon.setScaleY(69f);
		icon.setPosition(-425f, 0f, 0f);
		icon.setImageResource(R.drawable.about_icon);

		// The update button is the only interactable actor in the title and is activated here; its
		// listener starts the OTA update.
		ExpandBase update = new ExpandBase();
		update.setScaleX(250f);
		update.setScaleY(101f);
		update.setPosition(330f, 5f, 0f);
		update.setSingleLine(true);
		update.setTextColor(Color.WHITE);
		update.setTextSize(40);
		update.setGravity(Gravity.CENTER);
		update.setMarquee(true);
		update.setInteractable(true);
		update.setText(R.string.about_update);
		update.setTextureResource(R.drawable.about_update);
		update.setUpdateListener(new UpdateListener(this));
		update.activate();

		ExpandBase label = new ExpandBase();
		label.setScaleX(500f);
		label.setScaleY(146f);
		label.setPosition(-115f, 0f, 0f);
		label.setSingleLine(true);
		label.setTextColor(Color.WHITE);
		label.setTextSize(45);
		if (!HomeActivity.isSupported())
			label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		label.setMarquee(true);
		label.setInteractable(false);
		label.setText(R.string.about_title);
		label.setGravity(Gravity.CENTER_VERTICAL);

		BoardSprite sprite = new BoardSprite();
		sprite.setInteractable(false);
		sprite.setScaleX(1000f);
		sprite.setScaleY(1f);
		sprite.setPosition(0f, -65f, 0f);
		sprite.setImageResource(R.drawable.app_title_line);

		BoardSprite back = new BoardSprite();
		back.setInteractable(false);
		back.setScaleX(66f);
		back.setScaleY(63f);
		back.setPosition(-450f, 46f, 0f);
		back.setImageResource(R.drawable.main_back_nomal);
		back.setUpdateListener(new CloseListener(this));

		title.addChild(icon);
		title.addChild(update);
		title.addChild(label);
		title.addChild(sprite);

		content = new InfoGrid(this);
		content.setStencilMode(true);
		content.setScaleX(920f);
		content.setScaleY(650f);
		content.animatePositionXY(100f, -80f);
        content.setItemSpacing(92);
        content.setInteractable(false);
        // memoryInfo must be assigned before the adapter builds any rows, because fillInfoRow
        // indexes into it.
        memoryInfo = new SystemStatusInfo(Engine.getInstance().getContext()).getInfo();
		content.setAdapter(new InfoAdapter(this));

		root.addChild(content);
		root.addChild(title);
		addChild(root);
		
		content.refresh();
	}
	
	/**
	 * Starts the close animation at most once. Input is turned off, and AboutDismissListener is
	 * attached before the scale-up to 1.2 and fade to 0 begin, so it receives their end and
	 * removes the page.
	 */
	final void closePage() {
		if (!closing) {
			closing = true;
			setInputEnabled(false);
			setLifecycleListener(new AboutDismissListener(this));
			startScaleAnimation(1.2f, 1.2f, 1f, 1, .5f, true, false);
			startAlphaAnimation(0f, 1, .5f, true, false);
		}
	}

	/**
	 * Runs getprop for ro.product.firmware and returns only the first line of its output. It
	 * blocks the caller while reading. Any exception is printed and yields an empty string.
	 */
	public String readFirmwareVersion() {
        String firmv;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.product.firmware");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            firmv = reader.readLine();
            reader.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            firmv = "";
        }
        return firmv;
    }

	/**
	 * Returns Build.VERSION.RELEASE, prefixed with a release name when it starts with 4.4; an
	 * exception yields an empty string.
	 */
	public String readAndroidVersion() {
        String androidv = "";
        try {
            androidv = Build.VERSION.RELEASE;
			if(androidv.startsWith("4.4")){
				androidv = "KitKat "+androidv;
			}
        } catch (Exception e) {
            androidv = "";
            e.printStackTrace();
        }
        return androidv;
    }

	protected void fillInfoRow(ExpandBase row, int index) {
		String label = "";
		switch (index) {
		case 0:
			label = labelFor(R.string.soft_type) + " :\u3000" + Build.MODEL;
			break;
		case 1:
			label = labelFor(R.string.wired_mac) + " :\u3000" + NetworkUtils.readMacAddress();
			break;
		case 2:
			label = labelFor(R.string.memory) + " :\u3000" + (String) memoryInfo[3];
			break;
		case 3:
			label = labelFor(R.string.flash_memory) + " :\u3000" + (String) memoryInfo[0];
			break;
		case 4:
			label = labelFor(R.string.soft_version) + " :\u3000" + readFirmwareVersion();
			break;
		case 5:
			label = labelFor(R.string.android_version) + " :\u3000" + readAndroidVersion();
			break;
		case 6:
			label = labelFor(R.string.website) + " :\u3000" + "www.vendor.example";
			break;
		default:
			break;
		}
		row.setText(label);
	}

	/**
	 * Back, Menu and Escape key-downs call closePage and are consumed. Key-ups of those keys, and
	 * all other keys, go to the Page handler.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		boolean took = false;

		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_ESCAPE:
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				closePage();
				took = true;
				break;
			}
			// other actions fall through to the default handling
		default:
			took = super.handleKeyEvent(e);
			break;
		}

		return took;
	}

	/**
	 * Clears closing each time the page is shown, which lets closePage run again.
	 */
	@Override
	public void onShow() {
		closing = false;
	}

	/**
	 * Looks up the string resource through the engine context on every call.
	 */
	protected String labelFor(int id) {
		return Engine.getInstance().getContext().getResources().getString(id);
	}
}
