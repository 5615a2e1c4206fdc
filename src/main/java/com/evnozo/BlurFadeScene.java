/*
 * Fades a blurred snapshot in and out over a full-screen content container. startFadeIn shrinks
 * the given bitmap to 5 percent, blurs it with a normalized Gaussian kernel and hands the result
 * to contentGroup; startFadeOut arms the reverse. Each updateFade call steps contentGroup's alpha
 * toward maxFade or zero and requests a render until it gets there, and the fade fields are the
 * state shared between the start methods and updateFade.
 */
package com.evnozo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class BlurFadeScene extends FocusGroup {

    protected Container contentGroup = new Container();

    protected float maxFade = 1.0f;
    protected float currentFade;
    protected boolean fadingIn = false;
    protected boolean animating = false;
    protected HandlerThread workerThread = new HandlerThread("run_loop22");
    protected Handler workerHandler;

    public BlurFadeScene() {
        super();
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // Container forwards scale to its backdrop, so the small blurred bitmap is stretched over
        // 1920 by 1080.
        contentGroup.setScaleX(1920);
        contentGroup.setScaleY(1080);
        addChild(contentGroup);
    }
   
    private float gaussianWeight(int i, int j, float stddev) {
        // With stddev 4 the variance is 16, and the weight at (0,0) is 1/(2π·16) ≈ 0.00995.
        float variance = stddev * stddev;
        return (float) (Math.pow(Math.E, -(i * i + j * j) / (2 * variance)) * (1.0 / (2 * Math.PI * variance)));
    }

    private Bitmap blurBitmap(Bitmap bitmap, int offsetX, int offsetY, int alpha, float stddev) {

        long time = System.currentTimeMillis();
        // 计算二维高斯卷积核
        int kernelHeight = offsetY * 2 + 1;
        int kernelWidth = offsetX * 2 + 1;
        float[][] kernel = new float[kernelHeight][kernelWidth];

        // 获取二维高斯卷积核
        float sum = 0;
        String met1 = "";
        for (int r = -offsetY; r <= offsetY; r++) {
            for (int c = -offsetX; c <= offsetX; c++) {
                kernel[r + offsetY][c + offsetX] = gaussianWeight(r, c, stddev);
                met1 += kernel[r + offsetY][c + offsetX] + "\t";
                sum += kernel[r + offsetY][c + offsetX];
            }
            met1 += "\n";
        }
        Log.d("may", "before \n" + met1);

        String met2 = "";
        // 归一化
        for (int r = -offsetY; r <= offsetY; r++) {
            for (int c = -offsetX; c <= offsetX; c++) {
                kernel[r + offsetY][c + offsetX] /= sum;
                met2 += kernel[r + offsetY][c + offsetX] + "\t";
            }
            met2 += "\n";
        }
        Log.d("may", "after \n " + met2);

        // 图片的宽高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // 生成毛玻璃背景图
        // TODO ARGB_8888 可能需要根据模糊的Alpha做调整
        Bitmap effect;
        effect = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] gaussformarr = new int[w * h];
        int[] blurformarr = new int[w * h];
        bitmap.getPixels(gaussformarr, 0, w, 0, 0, w, h);

        int effectColor = 0;
        // hw is the vertical radius and vw the horizontal one, matching the kernel's [row][column]
        // layout.
        int hw = offsetY;
        int vw = offsetX;
        float r = 0;
        float g = 0;
        float b = 0;

        // Cost is width × height × kernel size: a 96 by 54 input with a 9 by 9 kernel takes about
        // 420,000 reads.
        for (int m = 0; m < h; m++) {
            for (int n = 0; n < w; n++) {
                for (int yk = -hw; yk <= hw; yk++) {
                    for (int xk = -vw; xk <= vw; xk++) {

                        int ym = m + yk;
                        int xn = n + xk;

                        // 边界的处理
                        if (ym < 0) {
                            ym = Math.abs(ym);
                        }

                        // An index past the end becomes h - 2; with h = 54, rows 54 to 57 all read
                        // row 52, while a row of -2 is reflected to 2.
                        if (ym >= h) {
                            // A side one pixel long has only index 0 to read.
                            ym -= ym - Math.max(h - 2, 0);
                        }

                        if (xn < 0) {
                            xn = Math.abs(xn);
                        }

                        if (xn >= w) {
                            xn -= xn - Math.max(w - 2, 0);
                        }

                        // Only red, green and blue are read from the source; its alpha is ignored.
                        effectColor = gaussformarr[ym * w + xn];
                        int r1 = Color.red(effectColor);
                        int g1 = Color.green(effectColor);
                        int b1 = Color.blue(effectColor);

                        r += r1 * kernel[yk + hw][xk + vw];
                        g += g1 * kernel[yk + hw][xk + vw];
                        b += b1 * kernel[yk + hw][xk + vw];
                    }
                }

                // The sums are truncated to int and given the caller's alpha; r, g and b are then
                // reset for the next pixel.
                blurformarr[m * w + n] = Color.argb(alpha, (int) r, (int) g, (int) b);
                r = 0;
                g = 0;
                b = 0;
            }
        }
        effect.setPixels(blurformarr, 0, w, 0, 0, w, h);
        Log.d("may", " used time=" + (System.currentTimeMillis() - time));
        return effect;
    }

    private void captureBlurred(Bitmap bitmap, boolean recycle) {

        // 先缩小，再对缩小图片做模糊处理
        float scale = 0.05f;
        // A 1920 by 1080 input becomes 96 by 54; each side is at least 1 pixel.
        int s_bw = (int) (bitmap.getWidth() * scale);
        int s_bh = (int) (bitmap.getHeight() * scale);
        Bitmap s_bitmap = Bitmap.createBitmap(s_bw < 1 ? 1 : s_bw, s_bh < 1 ? 1 : s_bh, Bitmap.Config.ARGB_8888);
        Canvas s_canvas = new Canvas(s_bitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        s_canvas.drawBitmap(bitmap, matrix, null);
        if (recycle) {
            bitmap.recycle();
        }
        // 对缩小图片做模糊处理
        Bitmap out = blurBitmap(s_bitmap, 4, 4, 255, 4f);
        // The blurred bitmap goes to contentGroup's backdrop; the small copy is no longer needed
        // once blurBitmap has copied its pixels out.
        contentGroup.setBitmapOptions(out, true);
        s_bitmap.recycle();// 回收缩小后的图片
    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateFade() {

        // Each call moves the fade by 0.1, so a fade from 0 to 1 takes about ten calls; the state
        // only changes while animating is set.
        if (animating) {
            if (fadingIn) {
                currentFade += 0.1f;
                if (currentFade > maxFade) {
                    currentFade = maxFade;
                }
                contentGroup.setAlpha(currentFade);
                Engine.getInstance().requestRender();
                if (currentFade == maxFade) {
                    animating = false;
                }
            } else {
                currentFade -= 0.1f;
                // Repeated float subtraction seldom hits 0 exactly, so the fade usually ends on
                // the call whose step goes below 0 and is clamped.
                if (currentFade < 0) {
                    currentFade = 0;
                    // 渐隐到底时最大透明度归零
                    maxFade = 0f;
                }
                contentGroup.setAlpha(currentFade);
                Engine.getInstance().requestRender();
                if (currentFade == 0) {
                    animating = false;
                }
            }
        }

        super.updateFade();
    }

    public void startFadeOut(long millSecond) {
        // Starts from the current maxFade, which is 0 after a completed fade-out, so a second
        // fade-out with no fade-in in between has nothing to fade.
        this.currentFade = maxFade;
        fadingIn = false;
        animating = true;
        Engine.getInstance().requestRender();
    }

    public void startFadeIn(Bitmap bgBitmap, float maxFade, long millSecond, boolean recycle) {
        captureBlurred(bgBitmap, recycle);
        this.maxFade = maxFade;
        this.currentFade = 0;
        fadingIn = true;
        animating = true;
        Engine.getInstance().requestRender();
    }
}
