/*
 * Update listener for the hint text that opens the operate menu for the grid's current tile, doing
 * nothing when none is current.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class ItemClickListener implements ActorUpdateListener{
    final AppMenuPage owner;

    ItemClickListener(AppMenuPage owner) {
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
