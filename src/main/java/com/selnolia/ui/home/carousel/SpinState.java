/*
 * Keeps one board's rotation angles and steps all three by one degree per advance, in a direction
 * fixed at random when the state is built. CarouselView.updateSpin calls advance on each board and
 * applies the resulting angles.
 */
package com.selnolia.ui.home.carousel;

/**
 * Per-board rotation. Each advance moves all three values by one in a random direction.
 */
class SpinState
{
    float angleX;
    float angleY;
    float angleZ;
    final CarouselView carousel;
    private int direction;

    public SpinState(CarouselView carousel, float angleX, float angleY, float angleZ)
    {
        super();
        this.carousel = carousel;
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
        direction = Math.random() > 0.5D ? -1 : 1;
    }

    public void advance()
    {
        if (direction > 0)
        {
            angleX += direction;
            angleX %= 360F;
            angleY += direction;
            angleY %= 360F;
            angleZ += direction;
            angleZ %= 360F;
        } else
        {
            angleX += direction;
            // Counting down, a value below zero jumps to 360 instead of wrapping, so 0.5 becomes
            // 360 rather than 359.5. Starting angles above 360 just count down until they pass
            // zero.
            angleX = angleX < 0.0F ? 360F : angleX;
            angleY += direction;
            angleY = angleY < 0.0F ? 360F : angleY;
            angleZ += direction;
            angleZ = angleZ < 0.0F ? 360F : angleZ;
        }
    }
}
