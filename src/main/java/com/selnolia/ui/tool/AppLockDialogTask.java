/*
 * Builds and shows a lock dialog for one installed app, picked by the key of an ExtraPayload. When
 * run, it looks up the package through the helper's context, inflates the lock_ac layout, and
 * fills in the app's label and icon. It stores each view it finds in fields of the shared
 * LockDialogHelper, where the attached listeners can read and change them. The primary button, the
 * secondary button and the dialog's key events each get a listener built from this task, and the
 * password field asks for focus only after the dialog is shown.
 */
package com.selnolia.ui.tool;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.ExtraPayload;

class AppLockDialogTask implements Runnable{

    /**
     * Package-visible; run writes this helper's view fields, and listeners built with this task
     * can reach the helper through it.
     */
    final LockDialogHelper controller;
    private final ExtraPayload appItem;

    AppLockDialogTask(LockDialogHelper controller, ExtraPayload appItem) {
        this.controller = controller;
        this.appItem = appItem;
    }

    @Override
    public void run() {
        // Without a package name there is nothing to look up, so the task ends quietly and shows
        // no dialog.
        if (this.appItem == null || this.appItem.getKey() == null) {
            return;
        }
        String packageName = this.appItem.getKey();
        PackageManager packageManager = this.controller.context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // For an uninstalled package, NameNotFoundException is only logged. packageInfo
            // then stays null and no dialog appears.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            // The dialog is created before the listeners, so PasswordConfirmListener and
            // DialogKeyListener are handed this same instance.
            final android.app.Dialog dialog = new android.app.Dialog(this.controller.context, R.style.lockDialog);
            View view = LayoutInflater.from(this.controller.context).inflate(R.layout.lock_ac, null);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            this.controller.lockTitleView = (TextView) view.findViewById(R.id.lock_ac_name);
            this.controller.lockLayout = (RelativeLayout) view.findViewById(R.id.lock_ac_icon_re);
            this.controller.passwordTitleView = (TextView) view.findViewById(R.id.lock_ac_hit);
            this.controller.lockIcon = (ImageView) view.findViewById(R.id.lock_ac_icon);

            // The label and icon come from the ApplicationInfo found above, not from the payload.
            this.controller.lockTitleView.setText(packageManager.getApplicationLabel(applicationInfo).toString());
            Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
            // A null icon leaves the ImageView with whatever image the layout gives it.
            if (drawable != null) {
                this.controller.lockIcon.setImageDrawable(drawable);
            }
            this.controller.lockCheckBox = (CheckBox) view.findViewById(R.id.lock_ac_isport);
            this.controller.passwordInput = (EditText) view.findViewById(R.id.lock_ac_edit);
            this.controller.newPasswordInput = (EditText) view.findViewById(R.id.lock_ac_edit_ch);
            this.controller.confirmPasswordInput = (EditText) view.findViewById(R.id.lock_ac_edit_chre);
            this.controller.primaryButton = (Button) view.findViewById(R.id.lock_ac_ok);
            this.controller.secondaryButton = (Button) view.findViewById(R.id.lock_ac_set);
            this.controller.primaryButton.setOnClickListener(new PasswordConfirmListener(this, packageName, appItem, dialog));
            this.controller.secondaryButton.setOnClickListener(new LockSwitchListener(this));
            dialog.setOnKeyListener(new DialogKeyListener(this,dialog));
            // The content is set before show, so the dialog opens with the inflated layout; focus
            // is requested after show, once the views are attached.
            dialog.setContentView(view);
            dialog.show();
            this.controller.passwordInput.requestFocus();
        }
    }
}
