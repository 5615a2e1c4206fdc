/*
 * Engine task that, when run, has the renderer pass an installed package name to its scene and
 * popup groups.
 */
package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class InstallTask implements TaskRunnable {
    final MyTarotView view;
    private final String packageName;

    InstallTask(MyTarotView view, String packageName) {
        this.view = view;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        view.renderer.notifyInstall(packageName);

    }
}
