/*
 * Engine task that, when run, has the renderer pass a removed package name to its scene and popup
 * groups.
 */
package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class UninstallTask implements TaskRunnable {
    final MyTarotView view;
    private final String packageName;

    UninstallTask(MyTarotView view, String packageName) {
        this.view = view;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        view.renderer.notifyUninstall(packageName);
    }
}
