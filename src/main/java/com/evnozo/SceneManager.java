/*
 * Keeps two stacks of FocusGroup, ordinary scenes and dialogs, plus a transition scene and a
 * splash scene that initialize creates. Ticks, key events and touches go to the top dialog first
 * and reach the top scene only if the dialog did not consume them. Drawing covers every visible
 * scene, then the transition, then every visible dialog. Each added group records this manager as
 * its root, and a group that already has a root is rejected.
 */
package com.evnozo;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.kernel.DisplayConfig;

import java.util.Stack;

public class SceneManager {

    /**
     * Ordinary scenes; the group added last is the top one, which receives input.
     */
    private Stack scenes = new Stack();
    /**
     * Dialog groups: they get input ahead of scenes and are drawn above the transition.
     */
    private Stack dialogs = new Stack();

    /**
     * Fade overlay drawn between the scenes and the dialogs.
     */
    private BlurFadeScene transitionScene = null;

    /**
     * Created hidden by initialize and only returned by getMainScene; it is not placed on either
     * stack.
     */
    private SplashScene mainScene = null;

    /**
     * Must run before startTransitionFadeOut, updateScenes or startTransitionFadeIn, because those
     * use transitionScene without a null check. The splash scene starts hidden and the transition
     * starts visible.
     */
    public void initialize() {
        mainScene = new SplashScene();
        mainScene.create();
        mainScene.setVisible(false);

        transitionScene = new BlurFadeScene();
        transitionScene.create();
        transitionScene.setVisible(true);
    }

    public void startTransitionFadeOut(long millis) {
        transitionScene.startFadeOut(millis);
    }

    /**
     * Only the top of each stack is considered. If the top dialog is hidden or does not consume
     * the tick, the top scene gets it; dialogs below the top never do.
     */
    public boolean dispatchTick(float timeSinceLastFrame) {
        boolean consumed = false;
        if (dialogs.size() > 0) {
            FocusGroup scene = (FocusGroup) dialogs.peek();
            if (scene.isVisible()) {
                consumed |= scene.onTick(timeSinceLastFrame);
            }
        }
        if (!consumed && scenes.size() > 0) {
            FocusGroup scene = (FocusGroup) scenes.peek();
            if (scene.isVisible()) {
                consumed |= scene.onTick(timeSinceLastFrame);
            }
        }
        return consumed;
    }

    /**
     * Same routing as dispatchTick, but calling dispatchKeyEvent.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        if (dialogs.size() > 0) {
            FocusGroup scene = (FocusGroup) dialogs.peek();
            if (scene.isVisible()) {
                consumed |= scene.dispatchKeyEvent(event);
            }
        }
        if (!consumed && scenes.size() > 0) {
            FocusGroup scene = (FocusGroup) scenes.peek();
            if (scene.isVisible()) {
                consumed |= scene.dispatchKeyEvent(event);
            }
        }
        return consumed;
    }

    /**
     * Same routing as dispatchTick, but calling dispatchTouchEvent.
     */
    public boolean dispatchMotionEvent(MotionEvent event) {
        boolean consumed = false;
        if (dialogs.size() > 0) {
            FocusGroup scene = (FocusGroup) dialogs.peek();
            if (scene.isVisible()) {
                consumed |= scene.dispatchTouchEvent(event);
            }
        }
        if (!consumed && scenes.size() > 0) {
            FocusGroup scene = (FocusGroup) scenes.peek();
            if (scene.isVisible()) {
                consumed |= scene.dispatchTouchEvent(event);
            }
        }
        return consumed;
    }

    /**
     * A null dialog, or one that already has a root, throws RuntimeException. Otherwise the root
     * is set and a render is requested before the push.
     */
    public boolean addDialog(FocusGroup dialogScene) {
        boolean success = false;

        if (dialogScene != null) {
            if (dialogScene.getRoot() == null) {
                dialogScene.setRoot(this);
                Engine.getInstance().requestRender();
                success = dialogs.add(dialogScene);
            } else
                throw new RuntimeException("You can not add dialogScene that has been added to  other root");
        } else if (dialogScene == null)
            throw new RuntimeException("the scene you add is NULL");
        return success;
    }

    /**
     * Unlike addDialog, a null scene returns false instead of throwing and requests no render; a
     * scene that already has a root still throws.
     */
    public boolean addScene(FocusGroup scene) {

        boolean success = false;

        if (scene != null) {
            if (scene.getRoot() == null) {
                scene.setRoot(this);
                success = scenes.add(scene);
            } else
                throw new RuntimeException(
                        "You can not add scene that has been added to  other root");
        }

        return success;
    }

    /**
     * Groups are drawn bottom to top by index, so later-added groups paint over earlier ones, and
     * the dialogs come last, covering the transition.
     */
    public void updateScenes() {

        for (int i = 0; i < scenes.size(); i++) {
            FocusGroup scene = (FocusGroup) scenes.get(i);
            if (scene.isVisible()) {
                scene.draw();
            }
        }
        if (transitionScene.isVisible()) {
            transitionScene.draw();
        }
        for (int i = 0; i < dialogs.size(); i++) {
            FocusGroup scene = (FocusGroup) dialogs.get(i);
            if (scene.isVisible()) {
                scene.draw();
            }
        }
    }

    public void startTransitionFadeIn(float maxAlpha) {

        // Captures the screen at the surface size as the starting image for the transition;
        // 30 and true are passed through to startFadeIn.
        Bitmap screenImg = Engine.GlRenderer.captureFrame(
                (int) DisplayConfig.surfaceWidth,
                (int) DisplayConfig.surfaceHeight);
        transitionScene.startFadeIn(screenImg, maxAlpha, 30, true);
    }

    /**
     * Acts on the dialogs stack only. The root is cleared and a render requested even when the
     * group was not present; the return value tells whether it was actually removed.
     */
    public boolean removeScene(FocusGroup dialogScene) {

        boolean success = false;

        if (dialogScene != null) {
            dialogScene.setRoot(null);
            success = dialogs.remove(dialogScene);
            Engine.getInstance().requestRender();
        }
        return success;
    }

    /**
     * Returns the live stack, so a caller's pushes and pops change what is dispatched and drawn.
     */
    public Stack getScenes() {
        return scenes;
    }

    public Stack getDialogs() {
        return dialogs;
    }

    public boolean isDialogsEmpty() {
        return dialogs.size() == 0;
    }

    public FocusGroup getTransitionScene() {
        return transitionScene;
    }

    public FocusGroup getMainScene() {
        return mainScene;
    }
}
