/*
 * Engine task that redraws the download bar for a progress value from 0 to 100. It sets the
 * percentage text, hides the button icon unless progress is 0, and builds a new 907x102 bitmap
 * holding the filled part of progressImage.
 */
package com.selnolia.ui.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evnozo.TaskRunnable;

class ProgressBarUpdater implements TaskRunnable {

    final DownloadPage owner;
    private final int progress;

    ProgressBarUpdater (DownloadPage owner, final int progress){
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run () {

        if (progress == 0) {
            owner.progressText.setText("");
            owner.iconImage.setVisible(true);
        } else {
            owner.progressText.setText (String.valueOf (progress) + "%");
            owner.iconImage.setVisible(false);
        }

        Bitmap b = Bitmap.createBitmap (907, 102, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        // The filled width is 907 * progress / 100 in integer math; for example 45 gives 408
        // pixels, and 0 gives an empty rectangle, so nothing is drawn.
        Rect back = new Rect (0, 0, 907 * progress / 100 , 102);
        Rect dest = new Rect (0, 0, 907 * progress / 100 , 102);
        c.drawBitmap (owner.progressImage, back, dest, p);

        owner.progressFill.setBitmapOptions (b, true);
    }




}
