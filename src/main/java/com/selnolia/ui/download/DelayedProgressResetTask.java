/*
 * Timer task that clears the download page's progress bar by calling updateProgress with 0 on the
 * timer thread.
 */
package com.selnolia.ui.download;

import java.util.TimerTask;

class DelayedProgressResetTask extends TimerTask {
    final DownloadPage owner;

    DelayedProgressResetTask(DownloadPage owner) {
        this.owner = owner;
    }


    @Override
    public void run () {
        owner.updateProgress (0);
    }



}
