/*
 * Drives the home board by HomeHarness key presses under Robolectric and checks focus labels, the
 * scene stack, layer visibility and the intents each tile starts. openBoard is the shared entry
 * point: it presses RIGHT on the home carousel until the focused item describes as "Settings",
 * then ENTER, so every test begins on a board pushed above the LauncherView kept at stack index 0.
 * launchedBy drains the harness's started-activity list before pressing ENTER, so the one intent
 * it reads belongs to that press. Tests that expect a vendor package call HomeHarness.installApp
 * before openBoard.
 */
package com.selnolia.ui.home.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import com.evnozo.Engine;
import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.about.AboutPage;
import com.selnolia.ui.home.carousel.LauncherView;
import com.selnolia.ui.tool.NetworkUtils;
import com.selnolia.ui.tool.SystemStatusInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home board (card "Settings"): its six tiles, the apps they start and the about page. */
@RunWith(RobolectricTestRunner.class)
public class HomeBoardTest {

    /** Home screen: RIGHT until the "Settings" card has focus, then ENTER opens the board. */
    static HomeHarness openBoard() {
        HomeHarness h = HomeHarness.start();
        // The limit of 12 presses stops the loop if no card describes as Settings; ENTER then
        // opens whatever is focused and the instanceof assert fails instead of the test hanging.
        for (int i = 0; i < 12 && !"Settings".equals(HomeHarness.describe(HomeHarness.focused())); i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
        return h;
    }

    /**
     * Label of the actor holding engine focus, read through HomeHarness.describe after each key
     * press to follow the tile grid.
     */
    private static String focused() {
        return HomeHarness.describe(HomeHarness.focused());
    }

    @Test
    public void boardOpensOnSystemMovesBetweenTilesAndBackRestoresHome() {
        HomeHarness h = openBoard();
        LauncherView home = (LauncherView) Engine.getInstance().getSceneStack().get(0);
        // The walk shows the layout: upper row System, Weather, Parental control; lower row Clean
        // up, Desktop settings, About, with DOWN and UP keeping the column. The home main layer
        // stays hidden while the board is open.
        assertEquals("System", focused());
        assertFalse(home.mainLayer.isVisible());
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Weather", focused());
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Parental control", focused());
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("About", focused());
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Desktop settings", focused());
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Clean up", focused());
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("System", focused());

        // BACK must pop the board, leave only the home scene on the stack, return focus to the
        // Settings card and make the carousel and main layer visible again.
        h.press(KeyEvent.KEYCODE_BACK);
        assertEquals(home, HomeHarness.topScene());
        assertEquals(1, Engine.getInstance().getSceneStack().size());
        assertEquals("Settings", focused());
        assertTrue(home.carousel.isVisible());
        assertTrue(home.mainLayer.isVisible());
        // shown again, the board starts over and takes keys
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Weather", focused());
    }

    @Test
    public void systemTileOpensAndroidSettingsWithoutTheVendorApp() {
        HomeHarness h = openBoard();
        // The first call discards intents from start-up, so the list read after ENTER holds only
        // what the System tile started; with no vendor settings package installed that is the
        // platform settings action.
        h.startedActivities();
        h.press(KeyEvent.KEYCODE_ENTER);
        List<Intent> started = h.startedActivities();
        assertEquals(1, started.size());
        assertEquals(Settings.ACTION_SETTINGS, started.get(0).getAction());
    }

    @Test
    public void tilesLaunchTheVendorSettingsWeatherAndCleanerApps() {
        HomeHarness.installApp("com.kiui7.set", "Set");
        HomeHarness.installApp("com.selnolia.weather", "Weather");
        HomeHarness.installApp("com.selnolia.clear", "Clear");
        HomeHarness h = openBoard();
        // With the vendor package installed, the System tile starts com.kiui7.set rather than the
        // platform settings intent.
        assertEquals("com.kiui7.set", launchedBy(h));
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("com.selnolia.weather", launchedBy(h));
        // LEFT returns to System's column, and DOWN from there lands on Clean up.
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Clean up", focused());
        assertEquals("com.selnolia.clear", launchedBy(h));
    }

    /** ENTER on the focused tile: the package of the one activity it starts. */
    private static String launchedBy(HomeHarness h) {
        // Drains earlier intents; the size assert then requires exactly one start from this press,
        // and the package is read from that intent's component.
        h.startedActivities();
        h.press(KeyEvent.KEYCODE_ENTER);
        List<Intent> started = h.startedActivities();
        assertEquals(1, started.size());
        return started.get(0).getComponent().getPackageName();
    }

    @Test
    public void aboutShowsTheDeviceRowsAndItsButtonStartsTheUpdater() {
        HomeHarness.installApp("com.selnolia.ota.update", "Update");
        HomeHarness h = openBoard();
        // DOWN, RIGHT, RIGHT reaches About, the last column of the lower row.
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof AboutPage);
        List<String> texts = HomeHarness.texts(HomeHarness.topScene());
        // Each About row is a label, this separator and a value, so the expected strings are built
        // the same way.
        String sep = " :\u3000";
        assertEquals("Model" + sep + Build.MODEL, texts.get(0));
        assertEquals("Wired MAC" + sep + NetworkUtils.readMacAddress(), texts.get(1));
        // Memory and Storage are compared with indexes 3 and 0 of a fresh SystemStatusInfo.getInfo
        // result, so the test follows whatever that class reports; Firmware version has an empty
        // value here.
        Object[] status = new SystemStatusInfo(RuntimeEnvironment.getApplication()).getInfo();
        assertEquals("Memory" + sep + status[3], texts.get(2));
        assertEquals("Storage" + sep + status[0], texts.get(3));
        assertEquals("Firmware version" + sep, texts.get(4));
        assertEquals("Android version" + sep + Build.VERSION.RELEASE, texts.get(5));
        assertEquals("Website" + sep + "www.vendor.example", texts.get(6));
        assertTrue(texts.contains("Company profile"));
        assertTrue(texts.contains("WeChat"));

        // The About page opens with its Update button focused, and pressing it starts the
        // installed updater package.
        assertEquals("Update", focused());
        assertEquals("com.selnolia.ota.update", launchedBy(h));

        // BACK from About returns to the board with focus still on the About tile.
        h.press(KeyEvent.KEYCODE_BACK);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
        assertEquals("About", focused());
        // a second visit closes again
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof AboutPage);
        h.press(KeyEvent.KEYCODE_BACK);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
    }
}
