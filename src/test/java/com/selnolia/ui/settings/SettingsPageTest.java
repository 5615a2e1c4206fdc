/*
 * Tests the desk settings page, opened from the board's lower-middle tile, with four rows: screen
 * saver, theme, key sound and network push. Each row saves to the selnolia_ui prefs as soon as
 * LEFT or RIGHT changes it. shown reads a row's value carousel, child 3 of the row container, and
 * treats its middle child as the displayed option. Effects are checked where they land: AppConfig
 * fields, the LauncherView backdrop texture via reflection, SoundPlayer's SoundPool through its
 * shadow, MainDataLoader.cardMap and AppConfig.visibleItems, and the EmployProvide content
 * provider, whose type string reports key sound and theme.
 */
package com.selnolia.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;

import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.Board;
import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.appinfo.SoftGroup;
import com.selnolia.ui.appinfo.SoftInfo;
import com.selnolia.ui.home.board.HomeBoard;
import com.selnolia.ui.home.carousel.LauncherView;
import com.selnolia.ui.tool.EmployProvide;
import com.selnolia.ui.tool.MainDataLoader;
import com.selnolia.ui.tool.SoundPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** Desk settings (board tile "Desktop settings"): four rows saved at once, their effects, and the settings provider. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /** Home screen -> card "Settings" -> board tile "Desktop settings" (middle of the lower row). */
    private static HomeHarness openSettings(HomeHarness h) {
        // Up to 12 RIGHT presses to the Settings card, ENTER for the board, then DOWN and RIGHT to
        // Desktop settings.
        for (int i = 0; i < 12 && !"Settings".equals(HomeHarness.describe(HomeHarness.focused())); i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        h.press(KeyEvent.KEYCODE_ENTER);
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof SettingsPage);
        return h;
    }

    /** The option a row shows (its carousel's centre item). */
    private static String shown(int row) {
        SettingsPage page = (SettingsPage) HomeHarness.topScene();
        SettingsRow values = (SettingsRow) ((Container) page.root.getChild(row)).getChild(3);
        // Centre index by integer division: with 5 children, 5 / 2 = 2 is the middle item.
        return HomeHarness.describe(values.getChild(values.getChildCount() / 2));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("selnolia_ui", 0);
    }

    private static LauncherView home() {
        return (LauncherView) Engine.getInstance().getSceneStack().get(0);
    }

    @Test
    public void screenSaverAndThemeRowsSaveAtOnceAndTheThemeSwapsTheBackground() {
        HomeHarness h = openSettings(HomeHarness.start());
        assertEquals("Screen saver", HomeHarness.describe(HomeHarness.focused()));
        // The default prefs show 10 minutes and Ocean; one RIGHT moves the screen saver to 30
        // minutes and stores index 5 in both the pref and AppConfig.screenSaverIndex.
        assertEquals("10 minutes", shown(0));
        assertEquals("Ocean", shown(1));
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("30 minutes", shown(0));
        assertEquals(5, prefs().getInt("screensavershare", -1));
        assertEquals(5, AppConfig.screenSaverIndex);

        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // LEFT from Ocean, index 0, wraps to Ember at index 3, and RIGHT from there goes back to
        // index 0.
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Ember", shown(1));
        assertEquals(3, prefs().getInt("thrmesshare", -1));
        Object[] themes = (Object[]) HomeHarness.field(home(), "themeSprites");
        // The backdrop body's texture must be the very sprite object held in themeSprites at the
        // saved index, so the background changes as soon as the row does.
        Board background = (Board) HomeHarness.field(HomeHarness.field(home(), "backdrop"), "body");
        assertSame(themes[3], background.getTexture());
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, prefs().getInt("thrmesshare", -1));
        assertSame(themes[0], background.getTexture());

        h.press(KeyEvent.KEYCODE_BACK);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
        assertEquals("Desktop settings", HomeHarness.describe(HomeHarness.focused()));
    }

    @Test
    public void keySoundRowSilencesAndRestoresKeySounds() throws Exception {
        HomeHarness h = openSettings(HomeHarness.start());
        // SoundPlayer keeps its SoundPool in a static field, so reflection reads it with a null
        // target.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("On", shown(2));
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Off", shown(2));
        assertFalse(prefs().getBoolean("soundshare", true));
        // After clearPlayed, moving focus with key sound off plays nothing; once LEFT turns it
        // back on, the next focus move plays soud_theme0.
        sounds.clearPlayed();
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(sounds.wasResourcePlayed(R.raw.soud_theme0));
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(prefs().getBoolean("soundshare", false));
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(sounds.wasResourcePlayed(R.raw.soud_theme0));
    }

    @Test
    public void networkPushRowTakesPushedCardsAwayOnCloseAndBringsThemBack() {
        // pushed data as the loader keeps it from an earlier download: one card, one app for the video folder
        SoftGroup pushed = new SoftGroup();
        // Saved by MainDataLoader.saveMainData under selnoliaen.out before start, so the home
        // screen loads the Pushed TV card and the video entry from this data.
        pushed.getItemList().add(new MainTitleInfo("pushed_tv", "Pushed TV", "", "", true));
        SoftInfo app = new SoftInfo();
        app.setPName("com.example.pushed");
        app.setName("Pushed app");
        ArrayList apps = new ArrayList();
        apps.add(app);
        pushed.getItemMap().put("video", apps);
        MainDataLoader.saveMainData(RuntimeEnvironment.getApplication(), pushed, "selnoliaen.out");
        HomeHarness g = HomeHarness.start();
        // idleUntil waits up to 20000 ms for the pushed card to appear in AppConfig.visibleItems.
        g.idleUntil(() -> showsCard("Pushed TV"), 20000);
        openSettings(g);
        assertTrue(MainDataLoader.cardMap.containsKey("video"));
        // Three DOWN presses from Screen saver reach the network push row at index 3.
        pressDown(g, 3);
        assertEquals("On", shown(3));
        // Turning push off stores false under recriverpushshare and empties MainDataLoader.cardMap
        // at once; the card is gone from the visible items after the page closes.
        g.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(prefs().getBoolean("recriverpushshare", true));
        assertTrue(MainDataLoader.cardMap.isEmpty());
        g.press(KeyEvent.KEYCODE_BACK);
        assertFalse(showsCard("Pushed TV"));

        // opened again the row shows the stored Off; switching it on puts the card back on close
        g.press(KeyEvent.KEYCODE_ENTER);
        pressDown(g, 3);
        assertEquals("Off", shown(3));
        // LEFT turns push back on and refills cardMap; the 500 ms idle after BACK lets the card
        // return to the visible items.
        g.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(MainDataLoader.cardMap.containsKey("video"));
        g.press(KeyEvent.KEYCODE_BACK);
        g.idle(500);
        assertTrue(showsCard("Pushed TV"));
    }

    private static boolean showsCard(String name) {
        // Exact name match against the MainTitleInfo items in AppConfig.visibleItems.
        for (Object item : AppConfig.visibleItems) {
            if (name.equals(((MainTitleInfo) item).getName())) {
                return true;
            }
        }
        return false;
    }

    private static void pressDown(HomeHarness h, int times) {
        for (int i = 0; i < times; i++) {
            h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    @Test
    public void providerReportsKeySoundAndThemeAndSwitchesTheKeySound() {
        HomeHarness h = HomeHarness.start();
        // the authority and class come from the manifest
        Robolectric.buildContentProvider(EmployProvide.class).create();
        // Once the provider is created, resolver calls on this URI reach it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.selnolia.ui.employ");
        // getType joins the key-sound state and the theme index with "]": "1]0" means sound on
        // with theme 0.
        assertEquals("1]0", resolver.getType(uri));
        // The selection string carries the new key-sound state, "0" for off and "1" for on.
        resolver.update(uri, new ContentValues(), "0", null);
        assertFalse(AppConfig.keySoundEnabled);
        assertEquals("0]0", resolver.getType(uri));
        // the settings page opened afterwards shows the switched value; its theme row feeds the provider
        openSettings(h);
        pressDown(h, 2);
        assertEquals("Off", shown(2));
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        // UP to the theme row, then LEFT selects index 3, which the provider's second field
        // reports.
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("0]3", resolver.getType(uri));
        resolver.update(uri, new ContentValues(), "1", null);
        assertTrue(AppConfig.keySoundEnabled);
    }
}
