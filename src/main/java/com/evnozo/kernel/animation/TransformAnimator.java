/*
 * Drives ten eased channels toward a target AnimatedPose and writes their values back into one.
 * animateTowards starts every channel toward the pose's current fields, updateAll advances each
 * channel one step, and applyValues builds new scale, position and rotation objects from the
 * channel values. isAnimating stays true while any channel's state is nonzero.
 */
package com.evnozo.kernel.animation;

import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.Pose;
import com.evnozo.kernel.Scale3;
import com.evnozo.kernel.Vector3;

/**
 * Ten eased channels. The unit sizes set the raw scale: one position unit is half the screen
 * height, scale and alpha use 500 and 255, and rotation uses 1.
 */
public class TransformAnimator {
    // 缓动对象
    public AnimatedValue positionX = new AnimatedValue(0, DisplayConfig.screenHeight / 2.0F);
    public AnimatedValue positionY = new AnimatedValue(0, DisplayConfig.screenHeight / 2.0F);
    public AnimatedValue positionZ = new AnimatedValue(0, DisplayConfig.screenHeight / 2.0F);
    public AnimatedValue scaleX = new AnimatedValue(1, 500);
    public AnimatedValue scaleY = new AnimatedValue(1, 500);
    public AnimatedValue scaleZ = new AnimatedValue(1, 500);
    public AnimatedValue rotationX = new AnimatedValue(0, 1.0f);
    public AnimatedValue rotationY = new AnimatedValue(0, 1.0f);
    public AnimatedValue rotationZ = new AnimatedValue(0, 1.0f);
    public AnimatedValue alpha = new AnimatedValue(1, 255);

    public void applyValues(AnimatedPose am, float scaleFactorX, float scaleFactorY, float scaleFactorZ,
                            float posFactorX, float posFactorY, float posFactorZ, float depthFactor) {
        // Replaces am's scale, position and rotation objects rather than writing into them, so
        // references held elsewhere keep the old values.
        am.scale = new Scale3(scaleFactorX * scaleX.getValue(), scaleFactorY * scaleY.getValue(), scaleFactorZ * scaleZ.getValue());
        // Z also gets 1.0 plus DisplayConfig.inverseScreenHeight times depthFactor on top of its
        // scaled channel value.
        am.position = new Vector3(posFactorX * positionX.getValue(), posFactorY * positionY.getValue(), posFactorZ * positionZ.getValue() + 1.0f + DisplayConfig.inverseScreenHeight * depthFactor);
        am.rotation = new Pose(rotationX.getValue(), rotationY.getValue(), rotationZ.getValue());
        am.alpha = alpha.getValue();
    }

    public void animateTowards(AnimatedPose am, boolean isAnimating) {
        // 启动动画
        float ease5 = 0.4f;
        float ease20 = 0.8f;
        // Easing is 0.8 when isAnimating is true and 0.4 otherwise; a larger easing covers a
        // bigger share of the remaining distance per update. Targets are multiplied by each
        // channel's unit size, so am's values must be in getValue units.
        float easing = isAnimating ? ease20 : ease5;
        // boostLow is on and boostHigh off for every channel, so near the end each move is raised
        // to at least the highStep size.
        positionX.startAnimation(am.position.x, 1, easing, true, false);
        positionY.startAnimation(am.position.y, 1, easing, true, false);
        positionZ.startAnimation(am.position.z, 1, easing, true, false);

        rotationX.startAnimation(am.rotation.x, 1, easing, true, false);
        rotationY.startAnimation(am.rotation.y, 1, easing, true, false);
        rotationZ.startAnimation(am.rotation.z, 1, easing, true, false);

        scaleX.startAnimation(am.scale.x, 1, easing, true, false);
        scaleY.startAnimation(am.scale.y, 1, easing, true, false);
        scaleZ.startAnimation(am.scale.z, 1, easing, true, false);

        // Alpha always eases at 0.4, whatever isAnimating says.
        alpha.startAnimation(am.alpha, 1, 0.4f, true, false);

    }

    public boolean isAnimating() {
        return positionX.isAnimating() || positionY.isAnimating() || positionZ.isAnimating() ||
                scaleX.isAnimating() || scaleY.isAnimating() || scaleZ.isAnimating() ||
                rotationX.isAnimating() || rotationY.isAnimating() || rotationZ.isAnimating() ||
                alpha.isAnimating();
    }

    /**
     * Call once per frame; each channel advances exactly one update step.
     */
    public void updateAll() {
        positionX.update(this);
        positionY.update(this);
        positionZ.update(this);
        scaleX.update(this);
        scaleY.update(this);
        scaleZ.update(this);
        rotationX.update(this);
        rotationY.update(this);
        rotationZ.update(this);
        alpha.update(this);

    }
}
