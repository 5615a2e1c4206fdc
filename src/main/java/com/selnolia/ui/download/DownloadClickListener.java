/*
 * Update listener set on the download button, which passes each update straight to
 * DownloadPage.onPerformClick.
 */
package com.selnolia.ui.download;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class DownloadClickListener implements ActorUpdateListener {
    final DownloadPage owner;

    DownloadClickListener(DownloadPage owner){
        this.owner = owner;
    }

    @Override
    public void onUpdate (Actor actor){
        owner.onPerformClick();
    }


}
