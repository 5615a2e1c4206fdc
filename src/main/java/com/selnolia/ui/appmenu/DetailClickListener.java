/*
 * Opens the details screen for the menu's bound app through AppManager, keyed by its subtitle;
 * unlike the clear and uninstall actions it leaves the menu open.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.tool.AppManager;

class DetailClickListener implements ActorUpdateListener {
    final OperateMenu owner;

    DetailClickListener(OperateMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
        if (null != owner.appInfo) {
            AppManager.openAppDetails(owner.appInfo.getSubtitle());
        }
    }
}
