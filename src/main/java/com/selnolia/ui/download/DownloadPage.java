/*
 * Shows one market item with a single action button whose behaviour depends on a numeric status,
 * and that status also indexes statusLabels for the button text. showItem fills the page and picks
 * the starting status. Button clicks then run onPerformClick, which starts, pauses, resumes,
 * installs or launches. While a download runs, StatusPollTask calls applyStatus every second on
 * the timer thread. Progress and label changes go through updateProgress and updateStatusText,
 * which queue updater tasks on the engine.
 */
package com.selnolia.ui.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.Page;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.ExtraPayload;
import com.selnolia.ui.appinfo.MarketSoftInfo;
import com.selnolia.ui.appinfo.SoftDownloadDao;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.down.ApkUtils;
import com.selnolia.ui.pages.tips.TipsPage;
import com.selnolia.ui.tool.AppLauncher;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadPage extends Page {
	private Container  root;
	ExpandBase progressText;
	BoardSprite iconImage;
	BoardSprite progressFill;

	private ExpandBase nameText;
	private ExpandBase versionText;
	private ExpandBase descText;
	private ExpandBase sizeText;
	private Container  loadingPanel;
	private ExpandBase loadingMessage;
	private TipsPage errorPanel;
	ExpandBase downloadButton;


	/**
	 * Download records keyed by package name, giving state, progress, file path and the starting
	 * status.
	 */
	SoftDownloadDao downloadStore = null;
	private boolean backPressed = false;

	/**
	 * Indexed directly by status in onPerformClick, applyStatus and showItem, so any status
	 * reaching them must lie in 0..8 or the lookup throws.
	 */
	private int[] statusLabels = new int[]{

			R.string.down_dowanload,
			R.string.down_dowanloading,
			R.string.down_continue_dowanload,
			R.string.down_click_install,
			R.string.down_run,
			R.string.down_update,
			R.string.down_download_error,
			R.string.down_installing,
			R.string.down_install_fail

	};

	/**
	 * Labels outside the status table: waitLabel is shown before any progress exists, errorLabel
	 * is the toast before a retry, and installLabel is the toast for status 7.
	 */
	private int waitLabel = R.string.down_wait_download_str;
		private int errorLabel = R.string.down_download_error_str;
		private int installLabel = R.string.down_install_str;
	// index into statusLabels
	private int status = 0;

	/**
	 * Set by showItem; the click, poll and icon paths all read its package name, so they must not
	 * run before a non-null item is shown.
	 */
	MarketSoftInfo currentItem = null;


	/**
	 * Carries only the repeating poll; the 200 ms resets in applyStatus each use a new Timer.
	 */
	Timer timer = new Timer();

	/**
	 * The scheduled poll, or null, kept so stopPolling can cancel it before another is started.
	 */
	TimerTask pollTask = null;
	BoardSprite leftIcon;
	/**
	 * Decoded once; ProgressBarUpdater copies its left part to draw the bar.
	 */
	Bitmap progressImage = BitmapFactory.decodeResource(Engine.getInstance().getContext().getResources(), R.drawable.download_process_image);

	/**
	 * Builds the scene once. root holds the description, the progress bar, the button and the
	 * detail row, while loadingPanel and errorPanel cover the same area. Only loadingPanel starts
	 * visible, until showItem shows root or errorPanel.
	 */
	public DownloadPage() {

		this.setInteractable(true);

		this.downloadStore = DaoProvider.getSoftDao ( Engine.getInstance().getContext ());


		this.root = new Container();

		this.root.setInteractable(true);
		this.root.setScaleX (1217.0F);
		this.root.setScaleY (882.0F);
		this.root.setPosition(0,-45, 0);
		this.root.setTextureResource (R.drawable.download_back);

		this.descText = new ExpandBase();
		this.descText.setScaleX(1000.0F);
		this.descText.setScaleY(400) ;
		this.descText.setInteractable (false);
		this.descText.setPosition(0,-30, 0);
		this.descText.setText("很久很久以前，一群恶龙占据了大家的村庄，破坏了人们的生活，人们终于不堪忍受，" +
				"于是，不断的有勇士进行对恶龙的挑战，但是都失败了，正当人们绝望苦无对策之际，一位平凡的的" +
				"少年站了出来，续写了传说的篇章，那以后恶龙消失了，少年也不知去向，。。。。");
		this.descText.setTextSize(35 );
		this.descText.setInteractable (false);
		this.descText.setMaxLines (9);
		this.descText.setGravity (Gravity.LEFT | Gravity.TOP);
		this.descText.setTextColor (Color.parseColor ("#aaaaaa"));

		this.root.addChild(this.descText);


		Container downloadButtonGroup = new Container();

		downloadButtonGroup.setScaleX (907.0F);
		downloadButtonGroup.setScaleY (102.0F);
		downloadButtonGroup.setPosition(0, -320, 0);
		downloadButtonGroup.setInteractable(true);

		this.downloadButton = new ExpandBase();
		this.downloadButton.setScaleX(907.0F);
		this.downloadButton.setScaleY(102.0F);
		this.downloadButton.setPosition(0, 0, 0);
		this.downloadButton.setTextSize(50);
		this.downloadButton.setTextColor(Color.WHITE) ;
		this.downloadButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		this.downloadButton.setText(R.string.download);
		this.downloadButton.setUpdateListener (new DownloadClickListener(this));

		this.iconImage = new BoardSprite();
		this.iconImage.setScaleX (907.0F);
		this.iconImage.setScaleY (102.0F);
		this.iconImage.setPosition(0, 0, 0);
		this.iconImage.setTextureResource (R.drawable.download_icon_active);

		downloadButtonGroup.addChild (this.iconImage);
		downloadButtonGroup.addChild (this.downloadButton);


		// Placed where the button group is; ProgressBarUpdater hides iconImage while progress is
		// above zero so the fill and percentage show.
		Container progressGroup = new Container();
		progressGroup.setScaleX (907.0F);
		progressGroup.setScaleY (102.0F);
		progressGroup.setPosition(0, -320, 0);
		progressGroup.setTextureResource (R.drawable.download_process_back);
		progressGroup.setInteractable(true);


		this.progressFill = new BoardSprite();
		this.progressFill.setScaleX (907.0F);
		this.progressFill.setScaleY (102.0F);
		this.progressFill.setInteractable (false);


		this.progressText = new ExpandBase ();
		this.progressText.setScaleX(907.0F);
		this.progressText.setPosition(0, 0, 0);
		this.progressText.setScaleY(102.0F);
		this.progressText.setTextSize(50);
		this.progressText.setInteractable (false);
		this.progressText.setTextColor(Color.WHITE) ;
		this.progressText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);


		progressGroup.addChild (this.progressFill);
		progressGroup.addChild (this.progressText);

		this.root.addChild (progressGroup);

		this.root.addChild (downloadButtonGroup);

		Container detailGroup = new Container();
		detailGroup.setScaleX(1171.0F) ;
		detailGroup.setScaleY (300);
		detailGroup.setPosition(0, 310, 0);
		detailGroup.setInteractable(true);

		this.leftIcon = new BoardSprite();
		this.leftIcon.setScaleX(130);
		this.leftIcon.setScaleY(120);
		this.leftIcon.setInteractable (false);
		this.leftIcon.setPosition(-440, 0, 0) ;

		this.nameText = new ExpandBase();
		this.nameText.setScaleX(800);
		this.nameText.setScaleY(180) ;
		this.nameText.setTextSize(60) ;
		this.nameText.setInteractable (false);
		this.nameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.nameText.setTextColor(Color.WHITE) ;
		this.nameText.setPadding(100, 0, 0, 0) ;
		this.nameText.setText(R.string.loading);
		this.nameText.setWrapText (true);
		this.nameText.setPosition(0,20, 0);

		this.versionText = new ExpandBase();
		this.versionText.setScaleX(800);
		this.versionText.setScaleY(180) ;
		this.versionText.setTextSize(30) ;
		this.versionText.setInteractable (false);
		this.versionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.versionText.setTextColor(Color.WHITE);
		this.versionText.setPadding(100, 0, 0, 0) ;
		this.versionText.setText(R.string.loading);
		this.versionText.setWrapText (true);
		this.versionText.setPosition(0,-45, 0);

		this.sizeText = new ExpandBase();
		this.sizeText.setScaleX(300);
		this.sizeText.setScaleY(180) ;
		this.sizeText.setTextSize(35) ;
		this.sizeText.setWrapText (true);
		this.sizeText.setInteractable (false);
		this.sizeText.setTextColor(Color.parseColor("#aaaaaa"));
		this.sizeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.sizeText.setPosition(400,-45, 0);

		BoardSprite line = new BoardSprite();
		line.setScaleX(1171.0F);
		line.setScaleY(1);
		line.setInteractable (false);
		line.setPosition(0, -100, 0);
		line.setTextureResource (R.drawable.download_line);


		detailGroup.addChild (this.leftIcon);
		detailGroup.addChild (this.nameText);
		detailGroup.addChild (this.versionText);
		detailGroup.addChild (this.sizeText);

		detailGroup.addChild (line);

		this.root.addChild (detailGroup);


		this.loadingPanel = new Container();
		this.loadingPanel.setInteractable(true);
		this.loadingPanel.setScaleX (1217.0F);
		this.loadingPanel.setScaleY (882.0F);
		this.loadingPanel.setPosition(0,-45, 0);
		this.loadingPanel.setTextureResource (R.drawable.download_back);

		this.loadingMessage = new ExpandBase();
		this.loadingMessage.setTextSize(50) ;
		this.loadingMessage.setScaleX(1217.0F);
		this.loadingMessage.setScaleY(150) ;
		this.loadingMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		this.loadingMessage.setTextColor (Color.WHITE);
		this.loadingMessage.setInteractable (false);
		this.loadingPanel.addChild (this.loadingMessage);

		this.errorPanel = new TipsPage();
		this.errorPanel.setTextureResource (R.drawable.download_back);
		this.errorPanel.setVisible (false);



		this.errorPanel.setScaleX (1251.0F);
		this.errorPanel.setScaleY (865);


		this.addChild(this.root);
		this.addChild(this.loadingPanel);
		this.addChild(this.errorPanel);

		this.loadingPanel.setVisible (true);
		this.errorPanel.setVisible (false);
		this.root.setVisible (false);

	}

	/**
	 * Resumes the view for the status chosen by showItem. Status 1 restarts polling, while 2 and 6
	 * draw the stored progress once, since no poll runs for them.
	 */
	private void onStatusTick () {
		switch (status)
		{
			case 1:
				startPolling();
				break;
			case 2:

				int progress = this.downloadStore.getDownloadNum (currentItem.getPackageName ());
				this.updateProgress (progress);
				break;
			case 6:
				int error_progress = this.downloadStore.getDownloadNum (currentItem.getPackageName ());
				this.updateProgress (error_progress);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs the action for the current status, then shows the label of the status it leads to. For
	 * example, in 0 it starts the download, moves to 1 and polls. In 1 it pauses: it moves to 2,
	 * stops polling and stores state 2. In 2 or 5 it downloads again as 1.
	 */
	final void onPerformClick(){

		Log.d("perform","performClick");
		switch (status){

			case 0:

				this.status = 1;
				ApkUtils.startDownloadOnUi (Engine.getInstance().getContext (), currentItem);
				this.startPolling();
				break;
			case 1:
				this.status = 2;
				this.stopPolling();
				this.downloadStore.updateState (currentItem.getPackageName (), 2);
				break;
			case 2:
				this.status = 1;
				ApkUtils.startDownloadOnUi (Engine.getInstance().getContext (), currentItem);
				this.startPolling();
				break;
			case 3:

				this.status =  3;
				// A missing path or file falls back to retryDownload, which leaves status at 1.
				String path = this.downloadStore.getFilePath (currentItem.getPackageName());

				if (path == null || path.equals (""))  {
					this.retryDownload();
					break;
				}

				File file = new File(path);
				if (! file.exists()) {
					this.retryDownload();
					break;
				}


				ApkUtils.installOrFallback ( file, Engine.getInstance().getContext (), this.currentItem.getPackageName (), true );

				break;
			case 4:
				this.status =  4;
				AppLauncher.launchItem (Engine.getInstance().getContext (), new ExtraPayload (currentItem.getPackageName (), 0));
				break;
			case 5:

				this.status = 1;
				ApkUtils.startDownloadOnUi (Engine.getInstance().getContext (), currentItem);
				this.startPolling();
				break;
			// Error states 6 and 8 clear the bar and start over through retryDownload.
			case 6:
				this.updateProgress(0);
				retryDownload();
				break;
			case 7:
				this.status =  7;
			((TarotRenderer) Engine.getInstance()).requestToast(installLabel);
				break;
			case 8:
				this.updateProgress(0);
				retryDownload();
				break;
		}
		// Runs after every case, including those that called retryDownload, so the label matches
		// the status now set.
		this.updateStatusText (this.statusLabels[this.status]);
	}

	/**
	 * The store record is deleted before the download restarts. Afterwards status is 1 and a fresh
	 * poll task is scheduled, as after a first click.
	 */
	private void retryDownload() {
		((TarotRenderer) Engine.getInstance()).requestToast(errorLabel);
		this.downloadStore.deleteSoft (currentItem.getPackageName ());
		this.status = 1;
		ApkUtils.startDownloadOnUi (Engine.getInstance().getContext (), currentItem);
		this.startPolling();
	}

	/**
	 * Called by StatusPollTask on the timer thread, so screen changes go through the queued
	 * updaters. Status 0, and status 1 with no progress yet, show waitLabel and return early.
	 * Statuses 2, 3, 6 and 7 stop polling. Statuses 3 and 7 fill the bar to 100 and clear it 200
	 * ms later.
	 */
	void applyStatus (int statu, MarketSoftInfo item) {

		Log.d("perform", "statu "+ statu);
		this.status = statu;
		switch (statu)
		{
			case 0:
				this.updateStatusText (waitLabel);
				return;
			case 1:
				// Index 0 holds the progress count and index 1 a size string.
				Object[] progress= this.downloadStore.getDownloadInfo (item.getPackageName ());
				int num = (Integer)progress[0];
				String size = (String)progress[1];
				Log.d("perform", "num "+ num);
				if (num == 0) {
					this.updateStatusText (waitLabel);
					return;
				}
				this.updateProgress (num);
				break;
			case 2:
				this.stopPolling();
				break;
			case 3:
				this.stopPolling();
				this.updateProgress(100);
				new Timer ().schedule (new ProgressResetTask(this), 200);
				break;
			case 6:
				this.stopPolling();
				this.updateProgress(this.downloadStore.getDownloadNum (item.getPackageName ()));
				break;
			case 7:
				this.stopPolling();
				this.updateProgress(100);
				new Timer ().schedule (new DelayedProgressResetTask(this), 200);
				break;
			default:
				break;
		}
		this.updateStatusText (this.statusLabels[this.status]);
	}

	/**
	 * Cancels any earlier task first so polls are not doubled; the new one fires after 1 ms, then
	 * every 1000 ms.
	 */
	private void startPolling () {
		this.stopPolling();
		this.pollTask = new StatusPollTask(this);
		this.timer.schedule (pollTask, 1 , 1000);
	}

	/**
	 * TimerTask.cancel stops later runs; clearing the field lets the null check skip repeat calls.
	 */
	private void stopPolling () {
		if (pollTask != null) {
			pollTask.cancel ();
			pollTask = null;
		}
	}

	/**
	 * Safe to call from the timer thread because drawing happens later in ProgressBarUpdater; 0
	 * clears the bar and shows the button icon.
	 */
	void updateProgress (int num) {

		Engine.getInstance().queueTask(new ProgressBarUpdater(this, num));
	}

	private void updateStatusText (int label) {
		Engine.getInstance().queueTask(new StatusTextUpdater(this, label));
	}

	/**
	 * A null item swaps in the error panel and returns. Otherwise the details are filled, the
	 * status is chosen, the icon loads on a new thread and onStatusTick resumes polling or draws
	 * saved progress.
	 */
	public void showItem (MarketSoftInfo item) {
		this.stopPolling();
		if (item == null) {
			this.errorPanel.updateTips (1, new int[]{R.string.loading_error_after, R.string.loading_error_pre});
			this.errorPanel.setVisible (true);
			this.loadingPanel.setVisible (false);
			this.root.setVisible (false);
			return;
		}

		this.errorPanel.setVisible (false);
		this.loadingPanel.setVisible (false);
		this.root.setVisible (true);

		this.downloadButton.activate ();

		newItem:{
			this.currentItem = item;
			// A launchable installed package always starts in status 4 with its record removed.
			// Otherwise the store maps package, version and size to a status, and a result of 0
			// also clears the old record.
			boolean isLaunchable = AppLauncher.isPackageLaunchable (Engine.getInstance().getContext (), item.getPackageName ());
			if (isLaunchable) {
				this.downloadStore.deleteSoft(item.getPackageName());
				this.status = 4;
			} else {
				this.status = this.downloadStore.getStateByVersionSize(item.getPackageName(), item.getVersion(), item.getSize());
				if (this.status == 0) {
					this.downloadStore.deleteSoft(item.getPackageName());
				}
			}
		}

		this.downloadButton.setText (Engine.getInstance().getContext ().getString (this.statusLabels[this.status]));
		this.nameText.setText (item.getName ());
		this.versionText.setText (Engine.getInstance().getContext ().getString (R.string.down_version) + ": " + item.getVersion ());
		this.descText.setText (item.getRemark ());
		this.sizeText.setText (Engine.getInstance().getContext ().getString (R.string.down_size) + ": " + item.getSize ());
		new Thread (new DownloadIconLoader(this)).start();

		Log.d("down","statu = "+status);
		this.onStatusTick();

	}


	/**
	 * Ignored unless it names the shown package. Result 0 gives status 4, any other code gives 8,
	 * and the bar is cleared either way.
	 */
	public void onInstallResult (final String packageName, final int resultCode) {

		if (this.currentItem == null || packageName == null ||!packageName.equals (this.currentItem.getPackageName ())) return;

		if (resultCode == 0) {
			this.status = 4;
		} else {
			this.status = 8;
		}
		this.updateProgress (0);
		this.updateStatusText (this.statusLabels[this.status]);
	}

	/**
	 * Back, menu and escape close the page on key down, only once per showing because of
	 * backPressed. On key up the inner if has no break, so control falls into default and super
	 * decides.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		boolean consumed = false;
		switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_ESCAPE:
				if (event.getAction() == KeyEvent.ACTION_DOWN){
					if(!backPressed){
						backPressed = true;
						// Polling stops first so no poll task keeps calling applyStatus after the
						// page is removed.
						this.stopPolling();
						this.leftIcon.setImageAndRelease(Bitmap.createBitmap (1, 1, Bitmap.Config.ARGB_4444), true);
						Engine.getInstance().removeScene(this);
					}
					consumed = true;
					break;
				}
			default:
				consumed = super.handleKeyEvent(event);
				break;
		}
		return consumed;
	}

	/**
	 * Returns to the loading state on each show and resets backPressed so the close keys work
	 * again.
	 */
	@Override
	public void onShow(){
		this.backPressed = false;
		this.loadingMessage.setText(R.string.loading);
		this.loadingPanel.setVisible (true);
		this.errorPanel.setVisible (false);
		this.root.setVisible (false);

		this.progressText.setText("");
		this.iconImage.setVisible (true);
	}
}
