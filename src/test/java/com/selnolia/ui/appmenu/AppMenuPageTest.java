/*
 * Drives the all-apps page of HomeActivity with key presses and checks what it shows, stores and
 * sends. open installs four apps and reaches the page through openPage, which presses RIGHT until
 * the App management card is focused and then OK. operate opens the operate menu on a chosen tile
 * and walks to a row, and sortMenu goes one step further into the sort menu. Results are read
 * through grid and focusedText, through preferences and the app DAO, and through the recorded
 * started activities and broadcasts.
 */
package com.selnolia.ui.appmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.carousel.Board;
import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The all-apps page, its operate and sort menus, and launching from it, driven from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppMenuPageTest {
    private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    private static final int ENTER = KeyEvent.KEYCODE_ENTER;
    private static final int MENU = KeyEvent.KEYCODE_MENU;
    private static final int BACK = KeyEvent.KEYCODE_BACK;

    /** Installs Notes, player, Zoo and a Chinese-named app, starts the launcher and opens the all-apps page. */
    private static HomeHarness open() {
        HomeHarness.installApp("com.example.notes", "Notes");
        HomeHarness.installApp("com.example.player", "player");
        HomeHarness.installApp("com.example.zoo", "Zoo");
        HomeHarness.installApp("com.example.music", "\u97f3\u4e50");
        return openPage(HomeHarness.start());
    }

    private static HomeHarness openPage(HomeHarness h) {
        // Stops after 20 RIGHT presses. If the card was never reached, OK goes to whatever is
        // focused and the instanceof check fails, so the loop cannot run forever.
        for (int i = 0; i < 20 && !"App management".equals(HomeHarness.describe(HomeHarness.focused())); i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        h.press(ENTER);
        assertTrue(HomeHarness.topScene() instanceof AppMenuPage);
        return h;
    }

    /** The labels the grid shows, in grid order. */
    private static List<String> grid() {
        // Searches the whole popup stack, not only its top, so the grid can still be read while an
        // operate or sort menu covers it. Null means the page is closed, which the Back test
        // relies on.
        for (Object scene : HomeHarness.engine().getPopupStack()) {
            if (scene instanceof AppMenuPage) {
                return HomeHarness.texts(((AppMenuPage) scene).appGrid);
            }
        }
        return null;
    }

    private static String focusedText() {
        return String.join(" ", HomeHarness.texts(HomeHarness.focused()));
    }

    /** Moves right past some tiles, opens the operate menu there and moves down to a row. */
    private static void operate(HomeHarness h, int right, int row) {
        for (int i = 0; i < right; i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        h.press(MENU);
        assertTrue(HomeHarness.topScene() instanceof OperateMenu);
        // the menu is reused and keeps its last row focused
        for (int i = 0; i < 4; i++) {
            // Four UP presses reach the first row from any row the tests use (0 to 4), so row
            // always counts from the top.
            h.press(KeyEvent.KEYCODE_DPAD_UP);
        }
        // The row index selects the entry in the operate menu: 0 is the startup toggle, 1
        // uninstall, 2 details, 3 clear and 4 sort.
        for (int i = 0; i < row; i++) {
            h.press(DOWN);
        }
    }

    @Test
    public void gridShowsTheAppsPagesWithTheDpadAndBackReturnsTheCarousel() {
        // Since i starts at 1, 'a' + i begins at b, giving eleven apps App B to App L, which the
        // grid lists in A-Z order.
        for (int i = 1; i <= 11; i++) {
            HomeHarness.installApp("com.example.app" + (char) ('a' + i), "App " + (char) ('A' + i));
        }
        GradientDrawable adaptive = new GradientDrawable();
        adaptive.setSize(30, 30);
        // Makes a 30 by 30 GradientDrawable, which is not a BitmapDrawable, the icon of
        // com.example.appb. Its intrinsic width of 30 is what the bitmap width assertion expects.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.appb", adaptive);
        HomeHarness h = openPage(HomeHarness.start());
        assertEquals(Arrays.asList("App B", "App C", "App D", "App E", "App F", "App G", "App H", "App I",
                "App J", "App K", "App L"), grid());
        // an icon that is no bitmap is drawn into one for the tile
        assertEquals(30, AppManager.getAppIcon("com.example.appb").getWidth());
        // Two DOWN presses from the first tile, App B, end on App L, the eleventh tile.
        h.press(DOWN);
        h.press(DOWN);
        assertEquals("App L", focusedText());
        // Back closes the page: no AppMenuPage stays on the popup stack, the home carousel is
        // visible again and focus is back on the App management card.
        h.press(BACK);
        assertNull(grid());
        assertTrue(((Actor) HomeHarness.field(HomeHarness.topScene(), "carousel")).isVisible());
        assertEquals("App management", HomeHarness.describe(HomeHarness.focused()));
    }

    @Test
    public void okOnATileLaunchesTheAppCountsItAndStopsTheMusic() {
        HomeHarness h = open();
        // The result is discarded. The later count of exactly two starts needs this call to leave
        // only the starts made after it.
        h.startedActivities();
        // In A-Z order the grid is Notes, player, then the others, so one RIGHT focuses player and
        // the first OK launches it.
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(ENTER);
        // The count is read after the first launch, so the second OK must raise it by exactly one.
        long first = DaoProvider.getAppDao(h.activity).getClickTime("com.example.player");
        h.press(ENTER);
        List<Intent> started = h.startedActivities();
        assertEquals(2, started.size());
        assertEquals("com.example.player", started.get(0).getComponent().getPackageName());
        // each launch counts one in apptable (the first one stores the row at 0)
        assertTrue(first >= 0);
        assertEquals(first + 1, DaoProvider.getAppDao(h.activity).getClickTime("com.example.player"));
        List<String> actions = new ArrayList<>();
        // Collects every broadcast action sent so far; a launch must have sent both music-stop
        // actions.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        assertTrue(actions.contains("com.kaiboer.gl.mediaplayer.stopmusic.action"));
        assertTrue(actions.contains("com.kaiboer.fm.music_stop"));
    }

    @Test
    public void bootAppRowSetsAndCancelsThePrefAndFlipsItsLabel() {
        HomeHarness h = open();
        // Two RIGHT presses from Notes focus the third tile, the Chinese-named app
        // com.example.music, and row 0 is the startup toggle.
        operate(h, 2, 0);
        assertEquals("Set as startup app", focusedText());
        // OK stores the package under startAPP, and the same row's label flips while the menu
        // stays open.
        h.press(ENTER);
        assertEquals("com.example.music", PrefsUtil.getString(h.activity, "startAPP", null));
        assertEquals("Cancel startup app", focusedText());
        h.press(BACK);
        // another app's menu offers to set it; the boot app's own menu offers to cancel it
        operate(h, 1, 0);
        assertEquals("Set as startup app", focusedText());
        h.press(BACK);
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        operate(h, 0, 0);
        assertEquals("Cancel startup app", focusedText());
        h.press(ENTER);
        // Cancelling writes an empty string under startAPP instead of removing the key, so the
        // null default is not returned.
        assertEquals("", PrefsUtil.getString(h.activity, "startAPP", null));
        assertEquals("Set as startup app", focusedText());
    }

    @Test
    public void uninstallDetailsAndClearRowsSendTheirIntents() {
        // With the installer companion package installed, the clear row sends its broadcast; the
        // next test checks the case without it.
        HomeHarness.installApp("com.android.install.apk", "Installer");
        HomeHarness h = open();
        h.startedActivities();
        // Row 2 on the first tile, Notes, starts the system details page for that package. The
        // operate menu is still on top afterwards.
        operate(h, 0, 2);
        h.press(ENTER);
        Intent details = h.startedActivities().get(0);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), details.getData());
        assertTrue(HomeHarness.topScene() instanceof OperateMenu);
        // DOWN moves to row 3, clear. It broadcasts install_apk_receiver.action with Notes as
        // clearpname and closes the menu back to the page.
        h.press(DOWN);
        h.press(ENTER);
        Intent clear = null;
        // Keeps the last matching broadcast. If none was sent, clear stays null and the next line
        // fails with a NullPointerException.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            clear = "install_apk_receiver.action".equals(i.getAction()) ? i : clear;
        }
        assertEquals("com.example.notes", clear.getStringExtra("clearpname"));
        assertTrue(HomeHarness.topScene() instanceof AppMenuPage);
        // Row 1 is uninstall: it starts ACTION_DELETE for Notes, and the page is on top again
        // afterwards.
        operate(h, 0, 1);
        h.press(ENTER);
        Intent delete = h.startedActivities().get(0);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), delete.getData());
        assertTrue(HomeHarness.topScene() instanceof AppMenuPage);
    }

    @Test
    public void clearRowSendsNothingWithoutTheInstallerCompanion() {
        HomeHarness h = open();
        // Row 3 on the first tile is clear. Without com.android.install.apk installed, no
        // install_apk_receiver.action broadcast may appear.
        operate(h, 0, 3);
        h.press(ENTER);
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("install_apk_receiver.action".equals(i.getAction()));
        }
    }

    /** Opens the sort menu from the first tile's operate menu and returns its rows' highlight. */
    private static boolean[] sortMenu(HomeHarness h) {
        // Row 4 of the first tile's operate menu opens the sort menu. The helper then reads the
        // rows' boards through HomeHarness.field.
        operate(h, 0, 4);
        h.press(ENTER);
        SortMenu sort = (SortMenu) HomeHarness.topScene();
        boolean[] lit = new boolean[3];
        String[] rows = {"sortAzItem", "sortZaItem", "sortFrequencyItem"};
        for (int i = 0; i < 3; i++) {
            Board board = (Board) ((List) HomeHarness.field(HomeHarness.field(sort, rows[i]), "boards")).get(0);
            // A row counts as lit when its first board's texture is the same object as
            // itemDrawableSelected, compared by identity.
            lit[i] = board.getTexture() == HomeHarness.field(sort, "itemDrawableSelected");
        }
        return lit;
    }

    @Test
    public void sortOrdersRefillTheGridAndTheChoiceSurvivesARestart() {
        HomeHarness h = open();
        // A-Z by first letter, Chinese by its pinyin (yin), regardless of case
        assertEquals(Arrays.asList("Notes", "player", "\u97f3\u4e50", "Zoo"), grid());
        // player is launched, so it comes first by frequency after a restart
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(ENTER);
        // A-Z is the choice before any sort is picked, so only the first row is lit.
        assertTrue(Arrays.equals(new boolean[] {true, false, false}, sortMenu(h)));
        // the title above the first row takes no focus
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("A to Z", focusedText());
        // DOWN then OK chooses Z to A: the grid reverses, orderflagshare becomes 1 and the page is
        // on top again.
        h.press(DOWN);
        h.press(ENTER);
        assertEquals(Arrays.asList("Zoo", "\u97f3\u4e50", "player", "Notes"), grid());
        assertEquals(1, PrefsUtil.getInt(h.activity, "orderflagshare", 0));
        assertTrue(HomeHarness.topScene() instanceof AppMenuPage);
        // Reopening the sort menu now lights only the second row.
        assertTrue(Arrays.equals(new boolean[] {false, true, false}, sortMenu(h)));
        // Two DOWN presses reach the frequency row; choosing it stores 2 in orderflagshare.
        h.press(DOWN);
        h.press(DOWN);
        h.press(ENTER);
        assertEquals(2, PrefsUtil.getInt(h.activity, "orderflagshare", 0));
        // The activity is destroyed and a new harness starts, so the stored order is read back.
        // player, launched once, leads the grid and the frequency row is lit.
        h.controller.pause().stop().destroy();
        h = openPage(HomeHarness.start());
        assertEquals("player", grid().get(0));
        assertTrue(Arrays.equals(new boolean[] {false, false, true}, sortMenu(h)));
    }

    @Test
    public void aRemovedPackageLeavesTheOpenPageAndAnAddedOneJoinsIt() {
        HomeHarness h = open();
        // The package is removed from the package manager before PACKAGE_REMOVED is broadcast.
        // After a 1 s idle, player must be gone from the open grid.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.player");
        h.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.player")));
        h.idle(1000);
        assertEquals(Arrays.asList("Notes", "\u97f3\u4e50", "Zoo"), grid());
        HomeHarness.installApp("com.example.atlas", "Atlas");
        // The added package joins the grid in its sorted place: Atlas is first in A-Z order. The
        // wait ends once the grid holds four labels again.
        h.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.atlas")));
        h.idleUntil(() -> grid().size() == 4, 5000);
        assertEquals(Arrays.asList("Atlas", "Notes", "\u97f3\u4e50", "Zoo"), grid());
    }
}
