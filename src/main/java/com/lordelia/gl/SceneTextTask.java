package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class SceneTextTask implements TaskRunnable {
    final MyTarotView view;
    private final String text;

    SceneTextTask(MyTarotView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            // Passes text to menuScene.markFolderChanged; ignored before the launcher scene exists.
            view.renderer.setSoftInputText(text);
        }
    }
}
