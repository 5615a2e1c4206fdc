/*
 * Scene holding one small translucent green sprite inside a container scaled by 1920 and 1080; it
 * reports focus whenever the sprite has a target.
 */
package com.evnozo;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnozo.kernel.FocusView;

public class SplashScene extends FocusGroup {

    private FocusView sprite;
    private Container camera = new Container();

    @Override
    public void create() {
        // A 40x40 ARGB bitmap filled with pure green at alpha 100 out of 255, about 39% opaque.
        Bitmap mFramebitmap = Bitmap.createBitmap(40, 40,
                Bitmap.Config.ARGB_8888);
        mFramebitmap.eraseColor(Color.argb(100, 0, 255, 0));

        sprite = new FocusView();
        sprite.setBitmap(mFramebitmap);

        camera.setScaleX(1920.0F);
        camera.setScaleY(1080.0F);
        camera.addChild(sprite);

        addChild(camera);
    }

    @Override
    public boolean hasFocus() {
        return sprite.getTarget() != null;
    }

    @Override
    public FocusView getFocusView() {
        return sprite;
    }
}
