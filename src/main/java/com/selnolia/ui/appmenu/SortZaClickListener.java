/*
 * Index 1 path: reorders the list, highlights sortZaItem, then starts the fade that removes
 * SortMenu and OperateMenu together.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class SortZaClickListener implements ActorUpdateListener {
    final SortMenu owner;

    SortZaClickListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
        owner.parentMenu.changeOrder(1);
        owner.highlightSortItem(1);
        owner.hide();
    }
}
