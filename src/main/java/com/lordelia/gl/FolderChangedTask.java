package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class FolderChangedTask implements TaskRunnable {
    final MyTarotView view;
    private final String target;

    FolderChangedTask(MyTarotView view, String target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            // Passes the target to menuScene.markFolderChanged; ignored before the launcher scene exists.
            view.renderer.markFolderChanged(target);
        }
    }
}
