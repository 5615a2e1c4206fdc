/*
 * Adds the download scene to the engine when it is not already there. The scene is created and
 * sized once, then reused. Each time it is added it is shown again, fades in from alpha 0 to 1 and
 * shrinks from scale 1.2 to 1.
 */
package com.lordelia.gl;

import com.evnozo.Engine;
import com.evnozo.TaskRunnable;
import com.selnolia.ui.download.DownloadPage;

class SceneInitTask implements TaskRunnable {
    final TarotRenderer renderer;

    SceneInitTask(TarotRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (!renderer.isSceneAdded()) {
            if (renderer.scene == null) {
                renderer.scene = new DownloadPage();
                renderer.scene.setActive(true);
                renderer.scene.setCursorSize(1.36f, 1.6f);
                renderer.scene.setScaleX(1920);
                renderer.scene.setScaleY(1080);
            }
            renderer.scene.onShow();
            renderer.scene.setAlpha(0);
            renderer.scene.animateAlpha(1);
            renderer.scene.setScale(1.2f, 1.2f, 1);
            renderer.scene.animateScale(1, 1, 1);
            Engine.getInstance().addScene(renderer.scene);
        }
    }
}
