/*
 * Task that carries weather text, a city name and a resource id to the renderer, which shows them
 * on the menu scene; it does nothing while the renderer is null.
 */
package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class WeatherTask implements TaskRunnable {
    final MyTarotView view;
    private final String info;
    private final String cityName;
    private final int weatherResId;

    WeatherTask(MyTarotView view, String info, String cityName, int weatherResId) {
        this.view = view;
        this.info = info;
        this.cityName = cityName;
        this.weatherResId = weatherResId;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.setWeatherInfo(info, cityName, weatherResId);
        }
    }
}
