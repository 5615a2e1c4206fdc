/*
 * Checks the category folder opened from a home card. It covers which tiles the folder lists,
 * paging with the D-pad, how OK opens each kind of entry, nested sub-folder popups and the
 * classify popup that moves apps into or out of a class. start records classes in the app DAO and
 * writes a SoftGroup to selnoliaen.out in the files directory. It then starts the launcher and
 * waits until MainDataLoader.cardMap holds the game group. open moves RIGHT to the named home card
 * and presses OK, and label, tiles and pressUntilFocused read tiles and move focus by tile label.
 */
package com.selnolia.ui.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.SoftGroup;
import com.selnolia.ui.appinfo.SoftInfo;
import com.selnolia.ui.db.AppUsageDao;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.download.DownloadPage;
import com.selnolia.ui.home.carousel.LauncherView;
import com.selnolia.ui.pages.tips.TipsPage;
import com.selnolia.ui.tool.MainDataLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Category folders: tiles and paging, launching by kind, sub-folders, the classify popup. */
@RunWith(RobolectricTestRunner.class)
public class FolderDialogTest {
    private HomeHarness h;

    /**
     * Builds one pushed entry. The source passed to setPage decides how OK opens it in these
     * tests: 0 the download page, 1 a market link, 2 the sub-folder named by action, 3 the web
     * address in action.
     */
    private static SoftInfo soft(String pkg, String name, int source, String action) {
        SoftInfo s = new SoftInfo();
        s.setPName(pkg);
        s.setName(name);
        s.setPage(source);
        s.setAction(action);
        return s;
    }

    /**
     * Notes and Player installed, Player in class "video" in apptable; the pushed data cached as the loader
     * saves it: video holds a market, a web, a download and a sub-folder entry; "more" a nested sub-folder
     * and one entry; "empty" nothing; game eleven entries. Starts the launcher and waits for the data.
     */
    private void start() throws Exception {
        HomeHarness.installApp("com.example.notes", "Notes");
        HomeHarness.installApp("com.example.player", "Player");
        AppUsageDao apps = DaoProvider.getAppDao(RuntimeEnvironment.getApplication());
        apps.saveClassType("com.example.notes", "all");
        apps.saveClassType("com.example.player", "video");
        SoftGroup data = new SoftGroup();
        ArrayList video = new ArrayList();
        video.add(soft("com.example.market", "Market", 1, ""));
        video.add(soft("com.example.web", "Web", 3, "http://example.com/page"));
        video.add(soft("com.example.store", "Store", 0, ""));
        video.add(soft("folder.more", "More", 2, "more"));
        data.getItemMap().put("video", video);
        ArrayList more = new ArrayList();
        more.add(soft("folder.empty", "Deeper", 2, "empty"));
        more.add(soft("com.example.sub", "Sub", 1, ""));
        data.getItemMap().put("more", more);
        data.getItemMap().put("empty", new ArrayList());
        ArrayList game = new ArrayList();
        for (int i = 0; i < 11; i++) {
            game.add(soft("com.example.game" + i, "Game" + i, 1, ""));
        }
        data.getItemMap().put("game", game);
        // Written before HomeHarness.start, so the data is in place when the launcher loads.
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "selnoliaen.out");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
            out.writeObject(data);
        }
        h = HomeHarness.start();
        h.idleUntil(() -> MainDataLoader.cardMap.containsKey("game"), 30000);
    }

    /** Presses RIGHT until the home card shows title, then OK. */
    private FolderDialog open(String title) {
        // Stops after 12 RIGHT presses; if OK did not open a FolderDialog, the cast fails.
        for (int i = 0; i < 12 && !title.equals(HomeHarness.describe(HomeHarness.focused())); i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        h.press(KeyEvent.KEYCODE_ENTER);
        return (FolderDialog) HomeHarness.topScene();
    }

    private static String label(Actor tile) {
        // App tiles are labelled by their AppInfo description; other tiles, such as Edit or a
        // sub-folder, by their joined texts.
        return tile.getTertiaryData() instanceof AppInfo ? ((AppInfo) tile.getTertiaryData()).getDescription()
                : String.join(" ", HomeHarness.texts(tile));
    }

    private static List<String> tiles(FolderDialog folder) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < folder.carousel.getChildCount(); i++) {
            out.add(label(folder.carousel.getChild(i)));
        }
        return out;
    }

    private void pressUntilFocused(int key, String tile) {
        // Stops after ten presses; the assert then reports the label that was reached instead.
        for (int i = 0; i < 10 && !tile.equals(label(HomeHarness.focused())); i++) {
            h.press(key);
        }
        assertEquals(tile, label(HomeHarness.focused()));
    }

    private void assertHomeRestored() {
        assertTrue(HomeHarness.topScene() instanceof LauncherView);
        LauncherView home = (LauncherView) HomeHarness.topScene();
        // Closing a folder must put the home carousel back at posY -73 and scale 1, within 0.5 and
        // 0.01.
        assertEquals(-73f, home.carousel.posY.getValue(), 0.5f);
        assertEquals(1f, home.carousel.scaleX.getValue(), 0.01f);
    }

    @Test
    public void folderShowsItsCategoryAndPushedEntriesAndBackClosesIt() throws Exception {
        start();
        FolderDialog folder = open("Video");
        // type-2 entries first, then the category's apps, the other pushed entries and the edit tile
        assertEquals(List.of("More", "Player", "Market", "Web", "Store", "Edit"), tiles(folder));
        // Focus starts on the first tile.
        assertEquals("More", label(HomeHarness.focused()));
        h.press(KeyEvent.KEYCODE_BACK);
        h.idle(300);
        assertHomeRestored();
    }

    @Test
    public void arrowsPageTheFolderAndUpOnTheTopRowClosesIt() throws Exception {
        start();
        FolderDialog folder = open("Games");
        // Eleven games plus Edit make twelve tiles, but the first page holds ten in rows of five,
        // as DOWN from Game4 reaching Game9 shows.
        assertEquals(10, folder.carousel.getChildCount());
        pressUntilFocused(KeyEvent.KEYCODE_DPAD_RIGHT, "Game4");
        // RIGHT on Game4, the end of the top row, turns to the page with Game10 and Edit and
        // focuses Game10. LEFT turns back and focuses Game4 again.
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(List.of("Game10", "Edit"), tiles(folder));
        assertEquals("Game10", label(HomeHarness.focused()));
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Game0", tiles(folder).get(0));
        assertEquals("Game4", label(HomeHarness.focused()));
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Game9", label(HomeHarness.focused()));
        // UP on the lower row moves up; on the top row it closes the folder
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Game4", label(HomeHarness.focused()));
        assertTrue(HomeHarness.topScene() instanceof FolderDialog);
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        // The idle lets the close finish before the home position is checked.
        h.idle(300);
        assertHomeRestored();
    }

    @Test
    public void okOnATileOpensItByItsKind() throws Exception {
        start();
        open("Video");
        h.startedActivities();
        // Player is an installed app in the video class, so OK launches it by package. The next
        // two tiles open a market details link for their package and the web entry's URL.
        pressUntilFocused(KeyEvent.KEYCODE_DPAD_RIGHT, "Player");
        assertEquals("com.example.player", okStarts().getComponent().getPackageName());
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("market://details?id=com.example.market", okStarts().getDataString());
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("http://example.com/page", okStarts().getDataString());
        // a type-0 entry that is not installed goes to its download page
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(KeyEvent.KEYCODE_ENTER);
        h.idleUntil(() -> HomeHarness.topScene() instanceof DownloadPage, 5000);
    }

    /** OK on the focused tile; the one activity it started. */
    private Intent okStarts() {
        // Expects exactly one activity start per OK. This relies on the startedActivities call at
        // the start of the test having taken the earlier starts.
        h.press(KeyEvent.KEYCODE_ENTER);
        List<Intent> started = h.startedActivities();
        assertEquals(1, started.size());
        return started.get(0);
    }

    @Test
    public void subFolderEntryOpensItsListNestedAndEmpty() throws Exception {
        start();
        FolderDialog folder = open("Video");
        // Focus starts on More, so OK opens its popup. Its first entry, Deeper, is focused and the
        // empty hint stays hidden.
        h.press(KeyEvent.KEYCODE_ENTER);
        FolderPopup more = (FolderPopup) HomeHarness.topScene();
        assertTrue(HomeHarness.texts(more).contains("More"));
        assertEquals("Deeper", label(HomeHarness.focused()));
        assertFalse(((TipsPage) HomeHarness.field(more, "emptyHint")).isVisible());
        // Deeper names the empty group. A new popup is stacked above and shows the empty hint.
        h.press(KeyEvent.KEYCODE_ENTER);
        FolderPopup deeper = (FolderPopup) HomeHarness.topScene();
        assertTrue(deeper != more && HomeHarness.texts(deeper).contains("Deeper"));
        assertTrue(((TipsPage) HomeHarness.field(deeper, "emptyHint")).isVisible());
        assertTrue(HomeHarness.texts(deeper).contains("No content here yet"));
        // Back pops only the top popup and restores More. A second Back returns to the folder with
        // focus still on More.
        h.press(KeyEvent.KEYCODE_BACK);
        assertEquals(more, HomeHarness.topScene());
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Sub", label(HomeHarness.focused()));
        h.press(KeyEvent.KEYCODE_BACK);
        assertEquals(folder, HomeHarness.topScene());
        assertEquals("More", label(HomeHarness.focused()));
    }

    @Test
    public void classifyPopupAssignsAndUnassignsAndTheFolderFollows() throws Exception {
        start();
        FolderDialog folder = open("Video");
        // MENU opens the classify popup, whose title counts the selected entries, starting at 5,
        // with focus on Market.
        h.press(KeyEvent.KEYCODE_MENU);
        ClassifyPopup classify = (ClassifyPopup) HomeHarness.topScene();
        List<String> texts = HomeHarness.texts(classify);
        assertTrue(texts.toString(), texts.containsAll(List.of("Notes", "Player", "Market", "More", "Select Video apps ( 5 )")));
        assertEquals("Market", label(HomeHarness.focused()));
        // Each OK toggles the focused entry and the count follows: Market off gives 4, Notes on
        // gives 5, Player off gives 4.
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.texts(classify).contains("Select Video apps ( 4 )"));
        pressUntilFocused(KeyEvent.KEYCODE_DPAD_RIGHT, "Notes");
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.texts(classify).contains("Select Video apps ( 5 )"));
        pressUntilFocused(KeyEvent.KEYCODE_DPAD_DOWN, "Player");
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.texts(classify).contains("Select Video apps ( 4 )"));
        // The DAO must now hold Notes in video and Player back in all.
        Map<String, String> classes = new HashMap<>();
        for (Object o : DaoProvider.getAppDao(RuntimeEnvironment.getApplication()).getAllApps()) {
            classes.put(((AppInfo) o).getSubtitle(), ((AppInfo) o).getClassType());
        }
        assertEquals("video", classes.get("com.example.notes"));
        assertEquals("all", classes.get("com.example.player"));
        h.press(KeyEvent.KEYCODE_BACK);
        assertEquals(folder, HomeHarness.topScene());
        // The rebuilt folder drops Player and Market and adds Notes before the other pushed
        // entries.
        assertEquals(List.of("More", "Notes", "Web", "Store", "Edit"), tiles(folder));
        // OK on the edit tile (focused after a change) opens the popup again with the new count
        assertEquals("Edit", label(HomeHarness.focused()));
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.texts(HomeHarness.topScene()).contains("Select Video apps ( 4 )"));
    }
}
