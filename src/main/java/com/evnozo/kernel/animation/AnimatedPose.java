/*
 * Keeps one eased AnimatedValue per axis for position, scale and rotation, plus one for alpha,
 * alongside the plain position, rotation, scale and alpha values a renderer reads. The setter and
 * animate methods change only the channels and ask the Engine for a frame. Each frame,
 * updateAnimations advances every channel, and writeToState then copies the channel values,
 * scaled, into the plain fields. The channels store raw values, so getValue divides by the unit
 * size given here.
 */
package com.evnozo.kernel.animation;

import com.evnozo.Engine;
import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.Pose;
import com.evnozo.kernel.Scale3;
import com.evnozo.kernel.Vector3;

// 动画变换状态
public class AnimatedPose implements Cloneable {
    // 缓动对象
    public AnimatedValue posX = new AnimatedValue(0, DisplayConfig.screenHeight / 2.0F);
    /**
     * As with posX, one position unit is half the screen height. Scale, alpha and rotation raw
     * values use 500, 255 and 1.
     */
    public AnimatedValue posY = new AnimatedValue(0, DisplayConfig.screenHeight / 2.0F);
    public AnimatedValue posZ = new AnimatedValue(0, DisplayConfig.screenHeight / 2.0F);
    public AnimatedValue scaleX = new AnimatedValue(1, 500);
    public AnimatedValue scaleY = new AnimatedValue(1, 500);
    public AnimatedValue scaleZ = new AnimatedValue(1, 500);
    public AnimatedValue rotationX = new AnimatedValue(0, 1.0f);
    public AnimatedValue rotationY = new AnimatedValue(0, 1.0f);
    public AnimatedValue rotationZ = new AnimatedValue(0, 1.0f);
    public AnimatedValue alphaAnim = new AnimatedValue(1, 255);


    public Vector3 position = new Vector3();
    public Pose rotation = new Pose();
    public Scale3 scale = new Scale3();
    /**
     * Starts at 1, as the alpha channel does: raw 255 over unit 255.
     */
    public float alpha = 1.0f;
    public float cachedAlpha = -1.0f;

    public AnimatedPose copy() {
        AnimatedPose copy;
        try {
            // super.clone shares every AnimatedValue with the source and only position, rotation
            // and scale are replaced, so animating a copy also moves the source's channels.
            copy = (AnimatedPose) super.clone();
            copy.position = (Vector3) this.position.copy();
            copy.rotation = (Pose) this.rotation.copy();
            copy.scale = (Scale3) this.scale.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            copy = null;
        }
        return copy;
    }

    public Object clone() {
        return copy();
    }

    // 将动画变换写入变换状态
    public void writeToState(float stateScaleX, float stateScaleY, float stateScaleZ,
                             int unitsX, int unitsY, int unitsZ) {
        // Example: scaleX raw 750 over unit 500 gives 1.5, and a stateScaleX of 2 makes scale.x 3.
        scale.x = stateScaleX * scaleX.getValue();    //水平方向缩放
        scale.y = stateScaleY * scaleY.getValue();    //垂直方向缩放
        scale.z = stateScaleZ * scaleZ.getValue();
        // Position is the channel value times DisplayConfig.inverseScreenHeight times the caller's
        // unit count for that axis.
        position.x = posX.getValue() * DisplayConfig.inverseScreenHeight * unitsX; //X位移
        position.y = posY.getValue() * DisplayConfig.inverseScreenHeight * unitsY; //Y位移
        position.z = posZ.getValue() * DisplayConfig.inverseScreenHeight * unitsZ;
        // The rotation unit is 1, so raw rotation values are copied without scaling.
        rotation.x = rotationX.getValue();
        rotation.y = rotationY.getValue();
        rotation.z = rotationZ.getValue();
        alpha = alphaAnim.getValue();   //透明度
    }

    // 位置变换动画
    public void animatePosition(float targetX, float targetY, float targetZ) {
        // animateTo uses a fixed easing of 0.3 and the eased state 1, and keeps whatever boost
        // flags the channel last received.
        posX.animateTo(targetX);
        posY.animateTo(targetY);
        posZ.animateTo(targetZ);
        Engine.getInstance().requestRender();
    }

    // 按轴立即设置位置
    public void animatePositionAxes(float targetX, float targetY, float targetZ,
                                    boolean isFlingX, boolean isFlingY, boolean isFlingZ) {
        // Only axes whose flag is true jump; the others keep their value and any running
        // animation, and a frame is requested either way.
        if (isFlingX) {
            posX.setValueImmediately(targetX);
        }
        if (isFlingY) {
            posY.setValueImmediately(targetY);
        }
        if (isFlingZ) {
            posZ.setValueImmediately(targetZ);
        }
        Engine.getInstance().requestRender();
    }

    // 位置开始动画
    public void startPositionAnimation(float targetX, float targetY, float targetZ,
                                       int state, float easing,
                                       boolean isFlingX, boolean isFlingY) {
        // state picks the channel's mode, 1 for eased or 2 for bounce; the two flags become
        // boostLow and boostHigh on all three axes, Z included.
        posX.startAnimation(targetX, state, easing, isFlingX, isFlingY);
        posY.startAnimation(targetY, state, easing, isFlingX, isFlingY);
        posZ.startAnimation(targetZ, state, easing, isFlingX, isFlingY);
        Engine.getInstance().requestRender();
    }
    // 设置透明度并立刻改变
    public void setAlpha(float targetAlpha) {
        alphaAnim.setValueImmediately(targetAlpha);
        Engine.getInstance().requestRender();
    }

    // 立即设置X、Y位置
    public void animatePositionXY(float targetX, float targetY) {
        // Z is left as it is.
        posX.setValueImmediately(targetX);
        posY.setValueImmediately(targetY);
        Engine.getInstance().requestRender();
    }

    //开始缩放动画
    public void animateScale(float targetScaleX, float targetScaleY, float targetScaleZ) {
        // Each scale target is multiplied by 500 into raw units, so a target of 1 gives raw 500,
        // the start value.
        scaleX.animateTo(targetScaleX);
        scaleY.animateTo(targetScaleY);
        scaleZ.animateTo(targetScaleZ);
        Engine.getInstance().requestRender();
    }

    // 缩放开始动画
    public void startScaleAnimation(float targetScaleX, float targetScaleY, float targetScaleZ,
                                    int state, float easing, boolean isFlingX, boolean isFlingY) {
        scaleX.startAnimation(targetScaleX, state, easing, isFlingX, isFlingY);
        scaleY.startAnimation(targetScaleY, state, easing, isFlingX, isFlingY);
        scaleZ.startAnimation(targetScaleZ, state, easing, isFlingX, isFlingY);
        Engine.getInstance().requestRender();
    }

    // 整个模型透明度的动画
    public void startAlphaAnimation(float targetAlpha, int flag, float threshold, boolean moveDown, boolean moveUp) {
        // flag, threshold, moveDown and moveUp land in the channel's state, easing, boostLow and
        // boostHigh.
        alphaAnim.startAnimation(targetAlpha, flag, threshold, moveDown, moveUp);
        Engine.getInstance().requestRender();
    }

    //更新
    public void updateAnimations() { // 缓动变化
        // Only advances the animators. writeToState must run afterwards to copy the values into
        // position, scale, rotation and alpha.
        posX.update(this);
        posY.update(this);
        posZ.update(this);
        scaleX.update(this);
        scaleY.update(this);
        scaleZ.update(this);
        rotationX.update(this);
        rotationY.update(this);
        rotationZ.update(this);
        alphaAnim.update(this);
    }

    // 旋转设置
    public void animateRotation(float x, float y, float z) {
        // Rotation targets stay as given, since the rotation unit is 1.
        rotationX.animateTo(x);
        rotationY.animateTo(y);
        rotationZ.animateTo(z);
        Engine.getInstance().requestRender();
    }

    public void startRotationAnimation(float x, float y, float z, int state, float easing, boolean isFlingX, boolean isFlingY) {
        rotationX.startAnimation(x, state, easing, isFlingX, isFlingY);
        rotationY.startAnimation(y, state, easing, isFlingX, isFlingY);
        rotationZ.startAnimation(z, state, easing, isFlingX, isFlingY);
        Engine.getInstance().requestRender();
    }

    public void animateAlpha(float alphaTarget) {
        alphaAnim.animateTo(alphaTarget);
        Engine.getInstance().requestRender();
    }

    public void setPosition(float x, float y, float z) {
        // After a jump each channel spends one update in state 1 and the next in -1, so
        // isAnimating reports true for two more updates.
        posX.setValueImmediately(x);
        posY.setValueImmediately(y);
        posZ.setValueImmediately(z);
        Engine.getInstance().requestRender();
    }

    public void setScale(float x, float y, float z) {
        scaleX.setValueImmediately(x);
        scaleY.setValueImmediately(y);
        scaleZ.setValueImmediately(z);
        Engine.getInstance().requestRender();
    }

    public void setRotation(float x, float y, float z) {
        rotationX.setValueImmediately(x);
        rotationY.setValueImmediately(y);
        rotationZ.setValueImmediately(z);
        Engine.getInstance().requestRender();
    }

    /**
     * Counts any nonzero state as animating, including the -1 left after a run ends and the states
     * that the drag and fling calls set.
     */
    public boolean isAnimating() {
        return posX.isAnimating() || posY.isAnimating() || posZ.isAnimating() ||
                scaleX.isAnimating() || scaleY.isAnimating() || scaleZ.isAnimating() ||
                rotationX.isAnimating() || rotationY.isAnimating() || rotationZ.isAnimating() ||
                alphaAnim.isAnimating();
    }


}
