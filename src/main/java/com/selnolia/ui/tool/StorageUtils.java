/*
 * Detects readable external disks and formats capacities. setListener stores a callback and starts
 * a MountScanner thread, which calls isExternalDisk for each candidate mount and then
 * notifyResult. Capacity text comes from StatFs block counts.
 */
package com.selnolia.ui.tool;

import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	/**
	 * Binary units: 1024, 1048576 and 1073741824 bytes.
	 */
	private static long kilobyte = 1024;
	private static long megabyte = kilobyte * 1024;
	private static long gigabyte = megabyte * 1024;
	private BooleanCallback listener = null;
	
	/**
	 * Each call starts a new thread, and the result arrives later through notifyResult on that
	 * thread.
	 */
	private void startScan() {
		Thread thread = new Thread(new MountScanner(this));
		thread.start();
	}

	/**
	 * With no listener set, the result is dropped.
	 */
	void notifyResult(boolean b) {
		if (listener != null) {
			listener.onResult(b);
		}
	}
	
	/**
	 * Total is block count times block size, so 1000 blocks of 4096 bytes give 4096000. StatFs
	 * failures reach the caller, and getCapacityText catches them.
	 */
	@SuppressWarnings("deprecation")
	private long getTotalBytes(String path) {
		StatFs mStorageStatFs = new StatFs(path);
		long total = mStorageStatFs.getBlockCount();
		long mTotal = total * (mStorageStatFs.getBlockSize());
		return mTotal;
	}

	/**
	 * Uses the largest binary unit not above the value, with two decimals in the default locale.
	 * For example, 1536 gives "1.50 K " and 1099511627776 gives "1.00 T ", because 1024 G is
	 * rolled up. Values below 1024 print as whole bytes, for example "512 b".
	 */
	public String formatSize(long paramLong) {
		String result = null;
		if (paramLong >= gigabyte) {
			double mM = (double) paramLong / gigabyte;
			if (mM >= kilobyte) {
				mM = mM / kilobyte;
				result = String.format("%.2f T ", mM);
			} else {
				result = String.format("%.2f G ", mM);
			}
		} else if (paramLong >= megabyte) {
			double mK = (double) paramLong / megabyte;
			result = String.format("%.2f M ", mK);
		} else if (paramLong >= kilobyte) {
			double mK = (double) paramLong / kilobyte;
			result = String.format("%.2f K ", mK);
		} else {
			result = String.format("%d b", paramLong);
		}
		return result;
	}

	/**
	 * Setting the listener also starts a scan, so each call launches a fresh scan thread.
	 */
	public void setListener(BooleanCallback listener) {
		this.listener = listener;
		startScan();
	}
	
	/**
	 * A path counts only if its name contains "usb", "uhost" or "sd", it is readable, and it
	 * reports a positive total size; "/mnt/sdcard" qualifies by name. Paths containing "sata", and
	 * all other names, return false.
	 */
	public boolean isExternalDisk(String str) {
		boolean ret = false;
		if (str.contains("usb") || str.contains("uhost")) {
			File file = new File(str);
			if (file != null && file.canRead() && getCapacityText(str) != null) {
				ret = true;
			}
		} else if (str.contains("sd")) {
			File file = new File(str);
			if (file != null && file.canRead() && getCapacityText(str) != null) {
				ret = true;
			}
		} else if (str.contains("sata")) {
			
		}
		return ret;
	}

	/**
	 * Returns null for a null or empty path, a zero size, or any StatFs failure. isExternalDisk
	 * treats null as "not a usable disk".
	 */
	public String getCapacityText(String path) {
		String result = null;
		if (path != null && !path.equals("")) {
			try {
				long mTotal = getTotalBytes(path);
				if (mTotal > 0) {
					result = formatSize(mTotal);
				}
			} catch (Exception ex) {
			}
		}
		return result;
	}
}
