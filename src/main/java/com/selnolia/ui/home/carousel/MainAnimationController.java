/*
 * Owns the idle-animation timing for the home carousel. The constructor puts the scene straight
 * into the spinning idle layout with state 3, starts a dedicated HandlerThread and posts message
 * 3, which leads to the layout animating in. dealAnimation is the entry point on user activity: it
 * leaves idle through message 2 or re-arms the idle timer. State and the active handler are
 * static, so CarouselView, AnimationHandler and AnimationEndListener all read the same values.
 */
package com.selnolia.ui.home.carousel;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.evnozo.Container;
import com.evnozo.Engine;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;

import java.util.ArrayList;

public class MainAnimationController {
    LauncherView scene;
    private final int stateEntering;
    private final int stateHidden;
    /**
     * Shared scene state: 0 strip layout, 1 returning to the layout, 2 scattering, 3 spinning.
     */
    public static int state = 3;
    static AnimationHandler currentHandler;
    private final int stateAnimating = 2;
    private final int stateStarted = 3;
    Handler handler;
    private HandlerThread thread;
    private ArrayList positions;
    private ArrayList spareList;

    /**
     * Reads the delay in minutes from the screen_saver_time array and returns milliseconds, so 5
     * gives 300000. Negative entries count as 1 minute, and fragIndex must lie within the array.
     */
    long getScreenSaverDelay(int fragIndex) {
        int[] screenTime = Engine.getInstance().getContext().getResources().getIntArray(R.array.screen_saver_time);
        if (screenTime[fragIndex] < 0) {
            screenTime[fragIndex] = 1;
        }
        return screenTime[fragIndex] * 60 * 1000;
    }

    /**
     * In state 3 this brings the layout back through message 2. Otherwise it re-arms the idle
     * timer, unless the top index is 0 (never). Returns false only in state 0.
     */
    public boolean dealAnimation() {
        Log.d("main_animation", "dealAnimation = " + state);
        if (state == stateStarted) {
            handler.sendEmptyMessage(2);
        } else {
            Log.d("main_animation", "dealAnimation send  START_ANIMATION " + state);
            handler.removeMessages(0);
            if (AppConfig.screenSaverIndex != 0)
                handler.sendEmptyMessageDelayed(0, getScreenSaverDelay(AppConfig.screenSaverIndex));
        }
        return state != stateHidden;
    }

    /**
     * True if any direct child of root is selected; the loop stops at the first selected child.
     */
    protected boolean hasSelectedChild(Container root) {
        boolean result = false;
        for (int child = 0; child < root.getChildCount(); child++) {
            result |= root.getChild(child).isSelected();
            if (result) {
                break;
            }
        }
        return result;
    }

    public MainAnimationController(LauncherView scene) {
        stateHidden = 0;
        stateEntering = 1;
        state = stateStarted;
        Log.d("main_animation", "init mState = " + state);
        positions = new ArrayList();
        spareList = new ArrayList();
        positions.add(new ItemPosition(this, 0.0F, 0.0F, 0.0F));
        positions.add(new ItemPosition(this, 0.0F, 600.0F, 600.0F));
        positions.add(new ItemPosition(this, 600.0F, 600.0F, 600.0F));
        this.scene = scene;
        this.scene.stateListener.hideItems();
        this.scene.stateListener.startClock();
        this.scene.carousel.setPosition(0.0F, 0.0F, -1080.0F);
        this.scene.carousel.resetItems();
        // An earlier controller's handler acts on nothing any more, so its thread is ended.
        if (currentHandler != null) {
            currentHandler.getLooper().quit();
        }
        thread = new HandlerThread("MainScene_Thread");
        thread.start();
        handler = new AnimationHandler(this, thread.getLooper());
        // Code 3, first entry, schedules the return to the layout 2 seconds later.
        handler.sendEmptyMessage(stateStarted);
    }
}
