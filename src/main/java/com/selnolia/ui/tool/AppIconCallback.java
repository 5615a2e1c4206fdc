package com.selnolia.ui.tool;

import android.graphics.Bitmap;

import com.evnozo.Engine;
import com.evnozo.TaskRunnable;
import com.selnolia.ui.appinfo.AppInfo;

/**
 * Queued task that sets the app's focus icon to a texture created from the given bitmap by
 * Engine.textureFactory.
 */
class AppIconCallback implements TaskRunnable {
    final AppListLoader loader;
    private final AppInfo app;
    private final Bitmap icon;

    AppIconCallback(AppListLoader appListLoader, AppInfo appInfo, Bitmap bitmap) {
        loader = appListLoader;
        app = appInfo;
        icon = bitmap;
    }
    public void run() {
        app.setFocusIcon(Engine.textureFactory.createTexture(icon));
    }
}
