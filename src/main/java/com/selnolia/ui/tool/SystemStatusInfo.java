package com.selnolia.ui.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Builds a seven-slot array of storage and memory figures for display.
 */
public class SystemStatusInfo {

	private Context context;
	public static final String[] PROTECTED_PACKAGES = { "system","android.process.media","android.process.acore","com.maoxian.mx5","com.android.install.apk"};
	private final static Boolean flag = false;
	Object[] infoValues = new Object[7];
	public SystemStatusInfo(Context context)
	{
		this.context = context;
	}
	/**
	 * Slots: 0 storage total, 1 free storage string, 2 storage percent, 3 memory total, 4 available
	 * memory, 5 memory percent, 6 always false. Slots 0 to 2 are filled before 3 to 5.
	 */
	public Object[] getInfo()
	{
		fillStorageInfo();
		fillMemoryInfo();
		infoValues[6] = flag;
		return infoValues;
	}
	private String formatFloat(float f)
	{
		return String.valueOf(((float) Math.round(f * 100)) / 100);
	}
	/**
	 * Units are 1024-based and carry a leading space, with up to two decimals. Example: 1536
	 * becomes " 1.5K" and 500 becomes " 500Byte".
	 */
	private String formatSize(long size)
	{
		String str = "";
		float f;
		if (size < 1024)
			str = " " + size + "Byte";
		else if (size >= 1024 && size < 1024 * 1024) {
			f = (float) size / 1024;
			str = " " + formatFloat(f) + "K";
		} else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
			f = (float) size / (1024 * 1024);
			str = " " + formatFloat(f) + "M";
		} else if (size >= 1024 * 1024 * 1024) {
			f = (float) size / (1024 * 1024 * 1024);
			str = " " + formatFloat(f) + "G";
		}
		return str;
	}
	private void fillStorageInfo()
	{
		long GB = 1024 * 1024 * 1024;
		long HALF_GB = GB / 2;
		long sdTotalSize = (long) (float) getSdTotalBytes();
		long sdAvailSize = getSdAvailableBytes();
		long dataSize = getDataAvailableBytes();
		// Adds 1 GB to the external volume size. Example: 5.5 GB becomes 6.5 GB, which the
		// rounding below raises to 8 GB. Sums above 16 GB are kept as they are.
		long totalSize = sdTotalSize + GB;
		// This sums the free space of the external and data volumes.
		long freeSize = sdAvailSize + dataSize;
		infoValues[0] = "";
		infoValues[1] = 80;
		// Round the total up to the next nominal capacity (2, 4, 8 or 16 GB)
		if(totalSize<=HALF_GB*4)totalSize=HALF_GB*4;
		else if(totalSize>HALF_GB*4&&totalSize<=HALF_GB*8)totalSize=HALF_GB*8;
		else if(totalSize>HALF_GB*8&&totalSize<=HALF_GB*16)totalSize=HALF_GB*16;
		else if(totalSize>HALF_GB*16&&totalSize<=HALF_GB*32)totalSize=HALF_GB*32;
		infoValues[0] = formatSize(totalSize);
		infoValues[1] = formatSize(freeSize);
		// Uses integer math. Example: a total of 8 GB with freeSize 3 GB gives 500/8, which
		// truncates to 62.
		infoValues[2] = (int) (((totalSize - freeSize) / 1024) * 100 / (totalSize / 1024));
	}
	private void fillMemoryInfo()
	{
		long memTotalSize = getTotalMemoryKb() * 1024;
		long memAvailsize = getAvailMemory();
		// Values between 256 and 512 MB become 512 MB, values between 512 MB and 1 GB become 1 GB,
		// and values between 1 and 2 GB become 2 GB. Exactly 512 MB, 256 MB or less, and 2 GB or
		// more are kept. The 512L is needed because 2 GB does not fit in an int.
		if(memTotalSize>256*1024*1024&&memTotalSize<512*1024*1024)
			memTotalSize=512*1024*1024;
		if(memTotalSize>512*1024*1024&&memTotalSize<512*1024*1024*2)
			memTotalSize=512*1024*1024*2;
		if(memTotalSize>512*1024*1024*2&&memTotalSize<512L*1024*1024*4)
			memTotalSize=512L*1024*2*2*1024;
		infoValues[3] = formatSize(memTotalSize);
		infoValues[4] = formatSize(memAvailsize);
		infoValues[5] = (int) (((memTotalSize - memAvailsize) / 1024) * 100 / (memTotalSize / 1024));
	}
	private long getSdAvailableBytes()
	{
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size and count are widened to long before multiplying, so large volumes do not
		// overflow int.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}
	private long getSdTotalBytes()
	{
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		return blockCount * blockSize;
	}
	private long getDataAvailableBytes()
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	private long getAvailMemory()
	{
		ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) (context.getApplicationContext().
        getSystemService(android.content.Context.ACTIVITY_SERVICE));  
        am.getMemoryInfo(minfo);  
		return minfo.availMem;
	}

	/**
	 * Returns kB from the first line of /proc/meminfo, for example "MemTotal: 123456 kB" gives
	 * 123456. A failed read leaves str2 null, so the parse throws NullPointerException.
	 */
	private long getTotalMemoryKb()
	{
		String str1 = "/proc/meminfo";
		String str2 = null;
		BufferedReader localBufferedReader = null;
		try
		{
			FileReader localFileReader = new FileReader(str1);
			localBufferedReader = new BufferedReader(
					localFileReader, 100);

			// The first line holds the total memory, e.g. "MemTotal: 123456 kB"
			String line = localBufferedReader.readLine();
			if (line != null)
				str2 = line;

		} catch (Exception e)
		{
		} finally
		{
			if (null != localBufferedReader)
			{
				try
				{
					localBufferedReader.close();
				} catch (Exception e)
				{
				}
			}
		}
		return Integer.parseInt(str2.substring(str2.indexOf(':') + 1,
				str2.indexOf('k')).trim());
	}
}
