/*
 * Top-level focus scene that builds a focus navigator, a 40 by 40 cursor and a 1920 by 1080 root
 * container holding the cursor, then turns D-pad keys into focus moves. Touch events and scroll
 * steps are always reported as handled.
 */
package com.evnozo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.kernel.FocusNavigator;
import com.evnozo.kernel.FocusView;
import com.evnozo.kernel.TextureInfo;

/**
 * 具有按键监听的顶层组件
 */
@SuppressLint("NewApi")
public abstract class KeyScene extends FocusGroup {

    protected KeyScene() {
        super();

        // 初始化焦点导航器
        focusNavigator = new FocusNavigator();

        // 初始化游标
        Bitmap b2 = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Alpha 155 of 255 leaves the cursor partly see-through.
        b2.eraseColor(Color.argb(155, 0, 0, 255));
        cursor = new FocusView();
        cursor.setBitmap(b2);

        rootGroup = new Container();
        rootGroup.setScaleX(1920);
        rootGroup.setScaleY(1080);
        // addChild attaches the cursor to rootGroup, so rootGroup's child dispatch reaches it.
        rootGroup.addChild(cursor);

        // KeyScene作为rootGroup的父节点
        rootGroup.setUserData(this);
    }
    public void setCursorSize(float x, float y) {
        cursor.setSize(x, y);
    }
    public void setCursorTextureResource(int resId) {
        cursor.setTextureResource(resId);
    }
    public void setCursorTexture(TextureInfo texture) {
        cursor.setTexture(texture);
    }

    @Override
    public boolean onScroll(float x) {
        // 忽略此消息；
        return true;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // A state of 0 makes the scene report every key as unhandled.
        if (!(getState() != 0))
            return false;
        // up is true for ACTION_DOWN, so focus moves on the press; the matching ACTION_UP is still
        // consumed.
        boolean up = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean handled = true;

        // Hook界面键盘事件
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                break;
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (up) {
                    // Each arrow passes its own direction code and this scene to the navigator: up
                    // 1, down 0, left 2, right 3.
                    focusNavigator.moveFocus(1, this);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (up) {
                    focusNavigator.moveFocus(0, this);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (up) {
                    focusNavigator.moveFocus(2, this);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (up) {
                    focusNavigator.moveFocus(3, this);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center or enter acts like an up press only while the focus view has no target;
                // with a target it is consumed without a move.
                if (up && getFocusView().getTarget() == null) {
                    focusNavigator.moveFocus(1, this);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // Every touch is consumed, so touch dispatch that reaches this scene stops here.
        return true;
    }


}
