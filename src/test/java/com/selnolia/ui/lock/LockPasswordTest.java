/*
 * Covers the password gate in front of the lock page and provides the static helpers AppLockTest
 * imports. Which dialog the parental-control tile shows depends on the "firstinput" and "lockmima"
 * prefs: on a fresh start the first-password dialog appears, and setPassword writes both keys so
 * the unlock dialog appears instead. Each outcome is checked through the latest toast's
 * msg_toast_text view, the stored password and whether a LockDialog scene is on top.
 */
package com.selnolia.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.R;
import com.selnolia.ui.home.board.HomeBoard;
import com.selnolia.ui.tool.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parental-control password gate: board tile, first-password and unlock dialogs, then the lock page. */
@RunWith(RobolectricTestRunner.class)
public class LockPasswordTest {

    @Test
    public void firstPasswordIsSavedAndOpensTheLockPage() {
        HomeHarness h = HomeHarness.start();
        Dialog d = openParentalControl(h);
        // Pressing Set with an empty box only shows a toast and keeps the dialog open.
        click(d, R.id.lock_firstin_set);
        assertEquals(text(R.string.set_p_mima), toast());
        assertTrue(d.isShowing());

        // The padded input is stored as "1234", so surrounding spaces are trimmed before saving.
        type(d, R.id.lock_firstin_edit, " 1234 ");
        click(d, R.id.lock_firstin_set);
        // The 1000 ms idle covers the dialog closing and the lock page being pushed.
        h.idle(1000);
        assertEquals(text(R.string.frist_ch_success), toast());
        assertFalse(d.isShowing());
        assertEquals("1234", PrefsUtil.getString(RuntimeEnvironment.getApplication(), "lockmima", null));
        assertTrue(HomeHarness.topScene() instanceof LockDialog);
    }

    @Test
    public void unlockDialogChecksAndChangesThePassword() {
        setPassword("1234");
        HomeHarness h = HomeHarness.start();
        Dialog d = openParentalControl(h);
        // OK with nothing typed and OK with a wrong password each show their own toast and keep
        // the dialog showing.
        click(d, R.id.lock_input_ok);
        assertEquals(text(R.string.no_input_mima), toast());
        type(d, R.id.lock_input_edit, "9999");
        click(d, R.id.lock_input_ok);
        assertEquals(text(R.string.mima_error), toast());
        assertTrue(d.isShowing());

        // change password: old, new, confirm
        click(d, R.id.lock_input_set);
        type(d, R.id.lock_input_edit, "1234");
        type(d, R.id.lock_input_edit_ch, "5678");
        // A confirmation that differs from the new password is refused with the new_re_nor toast.
        type(d, R.id.lock_input_edit_chre, "5670");
        click(d, R.id.lock_input_ok);
        assertEquals(text(R.string.new_re_nor), toast());
        type(d, R.id.lock_input_edit_chre, "5678");
        click(d, R.id.lock_input_ok);
        assertEquals(text(R.string.ch_success), toast());
        assertEquals("5678", PrefsUtil.getString(RuntimeEnvironment.getApplication(), "lockmima", null));

        // After the change, the new password opens the dialog's gate and pushes the lock page.
        type(d, R.id.lock_input_edit, "5678");
        click(d, R.id.lock_input_ok);
        h.idle(1000);
        assertEquals(text(R.string.open_success), toast());
        assertFalse(d.isShowing());
        assertTrue(HomeHarness.topScene() instanceof LockDialog);
    }

    /** A stored password, so the board tile shows the unlock dialog. */
    static void setPassword(String password) {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "firstinput", false);
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "lockmima", password);
    }

    /** Home card Settings, then the board's parental-control tile; returns the password dialog it shows. */
    static Dialog openParentalControl(HomeHarness h) {
        // At most 12 RIGHT presses reach the Settings card; on the board the tile two steps right
        // of System is parental control.
        for (int i = 0; i < 12 && !"Settings".equals(HomeHarness.describe(HomeHarness.focused())); i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(text(R.string.board_parental_control), HomeHarness.describe(HomeHarness.focused()));
        h.press(KeyEvent.KEYCODE_ENTER);
        // Taken from ShadowDialog's latest dialog, meaning whichever dialog the tile showed last.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Sets the text directly, without key events or the soft keyboard.
     */
    static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    static void click(Dialog d, int id) {
        // performClick runs the view's click listener at once, on the test thread.
        d.findViewById(id).performClick();
    }

    static String toast() {
        // Reads the text view of the latest toast's custom layout, so only the last toast of a
        // step can be checked.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast_text)).getText().toString();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
