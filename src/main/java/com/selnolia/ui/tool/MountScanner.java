/*
 * Runs the shell mount command and collects mount points whose filesystem type is in a fixed list.
 * It then tells its StorageUtils whether any of them, other than the primary external storage
 * path, passes isExternalDisk. Any exception reports false.
 */
package com.selnolia.ui.tool;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

class MountScanner implements Runnable {
	final StorageUtils owner;

	MountScanner(StorageUtils owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ArrayList<String> list = new ArrayList<String>();
		try {
			Process process = Runtime.getRuntime().exec("mount");
			BufferedReader buf = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String strName = null;
			while ((strName = buf.readLine()) != null) {
				// Lines are split on single spaces, with field 1 taken as the mount point and
				// field 2 as the type; "/dev/block/sda1 /mnt/usb_storage vfat rw" yields
				// "/mnt/usb_storage".
				String[] stitems = strName.split(" ");
				if (stitems != null && stitems.length >= 3) {
					if (stitems[2].equals("vfat") ||
							stitems[2].equals("ntfs") ||
							stitems[2].equals("ext4") ||
							stitems[2].equals("extFat") ||
							stitems[2].equals("ntfs3g") ||
							stitems[2].equals("fuseblk")
					) {
						list.add(stitems[1]);
					}
				}
			}
			buf.close();
			process.destroy();
			
			// The primary external storage path is skipped, so only additional disks count.
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			int i = 0;
			int len = list.size();
			boolean b = false;
			for (; i < len; i++) {
				String str = list.get(i);
				if (!sdcard.equals(str) && owner.isExternalDisk(str)) {
					b = true;
					break;
				}
			}
			// This runs on the scan thread, so the listener's onResult is also called off the main
			// thread.
			owner.notifyResult(b);
		} catch (Exception e) {
			e.printStackTrace();
			owner.notifyResult(false);
		}
	}
}
