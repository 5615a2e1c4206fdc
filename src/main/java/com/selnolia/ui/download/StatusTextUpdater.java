/*
 * Engine task that sets the download button text from a string resource id. It then requests a
 * render so the new label is drawn.
 */
package com.selnolia.ui.download;

import com.evnozo.Engine;
import com.evnozo.TaskRunnable;

class StatusTextUpdater implements TaskRunnable {

    final DownloadPage owner;
    private final int statusRes;
    StatusTextUpdater(DownloadPage owner, final int statusRes){
        this.owner = owner;
        this.statusRes = statusRes;
    }

    @Override
    public void run () {
        owner.downloadButton.setText (Engine.getInstance().getContext ().getString (statusRes));
        Engine.getInstance().requestRender();


    }






}
