/*
 * Index 0 path: reorders the app list, highlights sortAzItem, then starts SortMenu's closing fade,
 * whose listener also removes OperateMenu.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class SortAzClickListener implements ActorUpdateListener {
    final SortMenu owner;

    SortAzClickListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
        owner.parentMenu.changeOrder(0);
        owner.highlightSortItem(0);
        owner.hide();
    }
}
