/*
 * Returns the scene to its interactive state when the carousel's return-to-layout animation ends.
 * It clears the shared state, detaches itself from the carousel, re-enables and shows every board,
 * and re-arms the idle timer when the top index is nonzero.
 */
package com.selnolia.ui.home.carousel;

import android.util.Log;

import com.evnozo.Actor;
import com.evnozo.kernel.animation.AnimationListener;
import com.selnolia.ui.appconfig.AppConfig;

class AnimationEndListener
    implements AnimationListener
{
    final AnimationHandler handler;

    AnimationEndListener(AnimationHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Actor owner)
    {
    }

    @Override
    public void onAnimationEnd(Actor owner)
    {
        // State 0 makes CarouselView.updateChildren use the scrolling strip layout again.
        MainAnimationController.state = 0;
        handler.owner.scene.carousel.setLifecycleListener(null);
        handler.owner.scene.carousel.restoreItems();
        if (AppConfig.screenSaverIndex != 0)
        {
            handler.owner.handler.removeMessages(0);
            Log.d("main_animation", (new StringBuilder()).append("send   START_ANIMATION = ").append(MainAnimationController.state).toString());
            // Message 0 is the idle-animation start, so without it the scene would never go idle
            // again.
            handler.owner.handler.sendEmptyMessageDelayed(0, handler.owner.getScreenSaverDelay(AppConfig.screenSaverIndex));
        }
    }

    @Override
    public void onAnimationRepeat(Actor actor)
    {
    }
}
