package com.evnozo;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.kernel.FocusNavigator;
import com.evnozo.kernel.FocusView;

import java.util.LinkedList;

/**
 * Root of one scene on the Engine. It holds the focus cursor and its navigator, and a root group
 * drawn over the content that carries the cursor. Its Container children are the content
 * containers; the first child of the first one takes focus when nothing is focused yet.
 */
public class FocusGroup extends Container {

    protected FocusNavigator focusNavigator;
    protected FocusView cursor;
    protected Container rootGroup;

    private SceneManager root;

    // Whether the cursor follows the focused actor.
    private boolean focused = true;
    private boolean inputEnabled = true;
    private boolean focusOnShow;
    // A modal scene consumes every key and touch, so none reaches the scene below it.
    private boolean modal;

    /**
     * Every group has a cursor, since actors focus through it; a KeyScene replaces it with one
     * drawn in its root group.
     */
    public FocusGroup() {
        super();
        cursor = new FocusView();
    }

    public FocusView getFocusView() {
        return cursor;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        invalidate();
    }

    public int getContainerCount() {
        int count = 0;
        LinkedList children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof Container) {
                count++;
            }
        }
        return count;
    }

    public Container getContainer(int index) {
        LinkedList children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof Container && index-- == 0) {
                return (Container) children.get(i);
            }
        }
        return null;
    }

    public SceneManager getRoot() {
        return root;
    }

    /**
     * Called with the manager when the scene is pushed and with null when it is removed. A scene
     * set to focus on show focuses its first item when pushed with nothing focused.
     */
    public void setRoot(SceneManager root) {
        this.root = root;
        if (root != null && focusOnShow && focusNavigator != null && getFocusView().getTarget() == null) {
            focusNavigator.moveFocus(1, this);
        }
    }

    public void setFocusOnShow(boolean focusOnShow) {
        this.focusOnShow = focusOnShow;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /**
     * 0 while input is disabled, 1 otherwise.
     */
    public int getState() {
        return inputEnabled ? 1 : 0;
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    /**
     * Draws the whole tree, then the root group with the cursor on top of it.
     */
    public void draw() {
        update();
        if (rootGroup != null) {
            rootGroup.update();
        }
    }

    /**
     * Called once per frame; returning true keeps the tick from the scene below.
     */
    public boolean onTick(float timeSinceLastFrame) {
        updateFade();
        return false;
    }

    /**
     * Children first, then this group's own handleKeyEvent. A Back press nobody took goes to
     * onBack.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = super.dispatchKeyEvent(event);
        if (!consumed && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBack();
            consumed = true;
        }
        return consumed || modal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event) || modal;
    }

    /**
     * Builds the content; SceneManager calls it for the scenes it creates itself.
     */
    public void create() {
    }

    /**
     * Resets the scene's state; callers run it each time before the scene is shown.
     */
    public void onShow() {
    }

    public void onStop() {
    }

    public void updateFade() {
    }

    public void onBack() {
    }
}
