/*
 * Runs the idle-animation state machine on a background looper, driven by message codes posted by
 * itself, MainAnimationController and AnimationEndListener. Code 3 (first entry) schedules code 2
 * after 2000 ms. Code 2 animates the carousel back to its layout and sets state 1. Code 0 scatters
 * the boards, sets state 2 and posts code 1, which sets state 3 so CarouselView.prepareUpdate
 * spins them. State and the active handler are static fields of MainAnimationController, which
 * every class here reads.
 */
package com.selnolia.ui.home.carousel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evnozo.Engine;
import com.selnolia.ui.appconfig.AppConfig;

class AnimationHandler extends Handler
{
    final MainAnimationController owner;

    public AnimationHandler(MainAnimationController owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
        // Registering here makes this the handler whose messages count; an older handler sees
        // currentHandler changed and drops its messages.
        MainAnimationController.currentHandler = this;
    }

    // Message codes: 0 start, 1 continue, 2 finish and restart timer, 3 first entry
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (MainAnimationController.currentHandler != this)
            return;
        switch (msg.what)
        {
        case 3:
            Log.d("main_animation", (new StringBuilder()).append("FIRST_INTO_ANIMATION   mState = ").append(MainAnimationController.state).toString());
            // Each case first clears codes 0, 1 and 2, so at most the one transition it posts is
            // pending afterwards.
            owner.handler.removeMessages(0);
            owner.handler.removeMessages(1);
            owner.handler.removeMessages(2);
            owner.handler.sendEmptyMessageDelayed(2, 2000L);
            break;
        case 2:
            Log.d("main_animation", (new StringBuilder()).append("FNISHI_ANIMATION_AND_TIME_START mState = ").append(MainAnimationController.state).toString());
            AppConfig.introDone = true;
            owner.handler.removeMessages(0);
            owner.handler.removeMessages(1);
            owner.handler.removeMessages(2);
            // When this return animation finishes, the listener sets state 0 and re-arms the idle
            // timer.
            owner.scene.carousel.setLifecycleListener(new AnimationEndListener(this));
            owner.scene.stateListener.showItems();
            owner.scene.stateListener.stopClock();
            owner.scene.carousel.activateCenter();
            owner.scene.carousel.animateToLayout();
            owner.scene.carousel.startPositionAnimation(0.0F, -73F, 0.0F, 1, 0.2F, true, false);
            owner.scene.carousel.setRotation(0.0F, 0.0F, 0.0F);
            owner.scene.carousel.setScale(1.0F, 1.0F, 1.0F);
            MainAnimationController.state = 1;
            break;
        case 0:
            Log.d("main_animation", (new StringBuilder()).append("START_ANIMATION mState = ").append(MainAnimationController.state).toString());
            owner.handler.removeMessages(0);
            owner.handler.removeMessages(1);
            owner.handler.removeMessages(2);
            // Idle starts only when the top index is nonzero, the engine is running, home is
            // visible and no child of the main layer is selected; otherwise dealAnimation posts
            // code 2 in state 3 or re-arms the timer.
            if (AppConfig.screenSaverIndex != 0 && Engine.getInstance().isRunning() && AppConfig.homeVisible && !owner.hasSelectedChild(owner.scene.mainLayer)) 
            {
                MainAnimationController.state = 2;
                owner.scene.carousel.startPositionAnimation(0.0F, 0.0F, -1080F, 1, 0.2F, true, true);
                owner.scene.carousel.startScaleAnimation(1.0F, 1.0F, 1.0F, 1, 0.2F, true, true);
                owner.scene.carousel.scatterItems();
                owner.scene.stateListener.hideItems();
                owner.scene.stateListener.startClock();
                // The 50 ms gap lets the scatter animations begin before state 3 switches on the
                // per-frame spin.
                owner.handler.sendEmptyMessageDelayed(1, 50L);
                break;
            }
            owner.dealAnimation();
            break;
        case 1:
            Log.d("main_animation", (new StringBuilder()).append("ANIMATION_CONTINUE mState = ").append(MainAnimationController.state).toString());
            owner.handler.removeMessages(0);
            owner.handler.removeMessages(1);
            owner.handler.removeMessages(2);
            // State 3 is the value CarouselView.prepareUpdate checks before rotating the carousel
            // and stepping each board's spin.
            MainAnimationController.state = 3;
            Engine.getInstance().requestRender();
            break;
        }
    }
}
