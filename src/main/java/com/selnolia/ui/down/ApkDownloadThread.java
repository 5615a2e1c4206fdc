/*
 * Downloads one APK over HTTP into a local file, resuming from the byte count stored in the
 * database through a Range header. run resolves the target path, connects, and streams the body in
 * 4 KB chunks through a BufferedRandomAccessFile. It ends in one of three ways: completion goes to
 * ApkUtils.installOrFallback; a pause or an exception saves state 2; any other stop saves state 6.
 * Progress, state and path go both to the database and to the shared MarketSoftInfo.
 */
package com.selnolia.ui.down;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.selnolia.ui.appinfo.MarketSoftInfo;
import com.selnolia.ui.appinfo.SoftDownloadDao;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.tool.AppLauncher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ApkDownloadThread extends Thread
{
	long totalLength;
	private BufferedRandomAccessFile outputFile;
	private BufferedInputStream input;
	int downloadedBytes;
	Context context;
	MarketSoftInfo apkInfo = null;
	private int resumeOffset = 0;
	SoftDownloadDao dbHelper = null;

	private String appName;
	private String filePath = "";
	String packageName;
	private String url;
	int pendingFlag = 0;
	// 正在下载的长度
	int sessionBytes = 0;
	// sessionBytes at the last speed tick
	int lastReceivedBytes = 0;
	int percent = 0;
	int downId = 0;
	/**
	 * The read loop checks this after every chunk; setting it to 2 from outside stops the loop and
	 * ends the download as paused.
	 */
	int state = 0;
	/**
	 * Every ending cancels this Timer, and a cancelled Timer cannot schedule again, so
	 * startSpeedTimer must not run after an ending on the same object.
	 */
	Timer timer = new Timer();
	TimerTask speedTask = null;

	Handler handler = new DownloadHandler(this);

	public ApkDownloadThread(Context context, MarketSoftInfo apkInfo)
	{
		this.context = context;
		this.apkInfo = apkInfo;
		dbHelper = DaoProvider.getSoftDao(context);
		appName = apkInfo.getName();
		packageName = apkInfo.getPackageName();
		filePath = apkInfo.getFilePath();
		url = apkInfo.getUrl();
		downId = apkInfo.getId();
	}

	private void onFileDownloaded(File apkFile) {
		reportUpdate();
		if (apkFile.exists()) {
			stopSpeedTimer();
			this.timer.cancel();
			ApkUtils.installOrFallback(apkFile, this.context, this.packageName, true);
		} else {
			onDownloadEnd(false);
		}
	}

	private void stopSpeedTimer() {
		if (this.speedTask != null) {
			this.speedTask.cancel();
			this.speedTask = null;
		}
	}

	/**
	 * The previous task is cancelled first so only one speed task runs; the new one starts after 1
	 * ms and repeats every 1000 ms.
	 */
	private void startSpeedTimer() {
		stopSpeedTimer();
		this.speedTask = new SpeedUpdateTask(this);
		this.timer.schedule(this.speedTask, 1L, 1000L);
	}


	public void reportUpdate() {
		Thread report = new Thread(new UpdateRecordTask(this));
		report.start();
	}

	public void saveState(int state) {
		this.dbHelper.updateState(this.packageName, state);
	}

	/**
	 * Paused sets state 2 and saves the percent only if this session received bytes: 3,000,000 of
	 * 4,000,000 bytes gives 75. Not paused sets state 6.
	 */
	public void onDownloadEnd(boolean paused) {
		stopSpeedTimer();
		this.timer.cancel();
		if (paused) {
			if (this.sessionBytes != 0) {
				this.percent = ((int) (this.downloadedBytes / (float) this.totalLength * 100.0F));
				saveProgress();
			}// 更新下载进度比列

			saveState(2);
			this.apkInfo.setState(2);
		} else {
			this.apkInfo.setState(6);
			saveState(6);// 下载失败
		}
	}

	public void saveProgress() {
		this.dbHelper.updateProgress(this.packageName, this.downloadedBytes,this.percent);
		this.apkInfo.setDownloadNum(this.percent);
	}

	public void run()
	{
		System.out.println("dev--run");
		if ((this.url == null) || (this.url.equals(""))) {
			onDownloadEnd(false);
			return;
		}

		if ((this.filePath == null) || (this.filePath.equals(""))) {
			String localFilePath = ApkUtils.getDownloadPath(this.url, this.context);
			if (localFilePath == null) {
				onDownloadEnd(false);
				return;
			}
			this.dbHelper.updateUrlAndPath(this.packageName, this.url, localFilePath);
			this.filePath = localFilePath;
			this.apkInfo.setFilePath(localFilePath);
		}
		// sessionBytes restarts at zero, so a pause before any new byte arrives skips saving
		// progress.
		this.resumeOffset = this.dbHelper.getDownloadLength(this.packageName);
		this.downloadedBytes = this.resumeOffset;
		this.sessionBytes = 0;
		AppLauncher.logDebug("SoftwareApkFileDownTast", this.appName + "软件下载地址", this.url);
		String encodedUrl = AppLauncher.urlEncode(this.url);
		try {
			URL link = new URL(encodedUrl);
			HttpURLConnection connection = (HttpURLConnection) link.openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(40000);

			String range = "bytes=" + this.resumeOffset + "-";
			connection.setRequestProperty("Range", range);
			connection.connect();

			int responseCode = connection.getResponseCode();
			if ((responseCode != HttpURLConnection.HTTP_OK) && (responseCode != HttpURLConnection.HTTP_PARTIAL)) {
				connection.disconnect();
				onDownloadEnd(false);
				return;
			}
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// the server ignored the range and sends the whole file: start it over
				this.resumeOffset = 0;
				this.downloadedBytes = 0;
			}
			InputStream inputStream = connection.getInputStream();
			// Content-Length counts only this response, so the resume offset is added back: a 206
			// reply of 3,000 bytes after offset 1,000 gives a total of 4,000. A missing header
			// makes parseLong throw, and the outer catch treats that as a pause.
			this.totalLength = Long.parseLong(connection.getHeaderField("Content-Length"));
			if (this.totalLength < 1L) {
				connection.disconnect();
				onDownloadEnd(false);
				return;
			}
			this.totalLength += this.resumeOffset;
			File outputFile = new File(this.filePath);
			this.outputFile = new BufferedRandomAccessFile(outputFile, "rwd");
			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}
			AppLauncher.makeExecutable(this.filePath);
			// Truncating to the offset drops bytes past the resume point, so writing continues
			// exactly where the stored count says.
			if (this.resumeOffset > 0) {
				this.outputFile.setLength(this.resumeOffset);
			}
			this.input = new BufferedInputStream(inputStream, 4096);
			this.outputFile.seek(this.resumeOffset);

			int len = 0;
			byte[] dataByte = new byte[4096];// 缓存区设为4096字节
			try {
				if (this.input != null) {
					startSpeedTimer();
					while ((len = this.input.read(dataByte)) != -1) {
						this.outputFile.write(dataByte, 0, len);
						this.downloadedBytes += len;
						this.sessionBytes += len;
						if (this.state == 2)
							break;
					}
					// Completion needs an exact match with the total. The data is then flushed so
					// the install step reads the whole file; a short stream without a pause
					// request counts as a failure.
					if (this.downloadedBytes == this.totalLength) {
						this.percent = ((int) (this.downloadedBytes / (float) this.totalLength * 100.0F));
						saveProgress();
						this.outputFile.flush();
						onFileDownloaded(outputFile);
						return;
					}
					if (this.state == 2) {
						onDownloadEnd(true);
						return;
					}
					onDownloadEnd(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while streaming is treated as a pause, so state 2 and the saved
				// progress let a later run resume.
				onDownloadEnd(true);
			} finally {
				this.input.close();
				connection.disconnect();
				this.outputFile.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onDownloadEnd(true);
		}
	}
}
