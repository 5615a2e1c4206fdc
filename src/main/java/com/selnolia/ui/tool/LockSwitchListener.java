/*
 * A click handler that flips the controller's lockEnabled flag and then calls refreshLockView, so
 * each click switches the password panel between its two modes.
 */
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
        if (panel.controller.lockEnabled)
        {
            panel.controller.lockEnabled = false;
            panel.controller.refreshLockView();
        } else
        {
            panel.controller.lockEnabled = true;
            panel.controller.refreshLockView();
        }
    }
}
