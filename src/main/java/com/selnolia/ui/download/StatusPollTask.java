/*
 * Repeating poll task that reads the current item's download state from the store and hands it to
 * applyStatus.
 */
package com.selnolia.ui.download;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {
    final DownloadPage owner;


    StatusPollTask(DownloadPage owner) {
        this.owner = owner;
    }


    @Override
    public void run () {

        int s = owner.downloadStore.getDownloadState (owner.currentItem.getPackageName ());

        owner.applyStatus (s, owner.currentItem);
    }


};
