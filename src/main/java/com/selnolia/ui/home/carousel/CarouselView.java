/*
 * Shows a wrapping horizontal strip of boards taken from a Panel, keeping a fixed window of
 * visibleCount children with the focused one in the middle. currentIndex is an unbounded logical
 * position; each shift recycles one child from one end to the other and maps its logical index
 * into the adapter's range with a positive modulo. An AnimatedValue scroller holds the scroll
 * offset, and updateItems lays out the children from it while MainAnimationController.state is 0.
 * In other states the boards are scattered on a circle and spun until animateToLayout brings them
 * back into the strip.
 */
package com.selnolia.ui.home.carousel;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.Panel;
import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.animation.AnimatedValue;
import com.selnolia.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CarouselView extends Container {

    private LauncherView host;
    /**
     * Horizontal distance between neighbouring boards; logical index n rests at x = n *
     * itemSpacing.
     */
    private int itemSpacing = 315;
    private int visibleCount;
    private AnimatedValue scroller;
    /**
     * Logical index of the centered item; it is not bounded by the adapter count and can go
     * negative.
     */
    private int currentIndex;
    /**
     * With 7 visible this is 3, so the window spans currentIndex - 3 to currentIndex + 3.
     */
    private int halfVisibleCount;
    private Panel adapter;
    private int totalDragX;
    private int totalDragY;
    /**
     * Timestamp of the last call isThrottled let through, shared by scroll and key-down
     * throttling.
     */
    private long lastCheckTime;
    /**
     * Values for touchMode: idle between gestures, pressed after a down event, moving after any
     * move event.
     */
    private static int dragStateIdle = 2;
    private static int dragStatePressed = 1;
    private static int dragStateMoving = 0;
    private boolean hasDragged;
    private final int directionForward = 1;
    private final int directionBackward = -1;
    private final int directionNone = 0;
    private int navigationStep;
    private float lastDeltaY;
    private float lastDeltaX;
    private float touchDownX;
    private float touchDownY;
    private int touchMode;
    private float spinSpeedX;
    private float spinSpeedY;
    private float spinSpeedZ;
    /**
     * One SpinState per child in child order, filled by scatterItems or resetItems and read by
     * updateSpin.
     */
    private List spinStates;
    /**
     * Passed as the third argument of every scroller.startAnimation call; updateItems halves it in
     * scroller state 6.
     */
    public static float focusScale = 0.45F;
    /**
     * Rotation of the whole carousel, advanced by the spin speeds in prepareUpdate during state 3.
     */
    private float angleX;
    private float angleY;
    private float angleZ;
    private Container logoView;

    public CarouselView(LauncherView launcher) {
        visibleCount = 7;
        currentIndex = 0;
        halfVisibleCount = visibleCount / 2;
        navigationStep = 0;
        touchMode = dragStateIdle;
        spinStates = new ArrayList();
        host = launcher;
        logoView = new Container();
        logoView.setTextureResource(R.drawable.logo);
        logoView.setScaleX(259F);
        logoView.setScaleY(83F);
        logoView.setUserData(this);
    }

    /**
     * Moves focus one item left: it places the item just beyond the left edge, drops the rightmost
     * child and inserts the new one at position 0, so the window size never changes. Example with
     * 10 items and currentIndex 0: carouselIndex = 0 - 3 - 1 = -4, dataIndex = ((-4 % 10) + 10) %
     * 10 = 6, placed at x = -4 * 315 = -1260.
     */
    private void shiftLeftAnimated(int steps, boolean animate) {
        int count = adapter.getCount();
        int carouselIndex = (currentIndex - halfVisibleCount) - 1;
        // wrap the logical index into the adapter's range
        int dataIndex = ((carouselIndex % count) + count) % count;
        Actor child = adapter.getItem(dataIndex);
        child.setSecondaryData(new ItemInfo(this, carouselIndex * itemSpacing, carouselIndex, dataIndex));
        child.setPosition(carouselIndex * itemSpacing, 0.0F, 0.0F);
        removeChild(getChildCount() - 1);
        addChild(0, child);
        currentIndex--;
        // updateItems treats rawValue + currentIndex * itemSpacing as the distance from rest, so
        // the target follows the new currentIndex.
        scroller.startAnimation(-currentIndex, 1, focusScale, true, true);
        Engine.getInstance().requestRender();
        // After the shift the middle child, index 3 of 7, is the new focus.
        Actor aCenterActor = getChild(getChildCount() / 2);
        aCenterActor.activate();
    }

    /**
     * Same window shift as shiftLeftAnimated without restarting the scroller; updateItems uses it
     * while a drag or fling already drives the scroller, so that motion is left alone.
     */
    private void shiftLeft(int steps, boolean animate) {
        int count = adapter.getCount();
        int carouselIndex = (currentIndex - halfVisibleCount) - 1;
        int dataIndex = ((carouselIndex % count) + count) % count;
        Actor child = adapter.getItem(dataIndex);
        child.setSecondaryData(new ItemInfo(this, carouselIndex * itemSpacing, carouselIndex, dataIndex));
        child.setPosition(carouselIndex * itemSpacing, 0.0F, 0.0F);
        removeChild(getChildCount() - 1);
        addChild(0, child);
        currentIndex--;
        Engine.getInstance().requestRender();
        Actor aCenterActor = getChild(getChildCount() / 2);
        aCenterActor.activate();
    }

    /**
     * Mirror of shiftLeftAnimated: the item at currentIndex + 4 is appended and child 0 removed.
     * Unlike shiftLeftAnimated it does not call requestRender.
     */
    private void shiftRightAnimated(int steps, boolean animate) {
        int count = adapter.getCount();
        int carouselIndex = (currentIndex + halfVisibleCount) + 1;
        int dataIndex = ((carouselIndex % count) + count) % count;
        Actor child = adapter.getItem(dataIndex);
        child.setSecondaryData(new ItemInfo(this, carouselIndex * itemSpacing, carouselIndex, dataIndex));
        child.setPosition(carouselIndex * itemSpacing, 0.0F, 0.0F);
        removeChild(0);
        addChild(child);
        currentIndex++;
        scroller.startAnimation(-currentIndex, 1, focusScale, true, true);
        Actor aCenterActor = getChild(getChildCount() / 2);
        aCenterActor.activate();
    }

    /**
     * Mirror of shiftLeft: recycles child 0 to the right end without touching the scroller.
     */
    private void shiftRight(int steps, boolean animate) {
        int count = adapter.getCount();
        int carouselIndex = (currentIndex + halfVisibleCount) + 1;
        int dataIndex = ((carouselIndex % count) + count) % count;
        Actor child = adapter.getItem(dataIndex);
        child.setSecondaryData(new ItemInfo(this, carouselIndex * itemSpacing, carouselIndex, dataIndex));
        child.setPosition(carouselIndex * itemSpacing, 0.0F, 0.0F);
        removeChild(0);
        addChild(child);
        currentIndex++;
        Actor aCenterActor = getChild(getChildCount() / 2);
        aCenterActor.activate();
    }

    /**
     * Returns true while fewer than interval ms have passed since the last accepted call. Only an
     * accepted call updates lastCheckTime, so a burst lets one call through per interval: 50 ms
     * for scrolls, 100 ms for key downs, on one shared clock.
     */
    private boolean isThrottled(float interval) {
        boolean result;
        if (System.currentTimeMillis() - lastCheckTime < interval) {
            result = true;
        } else {
            lastCheckTime = System.currentTimeMillis();
            result = false;
        }

        return result;
    }

    /**
     * Per-frame layout used in state 0. While the scroller moves, it recycles a child whenever the
     * offset from the current item passes half a spacing, then places each child at its offset
     * plus the scroll value. Afterwards every child is updated, the center one last.
     */
    private void updateItems() {
        int i = getChildCount();
        int ci = getChildCount() / 2;
        Actor aCenterActor = getChild(ci);
        if (scroller.isAnimating()) {
            if (scroller.getState() == 4) {
                // With spacing 315, a position above 157.5 shifts left and one below -157.5 shifts
                // right, so there is at most one shift per frame.
                float itemPosition = scroller.getRawValue() + (currentIndex) * itemSpacing;
                if (itemPosition > ((float) (1 * itemSpacing)) / 2.0F) {
                    shiftLeft(-1, false);
                } else if (itemPosition < (-(float) (1 * itemSpacing)) / 2.0F) {
                    shiftRight(1, false);
                }
            } else if (scroller.getState() == 5) {
                float itemPosition = scroller.getRawValue() + (currentIndex) * itemSpacing;
                if (itemPosition > ((float) (1 * itemSpacing)) / 2.0F) {
                    shiftLeft(-1, false);
                } else if (itemPosition < (-(float) (1 * itemSpacing)) / 2.0F) {
                    shiftRight(1, false);
                } else {
                    aCenterActor.activate();
                }
            } else if (scroller.getState() == 6) {
                // State 6 restarts the scroller toward -currentIndex with half of focusScale.
                scroller.startAnimation(-currentIndex, 1, focusScale / 2.0F, true, true);
            }

            // items far from the center are spread out further
            for (int index = 0; index < i; index++) {
                Actor item = getChild(index);
                ItemInfo info = (ItemInfo) item.getSecondaryData();
                // With 7 children the middle is 3, so only indexes 0 and 6 get their x multiplied
                // by 1.32.
                if (index >= (i / 2 + 3) || index <= ((i / 2) - 3)) {
                    item.setPosition((info.offset + scroller.getRawValue()) * 1.32F, 0.0F, 0.0F);
                } else {
                    item.setPosition(info.offset + scroller.getRawValue(), 0.0F, 0.0F);
                }
            }

        }

        for (int index = 0; index < getChildCount(); index++) {
            if (index != ci) {
                getChild(index).update();
            }
        }

        aCenterActor.update();
    }

    @Override
    protected void updateChildren() {
        // Non-zero states draw the children through the base class inside a pushed matrix, so the
        // scattered boards render without the strip layout.
        if (MainAnimationController.state != 0) {
            Engine.GlRenderer.pushMatrix();
            super.updateChildren();
            Engine.GlRenderer.popMatrix();
        } else {
            updateItems();
        }
    }

    public void activateCenter() {
        Actor centerActor = getChild(getChildCount() / 2);
        // Guards against an empty container, for example before any adapter is set.
        if (centerActor != null) {
            centerActor.activate();
        }
    }

    /**
     * Rebuilds the window around logical index 0: the children take logical indexes -3 to 3,
     * mapped into the adapter's range; with 5 items, -3 maps to 2. With zero items the modulo
     * throws ArithmeticException.
     */
    public void setAdapter(Panel adapter) {
        removeAll();
        this.adapter = adapter;
        this.adapter.setOwner(this);
        currentIndex = 0;
        int count = this.adapter.getCount();
        for (int carouselIndex = 0; carouselIndex < visibleCount; carouselIndex++) {
            int logicalIndex = carouselIndex - halfVisibleCount;
            int dataIndex = ((logicalIndex % count) + count) % count;
            Actor child = this.adapter.getItem(dataIndex);
            child.setSecondaryData(new ItemInfo(this, logicalIndex * itemSpacing, logicalIndex, dataIndex));
            super.addChild(child);
        }

        scroller = new AnimatedValue(0, itemSpacing);
        scroller.animateTo(-currentIndex);
        Actor centerActor = getChild(getChildCount() / 2);
        centerActor.activate();
    }

    public void setAdapter(Panel adapter, int focusIndex) {
        currentIndex = focusIndex;
        removeAll();
        this.adapter = adapter;
        this.adapter.setOwner(this);
        int count = this.adapter.getCount();
        // A focus index past the last item is clamped to count - 1; a negative one is not clamped
        // but still wraps through the modulo. Example: focusIndex 12 with 10 items gives
        // currentIndex 9 and logical indexes 6 to 12, which are data indexes 6, 7, 8, 9, 0, 1, 2.
        if (currentIndex > this.adapter.getCount() - 1) {
            currentIndex = this.adapter.getCount() - 1;
        }

        for (int carouselIndex = 0; carouselIndex < visibleCount; carouselIndex++) {
            int logicalIndex = (currentIndex + carouselIndex) - halfVisibleCount;
            int dataIndex = ((logicalIndex % count) + count) % count;
            Actor child = this.adapter.getItem(dataIndex);
            child.setSecondaryData(new ItemInfo(this, logicalIndex * itemSpacing, logicalIndex, dataIndex));
            super.addChild(child);
        }

        scroller = new AnimatedValue(-currentIndex, itemSpacing);
        scroller.setValueImmediately(-currentIndex);
        Actor centerActor = getChild(getChildCount() / 2);
        centerActor.activate();
    }

    /**
     * Each accepted event moves at most two items: dy is clamped to [-2, 2] and the loop runs
     * while i < dy, so 0.5 shifts once and 1.5 twice. Throttled events return true without moving
     * anything.
     */
    @Override
    public boolean onScroll(float dy) {
        boolean result = false;
        // Puts the carousel back from any offset left by the idle animation, such as the z of
        // -1080 set at start-up.
        setPosition(0.0F, 0.0F, 0.0F);
        if (isThrottled(50F)) {
            result = true;
        } else if (dy > 0.0F) {
            if (dy > 2.0F) {
                dy = 2.0F;
            }
            for (int i = 0; i < dy; i++) {
                shiftRightAnimated(1, false);
            }
            result = true;
        } else if (dy < 0.0F) {
            if (dy < -2.0F) {
                dy = -2.0F;
            }
            for (int i = 0; i < (-dy); i++) {
                shiftLeftAnimated(-1, false);
            }
            result = true;
        } else {
            result = super.onScroll(dy);
        }
        return result;
    }

    /**
     * When the focused view is not one of this carousel's children, the base class handles the
     * key. Otherwise left and right shift one item, up calls host.resetSearch and down calls
     * host.showSelected.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean result = true;
        if (parent != null && getChildren().indexOf(parent.getFocusView().getTarget()) == -1) {
            result = super.handleKeyEvent(event);
        } else {
            // Up events skip the throttle and never touch lastCheckTime.
            // Down events within 100 ms are consumed and ignored.
            boolean dispatched = event.getAction() == KeyEvent.ACTION_DOWN;
            if (!dispatched || !isThrottled(100F)) {
                boolean catchup = false;
                // catchup is true when the scroller lags the current item by three spacings (945)
                // or more; it is passed to the shift methods as their animate flag.
                if (Math.abs(currentIndex * itemSpacing + scroller.getRawValue()) >= itemSpacing * 3) {
                    catchup = true;
                }
                // on key up the cases fall through to the default handling
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (dispatched) {
                            setPosition(0.0F, 0.0F, 0.0F);
                            shiftRightAnimated(1, catchup);
                            break;
                        }

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (dispatched) {
                            setPosition(0.0F, 0.0F, 0.0F);
                            shiftLeftAnimated(-1, catchup);
                            break;
                        }

                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (dispatched) {
                            navigationStep = 0;
                            host.resetSearch();
                            break;
                        }

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (dispatched) {
                            navigationStep = 0;
                            host.showSelected();
                            break;
                        }

                    default:
                        result = super.handleKeyEvent(event);
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return super.handleTouchEvent(event);
    }

    /**
     * Starts the idle animation. Each of the n boards is disabled, hidden and animated to a point
     * on a circle of radius 1080 at angle ix * 2π/n, with random rotations of up to 720 degrees on
     * X and Y and 2160 on Z. With 7 boards, board 1 goes to about (844, 673). The carousel's own
     * spin speeds are drawn from [-0.3, 0.3).
     */
    public void scatterItems() {
        spinSpeedX = (float) Math.random() * 0.6F - 0.3F;
        spinSpeedY = (float) Math.random() * 0.6F - 0.3F;
        spinSpeedZ = (float) Math.random() * 0.6F - 0.3F;
        spinStates.clear();
        float alpha = 0.0F;
        // The constant is 2π, so the boards are spaced evenly around the circle.
        float delta = (float) (6.2831853071795862D / getChildCount());
        for (int ix = 0; ix < getChildCount(); ix++) {
            BoardGroup aBoard = (BoardGroup) getChild(ix);
            aBoard.setEnabled(false);
            aBoard.setBoardVisible(false, 0);
            float angle = alpha + ix * delta;
            float x = (float) (1080F * Math.sin(angle));
            float y = (float) (Math.cos(angle) * 1080F);
            float angleX = (float) (Math.random() * 360D * 2D);
            float angleY = (float) (Math.random() * 360D * 2D);
            float angleZ = (float) (Math.random() * 360D * 6D);
            // The SpinState starts at the same angles the board animates to, so updateSpin
            // continues from there.
            spinStates.add(new SpinState(this, angleX, angleY, angleZ));
            aBoard.startPositionAnimation(x, y, 0.0F, 1, 0.2F, false, true);
            aBoard.startScaleAnimation(1.0F, 1.0F, 1.0F, 1, 0.2F, false, true);
            aBoard.startRotationAnimation(angleX, angleY, angleZ, 1, 0.2F, false, true);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Key downs are swallowed until the idle animation has given way to the layout.
        if (event.getAction() == KeyEvent.ACTION_DOWN && host.wakeFromIdle()) {
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Tracks a drag. Each move feeds the horizontal change since the previous event to the
     * scroller. Once the summed movement passes DisplayConfig.dpiY the gesture counts as a drag,
     * and later events no longer reach the children. Up or cancel ends the drag with endDrag(0.98)
     * only if a move happened.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        // Until the idle animation has given way to the layout, every touch event is consumed untracked.
        if (!host.wakeFromIdle()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchMode = dragStatePressed;
                lastDeltaX = 0.0F;
                lastDeltaY = 0.0F;
                touchDownX = event.getX();
                touchDownY = event.getY();
                totalDragX = 0;
                totalDragY = 0;
                hasDragged = false;
                // While the scroller is in state 5 or 6, a press is consumed instead of reaching
                // the children.
                if (scroller.getState() == 5 || scroller.getState() == 6) {
                    result = true;
                } else {
                    result = super.dispatchTouchEvent(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaX = event.getX() - touchDownX;
                float deltaY = event.getY() - touchDownY;
                // a change of direction restarts the drag tracking
                if (lastDeltaX * deltaX < 0.0F) {
                    scroller.resetDrag();
                }
                if (lastDeltaY * deltaY < 0.0F) {
                    scroller.resetDrag();
                }
                lastDeltaX = deltaX;
                lastDeltaY = deltaY;
                // touchDownX moves to the latest point on each move, so this sums per-event
                // deltas; the int cast drops each event's fraction.
                totalDragX = (int) (totalDragX + lastDeltaX);
                totalDragY = (int) (totalDragY + lastDeltaY);
                if (Math.abs(totalDragX) > DisplayConfig.dpiY) {
                    hasDragged = true;
                }
                scroller.addDrag(lastDeltaX);
                invalidate();
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchMode = dragStateMoving;
                if (hasDragged) {
                    result = true;
                } else {
                    result = super.dispatchTouchEvent(event);
                }
            } else {
                // Every action other than down or move ends here, cancel included.
                if (touchMode == dragStateMoving) {
                    scroller.endDrag(0.98F);
                    invalidate();
                }
                touchMode = dragStateIdle;
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (hasDragged) {
                    result = true;
                } else {
                    result = super.dispatchTouchEvent(event);
                }
            }
        }
        return result;
    }

    /**
     * Applies one SpinState step to each child in order. If no states exist yet, resetItems builds
     * them first, which also snaps the boards onto the circle.
     */
    public void updateSpin() {
        if (spinStates.size() == 0) {
            resetItems();
        }
        for (int i = 0; i < spinStates.size(); i++) {
            Actor aItem = getChild(i);
            SpinState aState = (SpinState) spinStates.get(i);
            aState.advance();
            aItem.setRotation(aState.angleX, aState.angleY, aState.angleZ);
        }

    }

    /**
     * Moves focus to the given child one shift per step toward its logical index; index 2 while
     * currentIndex is 0 means two shiftRightAnimated calls. v must carry an ItemInfo, as every
     * child placed by setAdapter or a shift does.
     */
    public void scrollToItem(Actor v) {
        int logicalIndex = ((ItemInfo) v.getSecondaryData()).index;
        int delta = logicalIndex - currentIndex;
        if (delta > 0) {
            for (int i = 0; i < delta; i++) {
                shiftRightAnimated(1, false);
            }

        } else if (delta < 0) {
            for (int i = 0; i < -delta; i++) {
                shiftLeftAnimated(-1, false);
            }

        }
    }

    /**
     * Same circle layout as scatterItems but applied at once, plus a random starting rotation in
     * [0, 360) on each axis for the whole carousel. The MainAnimationController constructor uses
     * it so the scene opens already in the idle layout.
     */
    public void resetItems() {
        spinStates.clear();
        angleX = (float) Math.random() * 360F;
        angleY = (float) Math.random() * 360F;
        angleZ = (float) Math.random() * 360F;
        spinSpeedX = (float) Math.random() * 0.6F - 0.3F;
        spinSpeedY = (float) Math.random() * 0.6F - 0.3F;
        spinSpeedZ = (float) Math.random() * 0.6F - 0.3F;
        setRotation(angleX, angleY, angleZ);
        float alpha = 0.0F;
        float delta = (float) (6.2831853071795862D / getChildCount());
        for (int ix = 0; ix < getChildCount(); ix++) {
            BoardGroup aBoard = (BoardGroup) getChild(ix);
            aBoard.setEnabled(false);
            aBoard.setBoardVisible(false, 0);
            float angle = ix * delta + alpha;
            float x = (float) (1080F * Math.sin(angle));
            float y = (float) (1080F * Math.cos(angle));
            float angleX = (float) (Math.random() * 360D * 2D);
            float angleY = (float) (Math.random() * 360D * 2D);
            float angleZ = (float) (Math.random() * 360D * 6D);
            spinStates.add(new SpinState(this, angleX, angleY, angleZ));
            aBoard.setPosition(x, y, 0.0F);
            aBoard.setScale(1.0F, 1.0F, 1.0F);
            aBoard.setRotation(angleX, angleY, angleZ);
        }
    }

    @Override
    public boolean onFling(float velocity) {
        boolean result;
        // Flings are swallowed until the idle animation has given way to the layout.
        if (host.wakeFromIdle()) {
            result = true;
        } else {
            result = super.onFling(velocity);
        }
        return result;
    }

    /**
     * Reverse of scatterItems: over 0.4 it animates each board to its strip position, with the
     * same 1.32 spread for the outer two as updateItems, and its rotation back to zero. The boards
     * stay disabled until restoreItems runs.
     */
    public void animateToLayout() {
        int i = getChildCount();
        for (int index = 0; index < getChildCount(); index++) {
            BoardGroup aBoard = (BoardGroup) getChild(index);
            ItemInfo info = (ItemInfo) aBoard.getSecondaryData();
            if (index >= (i / 2 + 3) || index <= ((i / 2) - 3)) {
                aBoard.startPositionAnimation((info.offset + scroller.getRawValue()) * 1.32F, 0.0F, 0.0F, 1, 0.4F, true, true);
            } else {
                aBoard.startPositionAnimation(info.offset + scroller.getRawValue(), 0.0F, 0.0F, 1, 0.4F, true, true);
            }
            aBoard.startRotationAnimation(0.0F, 0.0F, 0.0F, 1, 0.4F, true, true);
        }
    }

    /**
     * Called by AnimationEndListener once the return animation ends, undoing the disable and hide
     * done when scattering.
     */
    public void restoreItems() {
        for (int i = 0; i < getChildCount(); i++) {
            BoardGroup aBoard = (BoardGroup) getChild(i);
            aBoard.setEnabled(true);
            aBoard.setBoardVisible(true, 0);
        }
    }

    /**
     * Returns the adapter index of the middle child, not its logical index.
     */
    public int getCenterItemIndex() {
        Actor centerView = getChild(getChildCount() / 2);
        ItemInfo info = (ItemInfo) centerView.getSecondaryData();
        return info.adapterIndex;
    }

    /**
     * Advances the scroller each frame and keeps invalidating while it animates. In state 3 it
     * adds the spin speeds to the carousel's own angles, wrapping with % 360, so each axis turns
     * by less than 0.3 degrees per frame. It then steps every board's SpinState.
     */
    @Override
    protected void prepareUpdate() {
        super.prepareUpdate();
        scroller.update(this);
        if (scroller.isAnimating()) {
            invalidate();
        }
        if (MainAnimationController.state != 0 && MainAnimationController.state == 3) {
            angleX += spinSpeedX;
            angleX %= 360F;
            angleY += spinSpeedY;
            angleY %= 360F;
            angleZ += spinSpeedZ;
            angleZ %= 360F;
            host.carousel.setRotation(angleX, angleY, angleZ);
            host.carousel.updateSpin();
            host.carousel.invalidate();
        }
    }
}
