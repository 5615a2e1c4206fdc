/*
 * Loads five typefaces from the app's assets into static fields shared across the app. loadFonts
 * must run with a valid Context before any field is read, because each field is null until then.
 */
package com.evnozo.carousel;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

	public static Typeface simplifiedFont = null;
	public static Typeface helFont = null;
	public static Typeface helLightFont = null;
	public static Typeface univiecFont = null;
	public static Typeface robotoFont = null;
	
	public static void loadFonts(Context context) {
		simplifiedFont = Typeface
				.createFromAsset(context.getAssets(), "fonts/jiantizhi.ttf");
		helFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/hel.ttf");
		helLightFont = Typeface.createFromAsset(
				context.getAssets(), "fonts/hellight.ttf");
		univiecFont = Typeface.createFromAsset(context.getAssets(), 
				"fonts/univiec.ttf");
		robotoFont = Typeface.createFromAsset(context.getAssets(), 
				"fonts/roboto.ttf");
	}

}
