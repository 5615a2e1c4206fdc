/*
 * Tests per-app locking using helpers shared with LockPasswordTest: setPassword stores a password
 * so the board's parental-control tile shows the unlock dialog, and openParentalControl, type and
 * click drive that dialog. Lock state is read straight from LockDao, where no row means unlocked
 * and the row's flag tells a locked app ("0") from one opened with the password ("1"). The second
 * test follows a locked app from its home card through the lock_ac password dialog to its launch,
 * and then back to locked after a screen-on broadcast.
 */
package com.selnolia.ui.lock;

import static com.selnolia.ui.lock.LockPasswordTest.click;
import static com.selnolia.ui.lock.LockPasswordTest.openParentalControl;
import static com.selnolia.ui.lock.LockPasswordTest.setPassword;
import static com.selnolia.ui.lock.LockPasswordTest.text;
import static com.selnolia.ui.lock.LockPasswordTest.toast;
import static com.selnolia.ui.lock.LockPasswordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.db.LockDao;
import com.selnolia.ui.home.board.HomeBoard;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The lock page (toggling a lock) and a locked app's launch through the lock_ac dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Package locked in the launch test; its home card is found by its describe text.
     */
    private static final String PLAY = "com.android.vending";

    @Test
    public void okOnATileTogglesItsLockAndBackReturnsToTheBoard() {
        HomeHarness.installApp("com.example.notes", "Notes");
        setPassword("1234");
        HomeHarness h = HomeHarness.start();
        Dialog d = openParentalControl(h);
        type(d, R.id.lock_input_edit, "1234");
        click(d, R.id.lock_input_ok);
        // The 1000 ms idle lets the lock page be pushed after the correct password.
        h.idle(1000);
        LockDialog page = (LockDialog) HomeHarness.topScene();
        // Focus starts on the first app tile, whose AppInfo subtitle is the package.
        AppInfo notes = (AppInfo) HomeHarness.focused().getTertiaryData();
        assertEquals("com.example.notes", notes.getSubtitle());
        String title = text(R.string.lock_title);
        // The title shows the lock count as "title ( n )", so toggling Notes moves it between 0
        // and 1.
        assertTrue(HomeHarness.texts(page).contains(title + " ( 0 )"));

        // ENTER locks the focused app: the count becomes 1, its AppInfo is marked hidden and
        // LockDao gets a row with flag "0"; a second ENTER deletes that row.
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.texts(page).contains(title + " ( 1 )"));
        assertTrue(notes.isHidden());
        assertEquals("0", locks().getLock("com.example.notes").getFlag());
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.texts(page).contains(title + " ( 0 )"));
        assertNull(locks().getLock("com.example.notes"));

        // BACK returns to the board with focus on the parental-control tile, so LEFT lands on
        // Weather.
        h.press(KeyEvent.KEYCODE_BACK);
        h.idle(500);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(text(R.string.board_weather), HomeHarness.describe(HomeHarness.focused()));
    }

    @Test
    public void lockedAppLaunchesOnlyWithThePasswordUntilScreenOn() {
        HomeHarness.installApp(PLAY, "Play Store");
        setPassword("1234");
        HomeHarness h = HomeHarness.start();
        // Locks the package directly in the DAO without going through the lock page.
        locks().insertLock(PLAY);
        for (int i = 0; i < 12 && !"Google Play".equals(HomeHarness.describe(HomeHarness.focused())); i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        h.startedActivities();
        // ENTER on a locked card shows the lock_ac dialog with the app's label and starts nothing.
        h.press(KeyEvent.KEYCODE_ENTER);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Play Store", ((TextView) d.findViewById(R.id.lock_ac_name)).getText().toString());
        assertTrue(h.startedActivities().isEmpty());

        // A wrong password shows the error toast, keeps the dialog open and still starts nothing.
        type(d, R.id.lock_ac_edit, "17777777");
        click(d, R.id.lock_ac_ok);
        assertEquals(text(R.string.mima_error), toast());
        assertTrue(d.isShowing());
        assertTrue(h.startedActivities().isEmpty());

        type(d, R.id.lock_ac_edit, "1234");
        ((CheckBox) d.findViewById(R.id.lock_ac_isport)).setChecked(false);
        click(d, R.id.lock_ac_ok);
        h.idle(500);
        assertFalse(d.isShowing());
        List<Intent> started = h.startedActivities();
        assertEquals(1, started.size());
        assertEquals(PLAY, started.get(0).getComponent().getPackageName());
        assertEquals("1", locks().getLock(PLAY).getFlag());

        // After a screen-on broadcast the flag must return to "0"; idleUntil polls for up to 5000
        // ms in case the reset happens after the broadcast call returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        h.idleUntil(() -> "0".equals(locks().getLock(PLAY).getFlag()), 5000);
    }

    private static LockDao locks() {
        return DaoProvider.getLockDao(RuntimeEnvironment.getApplication());
    }
}
