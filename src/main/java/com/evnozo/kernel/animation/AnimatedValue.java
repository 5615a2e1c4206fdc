/*
 * Animates one float kept in raw units, value times unitSize, with a mode in state that update
 * advances once per call: 1 eases toward target, 2 overshoots and bounces back, and 5 coasts with
 * damping after a drag. animateTo and startAnimation set the target and per-run step sizes,
 * setValueImmediately jumps, and addDrag, resetDrag and endDrag drive a drag and the fling after
 * it. getValue divides the raw value back by unitSize.
 */
package com.evnozo.kernel.animation;

import android.util.Log;

import com.evnozo.kernel.DisplayConfig;

public class AnimatedValue {
    private float current;        // 当前值
    private float target;         // 目标值
    private float easing = 0.3f;  // 缓动系数
    private float tolerance;      // 停止阈值
    private float lowStep;
    private float highStep;

    public int state = 0;
    private float bounceTarget;   // 弹跳目标值
    private float bounceRatio = 0.3f;    // 弹回比例

    private boolean boostLow;     // 低速时加速
    private boolean boostHigh;    // 高速时加速

    // 拖拽释放相关
    private float targetValue;          // 原始目标值
    private float flingVelocity;        // 抛动速度
    private float damping;              // 阻尼系数
    private float stopThreshold;        // 停止阈值
    private float totalDrag;            // 总拖拽值
    private float dragDelta;            // 单次拖拽增量
    private int dragCount;              // 拖拽计数

    private float unitSize;            // 单位大小，用于将整数unit转换为像素值

    public float getValue() {
        return current / unitSize;
    }

    public void setValueImmediately(float targetValue) {
        current = targetValue * unitSize;
        target = current;
        easing = 0.3f;
        state = 1;    // 直接设置，直接结束
    }

    public void startAnimation(float targetValue, int flag, float easing, boolean boostLow, boolean boostHigh) {
        this.targetValue = targetValue;
        target = targetValue * unitSize;
        this.easing = easing;
        // Example: current 500, target 1000 and easing 0.3 give both steps 30 and a tolerance of
        // 15; the two steps always start equal.
        lowStep = (target - current) * this.easing * 0.2f;
        highStep = (target - current) * this.easing * 0.2f;
        tolerance = Math.abs(target - current) * this.easing * 0.1f;
        // The overshoot lies 30% of the distance past the target: going from 0 toward 100 it is
        // 130.
        bounceTarget = target + (target - current) * bounceRatio;
        this.boostLow = boostLow;
        this.boostHigh = boostHigh;
        state = flag;
    }

    public void update(Object obj) {
        float delta;
        switch (state) {
            // -1 marks a run that ended on the previous update; here it becomes idle 0, so
            // isAnimating reports false one call later.
            case -1:
                state = 0;

                break;
            case 0:
                state = 0;

                break;
            case 1:
                // With the example above and boostHigh false, current runs 500, 650, 755, 828.5
                // and so on. While the eased delta exceeds lowStep, boostHigh caps each move at
                // lowStep. Near the end, once delta falls below highStep with more than one step
                // still to go, boostLow raises the move to highStep.
                delta = (target - current) * easing;
                if (Math.abs(delta) > Math.abs(lowStep)) {
                    if (boostHigh) {    // 高速补偿
                        current += lowStep;
                    } else {
                        current += delta;
                    }
                } else if (Math.abs(delta) < Math.abs(highStep) && Math.abs(target - current) > Math.abs(highStep)) {
                    if (boostLow) {
                        current += highStep;
                    } else {
                        current += delta;
                    }
                } else {
                    current += delta;
                }

                // Snapping once within tolerance ends the run in a finite number of steps, though
                // the eased delta only shrinks.
                if (Math.abs(current - target) <= tolerance) {
                    current = target;
                    state = -1;
                }
                break;
            case 2:
                // Near bounceTarget, within five tolerances, the value jumps to it, and the next
                // bounceTarget lies 30% of the overshoot on the other side of target. From 0
                // toward 100 the targets run 130, 91, 102.7. With tolerance 3, as at easing 0.3,
                // the run ends at that third target.
                delta = (bounceTarget - current) * easing;
                current += delta;
                if (Math.abs(current - bounceTarget) <= tolerance * 5) {
                    current = bounceTarget;
                    bounceTarget = target + (target - current) * bounceRatio;
                    easing = bounceRatio;
                }
                if (Math.abs(bounceTarget - target) <= tolerance) {
                    current = target;
                    state = -1;
                }
                break;
            case 5:
                // 惯性阻尼
                current += flingVelocity;
                // Velocity shrinks by damping on each call, and the mode becomes 6 once it drops
                // below stopThreshold; update leaves state 6 unchanged.
                flingVelocity *= damping;
                if (Math.abs(flingVelocity) < Math.abs(stopThreshold)) {
                    state = 6;
                }
                break;
            default:
                break;

        }
    }

    public AnimatedValue(int value, float unitSize) {
        this.unitSize = unitSize;
        current = value * this.unitSize;    // 计算实际像素值
        target = 0f;
        tolerance = 1f;
        state = 0;
    }

    public int getState() {
        return state;
    }

    public float getRawValue() {
        return current;
    }

    public void animateTo(float targetValue) {
        this.targetValue = targetValue;
        target = targetValue * unitSize;
        easing = 0.3f;
        lowStep = (target - current) * easing * 0.2f;
        highStep = (target - current) * easing * 0.2f;
        tolerance = Math.abs(target - current) * easing * 0.1f;
        state = 1;
    }

    public boolean isAnimating() {
        return state != 0;
    }

    public float getTargetValue() {
        return targetValue;
    }

    public void addDrag(float delta) {
        dragDelta = delta;
        dragCount++;
        totalDrag += dragDelta;
        // Moves the value at once and enters state 4, which update ignores, so the value follows
        // the drag directly.
        current += dragDelta;
        state = 4;
    }

    public void resetDrag() {
        dragDelta = 0f;
        dragCount = 0;
        totalDrag = 0f;
        state = 4;
    }

    public void endDrag(float dragFactor) {
        // 没有拖拽时不产生抛动速度
        flingVelocity = dragCount == 0 ? 0f : 2 * (totalDrag / dragCount);
        Log.d("Log", "dragStop mDragCount = " + dragCount + ",,mAllDragOffset = " + totalDrag);

        if (flingVelocity != 0) {
            stopThreshold =  DisplayConfig.swipeThreshold;
            damping = dragFactor;
            state = 5;
        } else if (state == 4) {
            // A drag released without speed ends as a finished fling, so the owner snaps.
            state = 6;
        }
        totalDrag = 0f;
        dragCount = 0;
    }
}
