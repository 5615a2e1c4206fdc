/*
 * Index 2 path: reorders the app list, highlights sortFrequencyItem, and closes both menus through
 * SortMenu.hide.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class SortFrequencyClickListener implements ActorUpdateListener {
    final SortMenu owner;

    SortFrequencyClickListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
        owner.parentMenu.changeOrder(2);
        owner.highlightSortItem(2);
        owner.hide();
    }
}
