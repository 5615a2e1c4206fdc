package com.selnolia.ui.lock;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.appinfo.AppInfo;

class LockItemClickListener implements ActorUpdateListener {
    final LockGridAdapter adapter;

    LockItemClickListener(LockGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Chooses the badge from the state before the click. A hidden entry gets the blank texture and
     * the count drops by one; any other entry gets the lock icon and the count rises by one.
     * toggleLock runs only after the tile and title are updated.
     */
    public void onUpdate(Actor v) {
        AppInfo info = (AppInfo) v.getTertiaryData();
        int position = info.getPosition();
        BoardGroup item = (BoardGroup) v;
        if (info.isHidden()) {
        	item.setBoardTexture(Engine.textureFactory.getDefaultTexture(), position);
            adapter.lockedCount -= 1;
            adapter.dialog.updateTitleCount(adapter.lockedCount);
        } else {
            item.setBoardTexture(adapter.lockedIcon, position);
            adapter.lockedCount += 1;
            adapter.dialog.updateTitleCount(adapter.lockedCount);
        }
        
        HomeActivity.instance.lockDialogHelper.toggleLock(info);
        
    }

}
