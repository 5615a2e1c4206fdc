/*
 * Runs two carousel widgets and a text label on a live engine started by EngineTest.startEngine.
 * Each test builds on the fresh empty Page from the @Before method, adds it as a scene, and drives
 * it through EngineTest.press and frames, with focused reading the page's focus target. The label
 * test swaps in the TextCanvas shadow so the point where text is drawn can be checked against
 * gravity and padding.
 */
package com.evnozo.carousel;

import static com.evnozo.EngineTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.EngineTest;
import com.evnozo.Page;
import com.evnozo.TarotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** Widgets on the running engine: the paged grid's row window and the text label's layout. */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {
    private TarotView view;
    private Page page;

    @Before
    public void start() {
        view = EngineTest.startEngine();
        page = new Page() {
        };
    }

    private Actor focused() {
        return page.getFocusView().getTarget();
    }

    @Test
    public void pagedGridPagesForwardAndBackWithoutGrowing() {
        // tiles are cached per index, as the app's adapters do
        Map<Integer, Actor> tiles = new HashMap<>();
        PagedGrid grid = new PagedGrid();
        grid.setAdapter(new Panel() {
            @Override
            public Actor getItem(int index) {
                return tiles.computeIfAbsent(index, i -> new Actor());
            }

            @Override
            public int getCount() {
                return 23;
            }
        });
        page.addChild(grid);
        Engine.getInstance().addScene(page);
        frames(100);
        // Focus starts on index 0 once the page is shown; the snapshot below fixes which tile
        // actors the grid holds as children at the start.
        assertSame(tiles.get(0), focused());
        List<Object> window = new ArrayList<>(grid.getChildren());
        // the last row is partly filled: the step past it stays put
        for (int index : new int[] {5, 10, 15, 20, 20}) {
            // Steps of 5 mean five columns; 23 items leave indexes 20 to 22 in the last row, so
            // the second down from 20 has no row to reach.
            EngineTest.press(view, KeyEvent.KEYCODE_DPAD_DOWN);
            assertSame(tiles.get(index), focused());
            // The child count staying at the snapshot's size shows the grid pages over a fixed set
            // of children rather than adding rows.
            assertEquals(window.size(), grid.getChildCount());
        }
        for (int index : new int[] {15, 10, 5, 0}) {
            EngineTest.press(view, KeyEvent.KEYCODE_DPAD_UP);
            assertSame(tiles.get(index), focused());
        }
        // Back at index 0, the children are the same actors in the same order as at the start,
        // which the cached tiles make possible since each index always yields one actor.
        assertEquals(window, grid.getChildren());
    }

    @Test
    public void infiniteCarouselWithoutItemsStaysPut() {
        // The adapter overrides nothing, so moving forward and scrolling to a negative index must
        // neither throw nor create children.
        InfiniteCarousel row = new InfiniteCarousel();
        row.setAdapter(new Panel() {
        });
        row.moveToNext();
        row.scrollTo(-2);
        assertEquals(0, row.getChildCount());
    }

    /** Canvas of the legacy graphics that keeps where the last text was drawn. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static so the test can read the last draw without reaching the shadow instance; each
         * drawText overwrites them.
         */
        static float x;
        static float baseline;
        private float dx;
        private float dy;

        @Implementation
        protected void translate(float x, float y) {
            // Offsets add up across calls, so drawText records its point plus the sum of every
            // translate made on this canvas.
            dx += x;
            dy += y;
        }

        @Implementation
        protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            TextCanvas.x = dx + x;
            TextCanvas.baseline = dy + y;
        }
    }

    @Test
    @Config(shadows = TextCanvas.class)
    public void labelPlacesTextByGravityInsideItsPadding() {
        ExpandBase label = new ExpandBase();
        label.setScaleX(300);
        label.setScaleY(100);
        // Padding is left 10, top 20, right 30, bottom 5 on the 300 by 100 label.
        label.setPadding(10, 20, 30, 5);
        label.setTextSize(30);
        label.setText("Music");
        page.addChild(label);
        Engine.getInstance().addScene(page);
        frames(100);
        // A separate paint at the same size measures the text, so the expected positions do not
        // lean on the label's own paint.
        TextPaint paint = new TextPaint();
        paint.setTextSize(30);
        float width = paint.measureText("Music");
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // the padding box is x 10..270, y 20..95
        assertEquals(10, TextCanvas.x, 0.5);
        // Top gravity puts the baseline one ascent below the box top; ascent is negative, hence 20
        // - ascent.
        assertEquals(20 - metrics.ascent, TextCanvas.baseline, 0.5);
        label.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        frames(100);
        // Right and bottom: the text ends at x 270 and its descent rests on y 95.
        assertEquals(270 - width, TextCanvas.x, 0.5);
        assertEquals(95 - metrics.descent, TextCanvas.baseline, 0.5);
        label.setGravity(Gravity.CENTER);
        frames(100);
        // The box centre is x (10 + 270) / 2 = 140 and y (20 + 95) / 2 = 57.5; moving the baseline
        // by half of -(ascent + descent) gives (115 - descent - ascent) / 2.
        assertEquals(140 - width / 2, TextCanvas.x, 0.5);
        assertEquals((115 - metrics.descent - metrics.ascent) / 2f, TextCanvas.baseline, 0.5);
    }
}
