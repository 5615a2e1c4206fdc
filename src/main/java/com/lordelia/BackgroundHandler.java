/*
 * Sets the host activity's window background from the Drawable carried in each message's obj, on
 * the looper this handler is bound to; msg.what is never read.
 */
package com.lordelia;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.selnolia.ui.HomeActivity;

/**
 * Posts background changes to the activity's window background.
 */
class BackgroundHandler extends Handler {
    final HomeActivity activity;

    BackgroundHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Drawable background = (Drawable) msg.obj;
        activity.getWindow().setBackgroundDrawable(background);
    }
}
