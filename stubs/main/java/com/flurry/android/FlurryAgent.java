// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which is not part of
// this build. It has only the two calls HomeActivity makes, and they send nothing anywhere.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
