/*
 * Engine task that hands a card list to the renderer when it runs; the renderer drops the list if
 * its menu scene does not exist yet.
 */
package com.lordelia.gl;

import com.evnozo.TaskRunnable;

import java.util.ArrayList;

class MainCardTask implements TaskRunnable {
    final MyTarotView view;
    private final ArrayList data;

    MainCardTask(MyTarotView view, ArrayList data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        // Passes the same list object on to menuScene.insertExtraCards.
        view.renderer.setMainCards(data);
    }
}
