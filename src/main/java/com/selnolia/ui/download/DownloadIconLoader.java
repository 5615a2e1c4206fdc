/*
 * Runnable for a background thread that loads the current item's icon through ApkUtils. It then
 * queues a DownloadBitmapUpdater so the icon is set from the engine's task queue.
 */
package com.selnolia.ui.download;

import android.graphics.Bitmap;

import com.evnozo.Engine;
import com.selnolia.ui.down.ApkUtils;

class DownloadIconLoader implements Runnable {
    final DownloadPage owner;

    DownloadIconLoader(DownloadPage owner){
        this.owner = owner;
    }

    @Override
    public void run () {
        Bitmap bitmap = ApkUtils.loadIcon (this.owner.currentItem.getIcon(), true);
        Engine.getInstance().queueTask(new DownloadBitmapUpdater(this, bitmap));
    }
}
