/*
 * Shows a vertically scrolling grid of columns per row while building only visibleRows rows at a
 * time, centred on rowOffset. Children stay in row order: appendRow and prependRow drop the row
 * leaving one end and build the row entering the other, keeping itemMap in step. Keys, scroll
 * steps and child changes move currentIndex through those methods, then scrollToCurrent animates
 * scroller. Touch drags feed scroller directly, and handleFling, run from updateChildren, shifts
 * rows as the scroll value drifts past half a row. setAdapter must run first, since it creates
 * scroller.
 */
package com.evnozo.carousel;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.animation.AnimatedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Scrollable grid that supports pagination, drag-scrolling and keyboard
 * navigation.
 */
public class PagedGrid extends Widget {
    /**
     * touchState values: STATE_DRAG on touch down, STATE_IDLE once a move arrives, STATE_SETTLE
     * after release.
     */
    protected static int STATE_IDLE = 0;
    protected static int STATE_DRAG = 1;
    protected static int STATE_SETTLE = 2;
    public static float FLING_FACTOR = 0.45f;

    /**
     * Asked for items by index, including the negative indices setAdapter builds.
     */
    protected Panel adapter;

    protected int itemWidth = 305;
    protected int itemHeight = 275;
    protected boolean smoothScroll = true;
    protected boolean instantSnap = true;
    protected int visibleRows = 5;
    /**
     * Rows built on each side of rowOffset, 2 for the default 5.
     */
    protected int halfRows = visibleRows / 2;
    /**
     * Rows kept clear at each end when choosing the scroll target.
     */
    protected int edgeMargin = 1;
    protected int columns = 5;
    /**
     * Row the built window is centred on; rows rowOffset - halfRows to rowOffset + halfRows exist
     * as children.
     */
    protected int rowOffset = 0;
    protected boolean snapEnabled = false;
    /**
     * Maps item index to actor for built rows only, so lookups outside the window return null.
     */
    protected Map itemMap = new HashMap();
    protected int currentIndex;
    protected int touchState;
    /**
     * Set once a drag's vertical travel passes DisplayConfig.dpiY and kept until the next touch
     * down.
     */
    private boolean moved;
    protected float deltaX;
    protected float deltaY;
    protected float lastY;
    protected float lastX;
    /**
     * Passed to scroller.endDrag on release.
     */
    private float DAMPING = 0.93f;
    /**
     * Created in setAdapter; its targets are in rows while its raw value is compared against rows
     * times itemHeight.
     */
    protected AnimatedValue scroller;
    protected int pageCount;
    /**
     * Time of the last call isThrottled let through.
     */
    protected long lastTapTime;
    protected OnPositionListener positionListener;
    protected OnPageListener pageListener;
    /**
     * Summed as ints after each move, so each step's fraction is dropped.
     */
    protected int totalX;
    protected int totalY;

    public PagedGrid() {
        touchState = STATE_SETTLE;
    }

    /**
     * Shifts the window down one row: the first columns children, the top row, are removed and the
     * row just below the window is built at the end. Call before incrementing rowOffset; with
     * rowOffset 2 and halfRows 2 the new row is 5, the bottom of window 1..5 for rowOffset 3.
     */
    private void appendRow() {
        adapter.getCount();

        for (int i = 0; i < columns; i++) {
            // The anchor's right field is the item index, the itemMap key.
            FloatRect anchor = (FloatRect) removeChild(0).getSecondaryData();
            itemMap.remove(Integer.valueOf(anchor.right));
        }

        float startX = computeStartOffset();
        int nextRow = rowOffset + halfRows + 1;

        for (int col = 0; col < columns; col++) {
            int itemIndex = columns * nextRow + col;
            Actor element = createItem(col, nextRow, itemIndex, startX);
            itemMap.put(itemIndex, element);
            super.addChild(element);
        }

    }

    /**
     * Animates scroller to rowOffset clamped so edgeMargin rows stay at each end, then notifies
     * both listeners. With 23 items in 5 columns there are 5 rows, so targets are held to 1..3 and
     * rowOffset 4 snaps to 3.
     */
    private void snapToPage() {
        int total = adapter.getCount();
        int pageCount = 0;

        if (total % columns == 0) {
            pageCount = total / columns;
        } else {
            pageCount = total / columns + 1;
        }

        int targetPage = rowOffset;

        // Too few rows to clamp both ends, so the target is just edgeMargin.
        if (pageCount < edgeMargin * 2 + 1) {
            targetPage = edgeMargin;
        } else {
            if (targetPage <= edgeMargin) {
                targetPage = edgeMargin;
            } else if (targetPage >= pageCount - edgeMargin - 1) {
                targetPage = pageCount - edgeMargin - 1;
            }
        }

        // More than 1.5 rows away uses a different speed and final flag than a short snap.
        if (Math.abs(itemHeight * targetPage - scroller.getRawValue()) > 1.5F * (float) itemHeight) {
            scroller.startAnimation(targetPage, 1, 0.15F, true, false);
        } else {
            scroller.startAnimation(targetPage, 1, 0.2F, true, true);
        }

        if (positionListener != null) {
            positionListener.onPositionChanged(rowOffset);
        }

        if (pageListener != null) {
            pageListener.onPageChanged(targetPage);
        }
    }

    /**
     * While scroller animates, moves each child to its anchor y plus the scroll value and hides
     * children whose index is below 0 or at or past the count, such as the negative rows
     * setAdapter builds.
     */
    private void updateItemPositions() {
        if (scroller.isAnimating()) {
            float offset = scroller.getRawValue();
            int total = adapter.getCount();

            for (int i = 0; i < this.getChildCount(); i++) {
                Actor element = this.getChild(i);
                FloatRect anchor = (FloatRect) element.getSecondaryData();

                if (anchor.right >= 0 && anchor.right < total) {
                    element.setPosition(anchor.left, anchor.top + offset, 0);
                } else {
                    element.setVisible(false);
                }
            }

        }
    }

    /**
     * Moves focus up one row; resetScroll true skips scrollToCurrent so handleFling can shift rows
     * without restarting the animation it follows.
     */
    private void moveBackRow(boolean resetScroll) {
        if (currentIndex - columns >= 0) {
            currentIndex -= columns;

            if (rowOffset > 0) {
                // prependRow reads rowOffset before the decrement to find the entering row.
                prependRow();
                rowOffset--;

                if (!resetScroll) {
                    scrollToCurrent();
                }
            }

            ((Actor) itemMap.get(currentIndex)).activate();
        }
    }

    private void moveForwardRow(boolean immediate) {
        // scroll forward, move below
        int itemCount = adapter.getCount();
        // Number of rows, the ceiling of itemCount over columns.
        int maxPages = 0;

        if (itemCount % columns == 0) {
            maxPages = itemCount / columns;
        } else {
            maxPages = itemCount / columns + 1;
        }

        // Strict test: with 23 items in 5 columns and focus on 17 this branch is skipped, since 22
        // is not below 22.
        if (currentIndex + columns < itemCount - 1) {
            currentIndex += columns;

            if (rowOffset < -1 + maxPages) {
                appendRow();
                rowOffset++;

                if (!immediate) {
                    scrollToCurrent();
                }
            }

            ((Actor) itemMap.get(currentIndex)).activate();
        } else {
            int curPage;

            // Zero-based row of currentIndex once decremented below: index 17 gives ceil(18 / 5) -
            // 1 = 3.
            if ((currentIndex + 1) % columns == 0) {
                curPage = (currentIndex + 1) / columns;
            } else {
                curPage = (currentIndex + 1) / columns + 1;
            }
            curPage--;
            // Not yet on the last row, so focus jumps to the last item: with 23 items it goes from
            // 17 to 22. On the last row nothing happens.
            if (curPage != maxPages - 1) {
                currentIndex = itemCount - 1;

                if (rowOffset < -1 + maxPages) {
                    appendRow();
                    rowOffset++;

                    if (!immediate) {
                        scrollToCurrent();
                    }
                }

                ((Actor) itemMap.get(currentIndex)).activate();
            }

        }
    }

    /**
     * Returns true within f milliseconds of the last accepted call; only accepted calls reset the
     * time, so rapid calls do not keep extending the wait.
     */
    private boolean isThrottled(float f) {
        if (System.currentTimeMillis() - lastTapTime < f) {
            return true;
        } else {
            lastTapTime = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Mirror of appendRow: drops the last columns children, the bottom row, and builds row
     * rowOffset - halfRows - 1 at the front. Columns are inserted at 0 from last to first so the
     * new row ends in ascending order.
     */
    private void prependRow() {
        adapter.getCount();

        for (int i = 0; i < columns; i++) {
            FloatRect anchor = (FloatRect) removeChild(
                    this.getChildCount() - 1).getSecondaryData();
            itemMap.remove(Integer.valueOf(anchor.right));
        }

        float left = computeStartOffset();
        int newRow = rowOffset - halfRows - 1;

        for (int col = columns - 1; col >= 0; col--) {
            int index = columns * newRow + col;
            Actor item = createItem(col, newRow, index, left);
            itemMap.put(index, item);
            super.addChild(0, item);
        }

    }

    @Override
    protected void updateChildren() {
        // handleFling may shift rows and change currentIndex, so it runs before positions are
        // applied and the focus is looked up.
        handleFling();
        updateItemPositions();
        Actor target = (Actor) itemMap.get(currentIndex);

        // The focused item is skipped here and updated after all others.
        for (int i = 0; i < getChildCount(); i++) {
            Actor child = getChild(i);
            if (child != target) {
                child.update();
            }
        }

        if (target != null) {
            target.update();
        }

    }

    /**
     * Places an item at column col and row row, with later rows lower as y falls. With 5 columns
     * of 305, startX is -610, so column 4 sits at 610, and row 2 is at y -550.
     */
    protected Actor createItem(int col, int row, int index, float startX) {
        Actor actor = adapter.getItem(index);
        actor.setPostUpdateListener(firstListener);
        actor.setAfterUpdateListener(secondListener);
        actor.setSecondaryData(new FloatRect(this,
                (float) (col * itemWidth) + startX, -row * itemHeight, col,
                row, index));
        actor.setPosition((float) (col * itemWidth) + startX, -row * itemHeight,
                0);
        return actor;
    }

    protected void selectNext() {
        int total = adapter.getCount();

        if (currentIndex < total - 1) {
            currentIndex++;
            // Stepping from the end of a row to the start of the next, e.g. 4 to 5 with 5 columns,
            // shifts the window down unless it already holds the last row.
            if (currentIndex % columns == 0) {
                int pageCount = 0;

                if (total % columns == 0) {
                    pageCount = total / columns;
                } else {
                    pageCount = total / columns + 1;
                }

                if (rowOffset < -1 + pageCount) {
                    appendRow();
                    rowOffset++;
                    scrollToCurrent();
                }
            }

            ((Actor) itemMap.get(currentIndex)).activate();
        }
    }

    protected void selectPrevious() {
        if (currentIndex > 0) {
            currentIndex--;
            // Crossing back from a row's start to the previous row's end, e.g. 5 to 4, shifts the
            // window up.
            if (currentIndex % columns == columns - 1 && rowOffset > 0) {
                prependRow();
                rowOffset--;
                scrollToCurrent();
            }

            ((Actor) itemMap.get(currentIndex)).activate();
        }
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    /**
     * Resets state and builds visibleRows rows centred on row 0, so with the defaults rows -2 to 2
     * and indices -10 to 14 are requested. Columns and item sizes are read while building, so set
     * them first.
     */
    public void setAdapter(Panel panel) {
        itemMap.clear();
        removeAll();
        this.adapter = panel;
        adapter.setOwner(this);
        rowOffset = 0;
        scroller = new AnimatedValue(1, itemHeight);
        // Starts the scroll at row 1, the lowest target the non-snap clamp in scrollToCurrent
        // gives.
        scroller.startAnimation(1.0F, 1, 1.0F, true, false);
        // An empty panel leaves no children; currentIndex and pageCount keep their old values.
        if (adapter.getCount() == 0) {
            return;
        }

        float startX = computeStartOffset();

        for (int rowIndex = 0; rowIndex < visibleRows; rowIndex++) {
            int row = rowIndex - halfRows;

            for (int col = 0; col < columns; col++) {
                int itemIndex = columns * row + col;
                Actor item = createItem(col, row, itemIndex, startX);

                if (itemIndex == 0) {
                    item.activate();
                }

                itemMap.put(itemIndex, item);
                super.addChild(item);
            }
        }

        pageCount = adapter.getCount() % columns == 0 ? adapter.getCount()
                / columns : adapter.getCount() / columns + 1;
        currentIndex = 0;
    }

    @Override
    public boolean onScroll(float delta) {
        // Calls within 100 ms of the last accepted one are consumed without moving.
        if (isThrottled(100.0F)) {
            return true;
        } else {
            if (delta > 0.0F) {
                // The clamp and the loop make any positive delta move exactly one row up: 0.3 runs
                // the loop once, as does 5.
                if (delta > 1.0F) {
                    delta = 1.0F;
                }

                for (int j = 0; j < delta; j++) {
                    moveBackRow(false);
                }

                return true;
            }

            if (delta < 0.0F) {
                if (delta < -1.0F) {
                    delta = -1.0F;
                }

                for (int i = 0; i < -delta; i++) {
                    moveForwardRow(false);
                }

                return true;
            }

            return super.onScroll(delta);
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean keyDown = (event.getAction() == KeyEvent.ACTION_DOWN);

        // With no children and a parent, every key goes to the base handler.
        if (parent != null && this.getChildCount() == 0) {
            return super.handleKeyEvent(event);
        }

        // Only key-down is consumed; key-up for these keys falls through to the base handler.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (keyDown) {
                    selectNext();
                    return true;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (keyDown) {
                    selectPrevious();
                    return true;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (keyDown) {
                    moveForwardRow(false);
                    return true;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (keyDown) {
                    moveBackRow(false);
                    return true;
                }

                break;
        }

        return super.handleKeyEvent(event);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return super.handleTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any action other than down and move ends the drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchState = STATE_DRAG;
            deltaX = 0.0F;
            deltaY = 0.0F;
            lastX = event.getX();
            lastY = event.getY();
            totalX = 0;
            totalY = 0;
            moved = false;

            // While scroller is in state 5 or 6 the down is consumed and children never see it.
            if (scroller.getState() == 5 || scroller.getState() == 6) {
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float deltaX = x - lastX;
            float deltaY = y - lastY;

            // The locals shadow the fields, so this.deltaY still holds the previous move's delta;
            // a negative product means the finger reversed.
            if (this.deltaY * deltaY < 0.0F) {
                scroller.resetDrag();
            }

            this.deltaX = deltaX;
            this.deltaY = deltaY;
            totalX = (int) (totalX + this.deltaX);
            totalY = (int) (totalY + this.deltaY);

            if (Math.abs(totalY) > DisplayConfig.dpiY) {
                moved = true;
            }
            // Negated so dragging up raises the scroll value, which moves rows up in
            // updateItemPositions.
            scroller.addDrag(-deltaY);
            invalidate();
            lastX = event.getX();
            lastY = event.getY();

            if (deltaX > 0.0F) {
                ;
            }

            touchState = STATE_IDLE;

            // Once a drag is recognised, events stop here and engine message 9 is sent.
            if (moved) {
                Engine.getInstance().sendMessage(9, null);
                return true;
            }
        } else {
            // Only a release after at least one move hands the drag to endDrag.
            if (touchState == STATE_IDLE) {
                scroller.endDrag(DAMPING);
                invalidate();
            }

            touchState = STATE_SETTLE;
            lastX = event.getX();
            lastY = event.getY();

            if (moved) {
                Engine.getInstance().sendMessage(9, null);
                return true;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public void setInstantSnap(boolean instantSnap) {
        this.instantSnap = instantSnap;
    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    /**
     * Chooses a target row for scroller, animates to it and notifies both listeners with rowOffset
     * and the target.
     */
    protected void scrollToCurrent() {
        int targetPage;

        if (snapEnabled) {
            int math = Math.round(scroller.getTargetValue());
            if (math < edgeMargin) {
                targetPage = edgeMargin;
            } else if (rowOffset - math < -edgeMargin) {
                targetPage = math - 1;
            } else if (rowOffset - math > edgeMargin) {
                targetPage = math + 1;
            } else {
                targetPage = math;
            }

            int pageCount = getPageCount();

            if (pageCount < edgeMargin * 2 + 1) {
                // no snapping
            } else {
                if (targetPage < edgeMargin) {
                    targetPage = edgeMargin;
                } else if (targetPage >= pageCount - edgeMargin - 1) {
                    targetPage = pageCount - edgeMargin - 1;
                }
            }

            if (Math.abs(itemHeight * targetPage - scroller.getRawValue()) > 1.5F * (float) itemHeight) {
                scroller.startAnimation(targetPage, 1, 0.5F, smoothScroll, false);
            } else {
                scroller.startAnimation(targetPage, 1, 0.7F, smoothScroll, instantSnap);
            }
        } else {
            int scrollSize = 0;

            if (adapter.getCount() % columns == 0) {
                scrollSize = adapter.getCount() / columns;
            } else {
                scrollSize = adapter.getCount() / columns + 1;
            }
            targetPage = rowOffset;

            // Clamps to 1..rows - 2: with 5 rows, rowOffset 0 gives 1, 4 gives 3, and 2 stays 2.
            if (targetPage <= 1) {
                targetPage = 1;
            } else if (targetPage >= scrollSize - 1) {
                targetPage = scrollSize - 2;
            } else {
                targetPage = rowOffset;
            }
            // The distance test uses rowOffset, not the clamped target.
            if (Math.abs(rowOffset * itemHeight - scroller.getRawValue()) > 1.5F * (float) itemHeight) {
                scroller.startAnimation(targetPage, 1, 0.5F, smoothScroll, false);
            } else {
                scroller.startAnimation(targetPage, 1, 0.7F, smoothScroll, instantSnap);
            }
        }

        if (positionListener != null) {
            positionListener.onPositionChanged(rowOffset);
        }

        if (pageListener != null) {
            pageListener.onPageChanged(targetPage);
        }
    }

    @Override
    protected void onItemChanged(Actor actor) {
        // Routes a child's change, by its stored index, through selectItem so rows shift as key
        // presses would.
        FloatRect anchor = (FloatRect) actor.getSecondaryData();
        selectItem(anchor.right);
    }

    /**
     * Recomputes and caches the row count, the ceiling of items over columns.
     */
    public int getPageCount() {
        pageCount = adapter.getCount() % columns == 0 ? adapter.getCount()
                / columns : adapter.getCount() / columns + 1;
        return pageCount;
    }

    /**
     * x of column 0 so the columns centre on 0: 5 columns of 305 give -610.
     */
    protected float computeStartOffset() {
        return -((float) (columns - 1)) / 2.0F * (float) itemWidth;
    }

    public void setColumns(int items) {
        columns = items;
    }

    /**
     * While scroller animates, compares the scroll value with rowOffset's row and shifts one row
     * once it is more than half a row off; the row moves get true so they leave the running
     * animation alone.
     */
    protected void handleFling() {
        if (scroller.isAnimating()) {
            float offset;

            if (scroller.getState() == 4) {
                // With itemHeight 275 and rowOffset 3 the row sits at 825; a raw value of 680
                // gives 145, over 137.5, so the window moves up.
                offset = -scroller.getRawValue() + (float) (itemHeight * rowOffset);
                if (offset > (float) (itemHeight * 1) / 2.0F) {
                    moveBackRow(true);
                } else if (offset < -((float) (itemHeight * 1) / 2.0F)) {
                    moveForwardRow(true);
                }

            } else if (scroller.getState() == 5) {
                int total = adapter.getCount();
                int pageCount = 0;

                if (total % columns == 0) {
                    pageCount = total / columns;
                } else {
                    pageCount = total / columns + 1;
                }

                // At the first or last row, state 5 is switched to 6, so a later frame snaps
                // instead.
                if (rowOffset <= 0) {
                    scroller.state = 6;
                    return;
                }

                if (rowOffset >= -1 + pageCount + 0) {
                    scroller.state = 6;
                    return;
                }

                offset = -scroller.getRawValue() + (float) (itemHeight * rowOffset);

                if (offset > (float) (itemHeight * 1) / 2.0F) {
                    moveBackRow(true);
                } else if (offset < -((float) (itemHeight * 1) / 2.0F)) {
                    moveForwardRow(true);
                }

            } else if (scroller.getState() == 6) {
                snapToPage();
            }

        }
    }

    /**
     * Steps one item at a time with selectNext or selectPrevious so each row crossing shifts the
     * window; from 2 to 13 takes 11 steps. Indices past the end clamp to the last item, and an
     * equal index reactivates the focus.
     */
    public void selectItem(int index) {
        if (index > adapter.getCount() - 1) {
            index = adapter.getCount() - 1;
        }

        if (index > currentIndex) {
            int n = index - currentIndex;

            for (int l = 0; l < n; l++) {
                selectNext();
            }
        } else {
            if (index < currentIndex) {
                int m = currentIndex - index;

                for (int k = 0; k < m; k++) {
                    selectPrevious();
                }
            } else {
                Actor item = (Actor) itemMap.get(currentIndex);

                if (item != null) {
                    item.activate();
                }
            }
        }
    }

    public Actor getCurrentItem() {
        return (Actor) itemMap.get(currentIndex);
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    protected void onAttach() {
        // Reads scroller, so setAdapter must come before attaching.
        super.onAttach();
        scroller.update(this);
    }

}
