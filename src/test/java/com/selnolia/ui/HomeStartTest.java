/*
 * Starts HomeActivity through HomeHarness under Robolectric and checks three start-up behaviours.
 * The first is the seven-card carousel built around AppConfig.visibleItems, with the centre card
 * focused. The second is that pause and resume of the activity controller switch the Engine's
 * running flag and let the app list build icons. The third is that the guide app is started once
 * and made available again by a reset broadcast. Each test builds its own harness. The helpers
 * name and packages turn visible items and started intents into strings the asserts compare.
 */
package com.selnolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.evnozo.Engine;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.home.carousel.CarouselView;
import com.selnolia.ui.home.carousel.LauncherView;
import com.selnolia.ui.tool.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 6, the start: HomeActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /** The carousel is built from AppConfig.visibleItems, the centre card is focused after the intro, RIGHT focuses the next. */
    @Test
    public void startShowsCarouselAndRightFocusesNextCard() {
        HomeHarness h = HomeHarness.start();
        assertTrue(AppConfig.introDone);
        CarouselView carousel = ((LauncherView) HomeHarness.topScene()).carousel;
        int n = AppConfig.visibleItems.size();
        // Index 3 is the centre of the seven cards, and child i shows item (i - 3 + n) % n. With n
        // = 10, for example, child 0 shows item 7, child 2 shows item 9 and child 3 shows item 0,
        // so the strip wraps around the first item.
        assertEquals(7, carousel.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(List.of(name((i - 3 + n) % n)), HomeHarness.texts(carousel.getChild(i)));
        }
        assertSame(carousel.getChild(3), HomeHarness.focused());

        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // After RIGHT the focus stays on the middle slot, child 3, and that slot now shows item 1,
        // so the carousel scrolls under a fixed focus position.
        assertSame(carousel.getChild(3), HomeHarness.focused());
        assertEquals(List.of(name(1)), HomeHarness.texts(HomeHarness.focused()));
    }

    /** Pause and resume reach the GL view and its renderer; the pause lets the app list build the app icons. */
    @Test
    public void lifecycleReachesRendererAndIconsGetBuilt() {
        HomeHarness.installApp("com.example.notes", "Notes");
        HomeHarness h = HomeHarness.start();
        h.controller.pause();
        // Pausing the controller must stop the engine and resuming must start it again, which
        // shows both calls reach the GL view and its renderer.
        assertFalse(Engine.getInstance().isRunning());
        h.controller.resume();
        assertTrue(Engine.getInstance().isRunning());
        // Polls for up to 60 s and iterates a copy of sortedItems, not the live list.
        h.idleUntil(() -> {
            for (Object item : new ArrayList<Object>(AppConfig.sortedItems)) {
                if (((AppInfo) item).getSubtitle().equals("com.example.notes")) {
                    // Returns at the Notes entry, so only its focus icon decides; if Notes is not
                    // listed yet, false keeps the poll going.
                    return ((AppInfo) item).getFocusIcon() != null;
                }
            }
            return false;
        }, 60000);
    }

    /** The guide starts once while guideshare is set; the broadcast setHelp.reset.aticon sets it again. */
    @Test
    public void guideStartsOnceUntilReset() {
        HomeHarness.installApp("com.selnolia.ui.guide", "Guide");
        HomeHarness h = HomeHarness.start();
        // On the first start the guide package appears among the started activities.
        assertTrue(packages(h.startedActivities()).contains("com.selnolia.ui.guide"));

        // A second activity created in the same test must not launch the guide again: neither the
        // harness's list nor the new activity's own shadow records such a start.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertFalse(packages(h.startedActivities()).contains("com.selnolia.ui.guide"));
        assertEquals(null, shadowOf(second).getNextStartedActivity());

        // The receiver runs during the 100 ms idle and must set guideshare back to true, which is
        // read here through the second activity's prefs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("setHelp.reset.aticon"));
        h.idle(100);
        assertTrue(PrefsUtil.getBoolean(second, "guideshare", false));
    }

    /**
     * Display name of visibleItems[index]. Each item is cast to MainTitleInfo, so any other type
     * fails the test with a ClassCastException.
     */
    static String name(int index) {
        return ((MainTitleInfo) AppConfig.visibleItems.get(index)).getName();
    }

    /**
     * Maps each intent to its target package: the explicit component's package when a component is
     * set, Intent.getPackage otherwise, which can be null.
     */
    static List<String> packages(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent intent : intents) {
            out.add(intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage());
        }
        return out;
    }
}
