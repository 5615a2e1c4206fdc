/*
 * Task that shows one market item in the download scene; if that scene has not been created yet,
 * the info is dropped rather than kept.
 */
package com.lordelia.gl;

import com.evnozo.TaskRunnable;
import com.selnolia.ui.appinfo.MarketSoftInfo;

class SetMarketInfoTask implements TaskRunnable {
    final TarotRenderer renderer;
    private final MarketSoftInfo marketInfo;

    SetMarketInfoTask(TarotRenderer renderer, MarketSoftInfo marketInfo) {
        this.renderer = renderer;
        this.marketInfo = marketInfo;
    }

    @Override
    public void run() {
        if (renderer.scene != null) {
            renderer.scene.showItem(marketInfo);
        }
    }
}
