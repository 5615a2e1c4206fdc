/*
 * Timer task that clears the progress bar through updateProgress(0); applyStatus schedules it 200
 * ms after status 3.
 */
package com.selnolia.ui.download;

import java.util.TimerTask;

class ProgressResetTask extends TimerTask {

    final DownloadPage owner;
    ProgressResetTask (DownloadPage owner) {
        this.owner= owner;
    }

    @Override
    public void run () {
        owner.updateProgress(0) ;
    }



}
