/*
 * Update listener for the menu icon; like the hint's listener, it opens the operate menu for the
 * current grid tile and skips a null tile.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class MenuClickListener implements ActorUpdateListener{
    final AppMenuPage owner;

    MenuClickListener(AppMenuPage owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor item) {
        Actor view = owner.appGrid.getCurrentItem();
        if(view!=null){
            owner.appList.showDetail(view);
        }
    }

}
