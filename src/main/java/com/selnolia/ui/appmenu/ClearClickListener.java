/*
 * When the clear row is activated with an app bound, requests data clearing for that app's
 * subtitle through AppManager using the engine context, then closes the menu.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.evnozo.Engine;
import com.selnolia.ui.tool.AppManager;

class ClearClickListener implements ActorUpdateListener {
    final OperateMenu owner;

    ClearClickListener(OperateMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
        if (null != owner.appInfo) {
            AppManager.requestAppClear(Engine.getInstance().getContext(), owner.appInfo.getSubtitle());
            owner.hide();
        }
    }
}
