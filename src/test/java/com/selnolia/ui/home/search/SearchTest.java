/*
 * Checks the home search flow: UP then CENTER on the home screen pushes a SearchPanel, which shows
 * the activity's editBox EditText, focuses it and raises the soft keyboard. Each test types by
 * setting that EditText's text and idling 300 ms, then reads the result labels from child 1 of the
 * panel's dialogRoot and the no-result tip bubble from child 0. startHome installs three apps
 * before HomeHarness.start so their labels can be found, and records the centred card so a test
 * can check focus returns there once the panel closes.
 */
package com.selnolia.ui.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evnozo.Actor;
import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.home.carousel.LauncherView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home search: UP focuses the search button, OK opens SearchPanel; the activity's EditText feeds the query. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set afresh by startHome before each test: the harness, the activity's search EditText and
     * the label of the card focused at start.
     */
    private HomeHarness h;
    private EditText box;
    private String centreCard;

    @Before
    public void startHome() {
        HomeHarness.installApp("com.example.notes", "Notes");
        HomeHarness.installApp("com.example.video", "腾讯视频");
        HomeHarness.installApp("com.example.music", "QQ音乐");
        h = HomeHarness.start();
        box = (EditText) h.activity.findViewById(R.id.editBox);
        centreCard = HomeHarness.describe(HomeHarness.focused());
    }

    private SearchPanel open() {
        h.press(KeyEvent.KEYCODE_DPAD_UP);
        h.press(KeyEvent.KEYCODE_DPAD_CENTER);
        SearchPanel panel = (SearchPanel) HomeHarness.topScene();
        // The panel counts as open only when the Android EditText is visible and focused, the soft
        // keyboard is shown and the engine focus is the panel's searchBox actor.
        assertTrue(box.getVisibility() == View.VISIBLE && box.isFocused());
        assertTrue(keyboardShown());
        assertSame(panel.searchBox, HomeHarness.focused());
        return panel;
    }

    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) h.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    private void type(String text) {
        box.setText(text);
        // The 300 ms idle gives the panel time to react to the text change before its rows are
        // read.
        h.idle(300);
    }

    private static List<String> rows(SearchPanel panel) {
        return HomeHarness.texts(panel.dialogRoot.getChild(1));
    }

    private static String tip(SearchPanel panel, String bubble) {
        // Fetches the bubble actor by field name through reflection; its text is returned only
        // while it is visible, so a hidden tip reads as null.
        Actor view = (Actor) HomeHarness.field(panel.dialogRoot.getChild(0), bubble);
        return view.isVisible() ? (String) HomeHarness.field(view, "text") : null;
    }

    @Test
    public void typedLatinPinyinAndChineseQueriesListMatchingLabels() {
        SearchPanel panel = open();
        type("note");
        // A match hides the tip bubble at child 0.
        assertEquals(Arrays.asList("Notes"), rows(panel));
        assertFalse(panel.dialogRoot.getChild(0).isVisible());
        // Latin-letter queries match the Chinese labels, as does the Chinese text itself.
        type("txsp");
        assertEquals(Arrays.asList("腾讯视频"), rows(panel));
        type("shipin");
        assertEquals(Arrays.asList("腾讯视频"), rows(panel));
        type("音乐");
        assertEquals(Arrays.asList("QQ音乐"), rows(panel));
    }

    @Test
    public void noHitShowsTheTipsRobotAndABlankQueryToasts() {
        SearchPanel panel = open();
        type("zzz");
        // No match leaves the result list empty and shows the bubble with both tip texts.
        assertEquals(Arrays.asList(), rows(panel));
        assertTrue(panel.dialogRoot.getChild(0).isVisible());
        assertEquals("No results found.", tip(panel, "boxText"));
        assertEquals("Try another name.", tip(panel, "errorText"));

        // With the box empty, RIGHT moves focus to the search button, pressing it shows a toast
        // instead of searching, and LEFT returns focus to the box.
        type("");
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(panel.searchButton, HomeHarness.focused());
        h.press(KeyEvent.KEYCODE_DPAD_CENTER);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast_text);
        assertEquals("Please enter a non-blank search", toast.getText().toString());
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertSame(panel.searchBox, HomeHarness.focused());
    }

    @Test
    public void okOnAResultLaunchesTheApp() {
        open();
        type("note");
        // DOWN moves from the box into the result rows; the focused row's tertiary data is the
        // AppInfo whose subtitle holds the package.
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("com.example.notes", ((AppInfo) HomeHarness.focused().getTertiaryData()).getSubtitle());
        h.startedActivities(); // drop what started before the press
        h.press(KeyEvent.KEYCODE_DPAD_CENTER);
        List<Intent> started = h.startedActivities();
        assertEquals(1, started.size());
        assertEquals("com.example.notes", started.get(0).getComponent().getPackageName());
    }

    @Test
    public void leavingHidesAndClearsTheBoxAndSearchOpensAgain() {
        SearchPanel panel = open();
        // The engine's transition scene is reached through its sceneManager field; a positive
        // currentFade means the background is faded while the panel is open.
        Object blur = HomeHarness.field(HomeHarness.field(HomeHarness.engine(), "sceneManager"), "transitionScene");
        assertTrue((Float) HomeHarness.field(blur, "currentFade") > 0f);
        type("zzz");
        // DOWN hands Android focus back to the GL view, so BACK reaches only the engine
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Closing removes the panel from the engine, restores the card focused before opening,
        // drops the fade to zero and hides and empties the EditText.
        h.press(KeyEvent.KEYCODE_BACK);
        assertTrue(HomeHarness.topScene() instanceof LauncherView);
        assertFalse(HomeHarness.engine().containsScene(panel));
        assertEquals(centreCard, HomeHarness.describe(HomeHarness.focused()));
        assertEquals(0f, (Float) HomeHarness.field(blur, "currentFade"), 0f);
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertEquals("", box.getText().toString());

        // Reopening reuses the same SearchPanel instance, and ESCAPE closes it just as BACK does.
        assertSame(panel, open());
        type("zzz");
        assertEquals("No results found.", tip(panel, "boxText"));
        h.press(KeyEvent.KEYCODE_ESCAPE);
        assertTrue(HomeHarness.topScene() instanceof LauncherView);
        assertEquals(View.INVISIBLE, box.getVisibility());
    }
}
