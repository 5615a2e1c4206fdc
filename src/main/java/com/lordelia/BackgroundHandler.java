package com.lordelia;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Posts background changes to the activity's background view.
 */
class BackgroundHandler extends Handler {
    final MainActivity activity;

    BackgroundHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Drawable; anything else makes this cast throw.
        Drawable background = (Drawable) msg.obj;
        activity.backgroundView.setBackgroundDrawable(background);
    }
}
