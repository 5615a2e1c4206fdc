/*
 * The confirm-button handler for the app-lock dialog. It reads all input fields through the
 * controller shared via AppLockDialogTask. With lockEnabled set, it unlocks: a matching password
 * launches the requested app and closes the dialog, and if the checkbox is not ticked it also
 * writes flag "1" for the package through lockDao. Otherwise it changes the password: the current
 * password must match, then both new fields must be non-empty and equal, and the new value is
 * stored under lockmima before the panel returns to unlock mode.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.view.View;

import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.ExtraPayload;

class PasswordConfirmListener implements android.view.View.OnClickListener
{
    private final String packageName;
    private final ExtraPayload launchRequest;
    private final android.app.Dialog dialog;
    final AppLockDialogTask panel;

    PasswordConfirmListener(AppLockDialogTask panel, String packageName, ExtraPayload launchRequest, Dialog dialog)
    {
        super();
        this.panel = panel;
        this.packageName = packageName;
        this.launchRequest = launchRequest;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView)
    {
        // Input is trimmed, so surrounding spaces never affect a match and whitespace-only input
        // counts as empty.
        final String inputPassword = panel.controller.passwordInput.getText().toString().trim();
        if (panel.controller.lockEnabled)
        {
            if (inputPassword.equals(""))
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.no_input_mima));
            } else
            if (matchesLockPassword(inputPassword))
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.open_success));
                if (!panel.controller.lockCheckBox.isChecked())
                {
                    panel.controller.lockDao.updateFlag(packageName, "1");
                }
                // The dialog closes only after a successful check. Any failed check shows a toast
                // and leaves it open for another try.
                AppLauncher.dispatchLaunch(panel.controller.context, launchRequest);
                dialog.dismiss();
            } else
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.mima_error));
            }
        } else
        {
            final String newPassword = panel.controller.newPasswordInput.getText().toString().trim();
            final String reentryPassword = panel.controller.confirmPasswordInput.getText().toString().trim();
            // Checks run in order, and the first one that fails shows its toast and stops. For
            // example, a correct current password with a blank new field shows input_p_new_mima
            // and saves nothing.
            if (inputPassword.equals(""))
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.input_p_mima));
            } else
            if (!matchesLockPassword(inputPassword))
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.input_p_mima_error));
            } else
            if (newPassword.equals(""))
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.input_p_new_mima));
            } else
            if (reentryPassword.equals(""))
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.input_p_re_mima));
            } else
            if (newPassword.equals(reentryPassword))
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.ch_success));
                // The trimmed new password replaces the stored one, and matchesLockPassword
                // compares against it from then on.
                PrefsUtil.putValue(panel.controller.context, "lockmima", newPassword);
                panel.controller.lockEnabled = true;
                panel.controller.refreshLockView();
            } else
            {
                panel.controller.showToast(panel.controller.context, panel.controller.context.getString(R.string.new_re_nor));
            }
        }
    }

    // The initial password applies only until a lock password has been set
    private boolean matchesLockPassword(String input)
    {
        // A key that was never set reads as "", the same as a stored empty value, and both fall
        // back to the initial password. Comparison is exact and case-sensitive.
        final String stored = PrefsUtil.getValue(panel.controller.context, "lockmima", "");
        if (stored == null || stored.equals(""))
        {
            return input.equals("17777777");
        }
        return input.equals(stored);
    }
}
