/*
 * Requests uninstalling the bound app by its subtitle, then closes the menu; nothing happens while
 * no app is bound.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.tool.AppManager;

class UninstallClickListener implements ActorUpdateListener {
    final OperateMenu owner;

    UninstallClickListener(OperateMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
        if (null != owner.appInfo) {
            AppManager.uninstallApp(owner.appInfo.getSubtitle());
            owner.hide();
        }
    }
}
