/*
 * Lays out items from a Panel source as pages of rows × visibleCols cells centred on the origin.
 * showPage rebuilds the children for one page and adds an ItemSlot per child in the same order.
 * nextPage and previousPage step one page, call refreshSlots, then activate a child picked from
 * where the source's fallback item sat. Every page method reads source, so setSource must be
 * called first, and pageCount changes only when showPage runs computePageCount.
 */
package com.evnozo.carousel;

import com.evnozo.Actor;
import com.evnozo.Container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardCarousel extends Container {
    private Panel source;
    private int currentPage;
    private int itemWidth = 230;
    private int itemHeight = 205;
    private int rowSpacing = 13;
    private int startIndex = 0;
    private int centerIndex = rowSpacing / 2;
    private int rows = 2;
    private int visibleCols = 5;
    private HashMap itemMap = new HashMap();
    private int focusIndex = 0;
    private List slots = new ArrayList();
    /**
     * Ceiling of the source count over rows * visibleCols; set only by computePageCount.
     */
    private int pageCount;

    @Override
    protected void updateChildren() {
        super.updateChildren();
    }

    public boolean isFocusedVisible() {
        Actor actor = source.getFallbackItem();
        // Only the first half of the page's cells is checked: 2 rows of 5 give 5, the top row. The
        // cap covers a short last page.
        int count = rows * visibleCols / 2;

        if (count > getChildCount()) {
            count = getChildCount();
        }

        for (int i = 0; i < count; i++) {
            if (getChild(i).equals(actor)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Slot i and child i match because showPage adds them together. This resets the rotation and
     * scale of each.
     */
    public void refreshSlots() {
        for (int i = 0; i < slots.size(); i++) {
            ItemSlot slot = (ItemSlot) slots.get(i);
            Actor actor = getChild(i);
            actor.setRotation(0.2F, 0.0F, 1.0F);
            actor.setScale(1.0F, 1.0F, 1.0F);
        }

    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setSource(Panel panel) {
        // Drops everything built from the old source; currentPage and pageCount keep their values
        // until showPage runs again.
        slots.clear();
        itemMap.clear();
        removeAll();
        source = panel;
        source.setOwner(this);
        focusIndex = 0;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void nextPage() {
        if (currentPage + 1 < pageCount) {
            int index = 0;
            Actor item = source.getFallbackItem();

            if (item != null) {
                // Taken before showPage, which removes every child and would lose this position.
                index = indexOfChild(item);
            } else {
                // With no fallback item the old focus is treated as the end of the first row.
                index = visibleCols - 1;
            }

            showPage(currentPage + 1);
            refreshSlots();

            // Focus at the end of the second row (index 9 with 5 columns) carries over to child 5,
            // the start of the second row on the new page, if the page has that many children;
            // anything else lands on child 0.
            if (index == visibleCols * 2 - 1 && getChildCount() > visibleCols) {
                getChild(visibleCols).activate();
            } else {
                getChild(0).activate();
            }

        }
    }

    public void previousPage() {
        if (currentPage - 1 >= 0) {
            int index = 0;
            Actor item = source.getFallbackItem();

            if (item != null) {
                index = indexOfChild(item);
            }

            showPage(currentPage - 1);
            refreshSlots();
            // Focus at the start of the second row (index 5 with 5 columns) goes to the last child
            // of the previous page; anything else goes to child visibleCols - 1, the end of the
            // first row.
            if (index == visibleCols) {
                getChild(getChildCount() - 1).activate();
            } else {
                getChild(visibleCols - 1).activate();
            }

        }
    }

    public void showPage(int i) {
        source.setOwner(this);
        removeAll();
        itemMap.clear();
        slots.clear();
        int itemCount = source.getCount();
        computePageCount();

        // A page past the end falls back to the last one, e.g. pageCount 3 and i 5 give
        // currentPage 2.
        if (i + 1 > pageCount) {
            currentPage = pageCount - 1;
        } else {
            currentPage = i;
        }

        // Half the spread of the columns, so x is symmetric about 0: 5 columns of 230 give 460 and
        // columns at -460, -230, 0, 230, 460.
        float startX = (float) ((visibleCols - 1) * itemWidth) / 2.0F;
        float startY = (float) ((rows - 1) * itemHeight) / 2.0F;
        int index = currentPage * (rows * visibleCols);

        for (int row = 0; row < rows; row++) {
            // With 2 rows of 205, startY is 102.5, so row 0 sits at y 102.5 and row 1 at -102.5.
            float offsetY = -((float) (row * itemHeight) - startY);

            for (int col = 0; col < visibleCols; col++) {
                float offsetX = (float) (col * itemWidth) - startX;
                Actor actor = source.getItem(index);
                actor.setSecondaryData(new ItemAnchor(this, offsetX, offsetY, index));
                actor.animatePositionAxes(offsetX, offsetY,
                        0.0F, true, true, false);
                slots.add(new ItemSlot(this, offsetX, offsetY, index));
                super.addChild(actor);
                index++;

                // Stops once the last source item is placed, so the last page may hold fewer
                // children than rows * visibleCols.
                if (index > itemCount - 1) {
                    return;
                }
            }

            if (index > itemCount - 1) {
                return;
            }
        }

    }

    public void focusFirst() {
        if (getChildCount() > 0) {
            getChild(0).activate();
        }
    }

    public void focusLast() {
        if (getChildCount() > 0) {
            getChild(getChildCount() - 1).activate();
        }
    }

    public void computePageCount() {
        // The float division and whole-number test round up: 23 items over 10 cells is 2.3, giving
        // 3 pages, while 20 gives exactly 2.
        float pageRatio = 1.0F * (float) source.getCount() / (float) (rows * visibleCols);

        if ((float) ((int) pageRatio) - pageRatio == 0.0F) {
            pageCount = (int) pageRatio;
        } else {
            pageCount = (int) pageRatio + 1;
        }

    }
}
