/*
 * Toggles whether the bound app is the start app: if its subtitle already is, setStartApp gets an
 * empty string and the row reads set_boot; otherwise the subtitle is stored and the row reads
 * cancal_boot, the same text bindScene would pick.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.R;
import com.selnolia.ui.tool.AppManager;

class SetBootClickListener implements ActorUpdateListener {
    final OperateMenu owner;

    SetBootClickListener(OperateMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Actor host) {
        if (null != owner.appInfo) {
            if (AppManager.isStartApp(owner.appInfo.getSubtitle())) {
                AppManager.setStartApp("");
                owner.bootItem.setText(R.string.set_boot);
            } else {
                AppManager.setStartApp(owner.appInfo.getSubtitle());
                owner.bootItem.setText(R.string.cancal_boot);
            }
        }
    }
}
