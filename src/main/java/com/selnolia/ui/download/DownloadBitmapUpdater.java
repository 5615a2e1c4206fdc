/*
 * Engine task that puts the loaded item icon into the page's left icon. When the bitmap is null it
 * uses the market_icon drawable instead.
 */
package com.selnolia.ui.download;

import android.graphics.Bitmap;

import com.evnozo.TaskRunnable;
import com.selnolia.ui.R;

class DownloadBitmapUpdater implements TaskRunnable {

    final DownloadIconLoader owner;
    private  final Bitmap bitmap;
    DownloadBitmapUpdater (final DownloadIconLoader owner, final Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run () {

        // A null bitmap comes from ApkUtils.loadIcon, so the fallback drawable keeps the icon slot
        // from staying empty.
        if (bitmap != null) {
            owner.owner.leftIcon.setImageAndRelease(bitmap, true);
        } else {
            owner.owner.leftIcon.setImageResourceAndRelease(R.drawable.market_icon, true);
        }
    }



}
