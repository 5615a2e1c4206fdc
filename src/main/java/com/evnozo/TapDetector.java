/*
 * Turns touch events, each with a hit flag from the actor's hit test, into a tap on the owner
 * actor. A press starts on ACTION_DOWN inside the actor. Movement beyond DisplayConfig.dpiX or
 * ACTION_CANCEL ends it. ACTION_UP or a hover action while still pressed completes it, calling
 * activate and dispatchUpdate. The Engine gets message 7 when a press starts and 9 when it ends.
 * Events that miss the actor are ignored and leave the press state as it was.
 */
package com.evnozo;

import android.view.MotionEvent;

import com.evnozo.kernel.DisplayConfig;

/**
 * 把触摸事件识别为点击
 */
class TapDetector {
    final Actor owner;

    private boolean pressed;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private long downTime;
    private final long clickTimeout;

    TapDetector(Actor owner) {
        this.owner = owner;
        this.downTime = 0;
        this.clickTimeout = 600;
        this.pressed = false;
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
    }

    /**
     * Activates the owner and then runs its tap dispatch with its listeners.
     */
    public void onClickCompleted() {
        this.owner.activate();
        this.owner.dispatchTap();
    }

    /**
     * Returns true only for a down event and a completed release; moves within tolerance return
     * false while the press stays active.
     */
    public boolean handleTouch(boolean hit, MotionEvent e) {
        boolean consumed = false;
        if (hit) {
            // 按下时:记录事件参数
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                this.pressed = true;
                this.downTime = System.currentTimeMillis();
                Engine.getInstance().sendMessage(7, this);
                this.downX = e.getX();
                this.downY = e.getY();
                consumed = true;
            } else {
                consumed = false;
            }
            // 容差逻辑:如果用户移动超过阈值，那么中止整个点击动作
            if (this.pressed && (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_CANCEL)) {
                // Manhattan distance: moving 30 px in x and 40 px in y gives 70, which cancels the
                // press if dpiX is below 70. A gesture the system cancels ends the press as well.
                float dlt = Math.abs(e.getX() - this.downX) + Math.abs(e.getY() - this.downY);
                if (dlt > DisplayConfig.dpiX || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    this.pressed = false;
                    Engine.getInstance().sendMessage(9, this);
                    consumed = false;
                }
            }
            // 释放逻辑:完成点击并返回true
            if (this.pressed && (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_HOVER_ENTER
                    || e.getAction() == MotionEvent.ACTION_HOVER_MOVE)) {
                this.pressed = false;
                this.owner.activate();
                this.owner.dispatchUpdate();
                Engine.getInstance().sendMessage(9, this);
                consumed = true;
            }
        }
        return consumed;
    }
}
