/*
 * Plays short key-click sounds from one shared SoundPool. loadSounds creates the pool and fills
 * soundIds, which maps slot numbers 1–7 to loaded sample ids. playKeySound then picks a slot from
 * the key code and plays it.
 */
package com.selnolia.ui.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;

import java.util.HashMap;

public class SoundPlayer {

	/**
	 * Created once by loadSounds and shared by every caller; it stays null until then.
	 */
	static SoundPool soundPool = null;
	/**
	 * Raw map from slot number to the sample id returned by load. Keys are autoboxed Integers, so
	 * get(7) finds the entry put under 7.
	 */
	@SuppressLint("UseSparseArrays")
	static HashMap soundIds = new HashMap();
	
	/**
	 * Plays nothing unless AppConfig.keySoundEnabled is set. Before loadSounds, or for an unmapped id,
	 * the exception is swallowed silently.
	 */
	public static void playKeySound(int keyCode) {
		if (AppConfig.keySoundEnabled) {
			try {
				// -1000 is a caller-chosen code, not a KeyEvent key code, and it plays slot 1.
				if (keyCode == -1000) {
					// Full left and right volume, priority 1, no loop, normal rate.
					soundPool.play(((Integer) (soundIds.get(1))).intValue(),
							1.0F, 1.0F, 1, 0, 1.0F);
				} else {
					switch (keyCode) {
					// Center and Enter share slot 7, the four D-pad directions share slot 2, Menu
					// uses slot 5 and Back slot 6. Slots 3 and 4 are loaded but never played here,
					// and other keys play nothing.
					case KeyEvent.KEYCODE_DPAD_CENTER:
						soundPool.play(((Integer) (soundIds.get(7))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					case KeyEvent.KEYCODE_ENTER:
						soundPool.play(((Integer) (soundIds.get(7))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						soundPool.play(((Integer) (soundIds.get(2))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						soundPool.play(((Integer) (soundIds.get(2))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						soundPool.play(((Integer) (soundIds.get(2))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						soundPool.play(((Integer) (soundIds.get(2))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					case KeyEvent.KEYCODE_MENU:
						soundPool.play(((Integer) (soundIds.get(5))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					case KeyEvent.KEYCODE_BACK:
						soundPool.play(((Integer) (soundIds.get(6))).intValue(),
								1.0F, 1.0F, 1, 0, 1.0F);
						break;
					default:
					}
				}
			} catch (Exception ex) {
			}
		}
	}
	
	public static void loadSounds(Context context) {
		// The null check makes later calls do nothing, so the pool and its ids are created once
		// per process.
		if (soundPool == null) {
			// Allows up to 10 sounds playing at once on the music stream.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
			// SoundPool.load works asynchronously, so playing a slot before its sample has loaded
			// may produce no sound.
			soundIds.put(1, Integer.valueOf(soundPool.load(context, R.raw.up, 1)));
			soundIds.put(2, Integer.valueOf(soundPool.load(context,
					R.raw.soud_theme0, 1)));
			soundIds.put(3, Integer.valueOf(soundPool.load(context, R.raw.left, 1)));
			soundIds.put(4, Integer.valueOf(soundPool.load(context, R.raw.right, 1)));
			soundIds.put(5, Integer.valueOf(soundPool.load(context, R.raw.menu, 1)));
			soundIds.put(6, Integer.valueOf(soundPool.load(context, R.raw.back, 1)));
			soundIds.put(7, Integer.valueOf(soundPool.load(context,
					R.raw.dpad_center, 1)));
		}

	}

}
