package com.selnolia.ui.tool;

import android.view.View;

class LockSwitchListener
        implements android.view.View.OnClickListener
{

    final AppLockDialogTask panel;

    LockSwitchListener(AppLockDialogTask panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void onClick(View view)
    {
        if (panel.controller.unlockMode)
        {
            panel.controller.unlockMode = false;
            panel.controller.refreshViews();
        } else
        {
            panel.controller.unlockMode = true;
            panel.controller.refreshViews();
        }
    }
}
