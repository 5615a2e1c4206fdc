/*
 * Robolectric tests that drive HomeActivity through HomeHarness: each test installs packages,
 * writes prefs or sets the model and locale before calling start, then presses keys, sends
 * broadcasts or advances the looper clock and asserts on engine state read by reflection. Card
 * positions are adapter indexes into the static AppConfig.visibleItems list, which the goTo,
 * indexOf and focusedIndex helpers share. Probe replaces the engine's renderer once it is
 * constructed, so it only sees textures uploaded and frames cleared after that point.
 * MainAnimationController.state is static, so several tests end with the carousel back at state 0
 * to leave no clock or idle work running into the next test.
 */
package com.selnolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.kernel.TextureInfo;
import com.evnozo.render.GlRenderer;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.appmenu.AppMenuPage;
import com.selnolia.ui.folder.FolderDialog;
import com.selnolia.ui.home.board.HomeBoard;
import com.selnolia.ui.home.carousel.LauncherView;
import com.selnolia.ui.home.carousel.MainAnimationController;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.PrefsUtil;
import com.selnolia.ui.tool.SoundPlayer;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Issue 7: the home screen's jobs, driven through HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The Robolectric application, used to send broadcasts, write prefs, read the recorded
     * broadcast intents and resolve resource names.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** Job 1: LEFT/RIGHT move the endless carousel; the scroll axis and a touch drag move it too. */
    @Test
    public void carouselMovesByKeysScrollAndDrag() {
        HomeHarness h = HomeHarness.start();
        // Focus starts on card 0, so LEFT wraps to the last card, n - 1, and two RIGHTs then go n
        // - 1 to 0 to 1; a carousel with ends would stay on 0 after LEFT.
        int n = AppConfig.visibleItems.size();
        h.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(n - 1, focusedIndex());
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, focusedIndex());

        // A mouse-wheel event with AXIS_VSCROLL 1 goes through the GL view's generic-motion path;
        // the assert expects exactly one card step, from 1 to 2.
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, 1f);
        long t = SystemClock.uptimeMillis();
        h.activity.tarotView.dispatchGenericMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_SCROLL, 1,
                new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0));
        h.idle(700);
        assertEquals(2, focusedIndex());

        // A drag from x 1000 down to 600 in 20-pixel steps gives 20 MOVE events, each followed by
        // 20 ms of looper time; the 3 s idle lets any fling settle, and only a change away from
        // card 2 is asserted.
        touch(h, MotionEvent.ACTION_DOWN, 1000);
        for (int x = 980; x >= 600; x -= 20) {
            touch(h, MotionEvent.ACTION_MOVE, x);
        }
        touch(h, MotionEvent.ACTION_UP, 600);
        h.idle(3000);
        assertTrue(focusedIndex() != 2);
    }

    /** Job 2: OK or DOWN opens what the card's target names; closing brings the carousel and status row back. */
    @Test
    public void cardsOpenTheirTargetAndClosingRestoresHome() {
        // With Play Store installed, the Google Play card's launch resolves to a real package, and
        // home stays the top scene because an outside activity was started rather than a scene
        // pushed.
        HomeHarness.installApp("com.android.vending", "Play Store");
        HomeHarness h = HomeHarness.start();
        LauncherView home = (LauncherView) HomeHarness.topScene();

        goTo(h, "selnolia_google_play");
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeStartTest.packages(h.startedActivities()).contains("com.android.vending"));
        assertSame(home, HomeHarness.topScene());

        goTo(h, "selnolia_appmanagement");
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof AppMenuPage);
        // The carousel is hidden while the app menu page is on top; assertHomeBack later checks it
        // is shown again with focus kept on the same card.
        assertFalse(home.carousel.isVisible());
        h.press(KeyEvent.KEYCODE_BACK);
        h.idle(1000);
        assertHomeBack(home, "selnolia_appmanagement");

        goTo(h, "selnolia_setting");
        // DOWN rather than ENTER opens the settings board, covering the second key that opens a
        // card.
        h.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(HomeHarness.topScene() instanceof HomeBoard);
        h.press(KeyEvent.KEYCODE_BACK);
        h.idle(1000);
        assertHomeBack(home, "selnolia_setting");

        goTo(h, "music");
        h.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeHarness.topScene() instanceof FolderDialog);
        // The folder scene's title field equals the card target, so the folder opened is the one
        // the card names.
        assertEquals("music", HomeHarness.field(HomeHarness.topScene(), "title"));
        h.press(KeyEvent.KEYCODE_BACK);
        h.idle(1000);
        assertHomeBack(home, "music");
    }

    /** Job 2, the card rules: group-A models get the HDMI-in card, which launches the recorder; zh_CN hides Google Play. */
    @Test
    public void groupAModelShowsHdmiCardAndZhCnHidesPlay() {
        // The default locale is JVM-wide, so it is saved here and restored in finally to keep
        // zh_CN from leaking into later tests.
        Locale locale = Locale.getDefault();
        ShadowBuild.setModel("SELNOLIA-A1");
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            HomeHarness.installApp("com.selnolia.hdmi.recorder", "HDMI in");
            HomeHarness h = HomeHarness.start();
            // indexOf returns -1 only when no visible card has this target, so Google Play is
            // absent under zh_CN.
            assertEquals(-1, indexOf("selnolia_google_play"));
            goTo(h, "selnolia_hdmi_in");
            h.press(KeyEvent.KEYCODE_ENTER);
            assertTrue(HomeStartTest.packages(h.startedActivities()).contains("com.selnolia.hdmi.recorder"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Job 3: weather broadcast, the weather request, and the Wi-Fi, Ethernet and Bluetooth icons. */
    @Test
    public void statusRowFollowsWeatherAndConnections() {
        HomeHarness h = HomeHarness.start();
        // The Probe exists before the broadcasts below, so the status-row textures they cause are
        // recorded with their source drawables.
        Map<TextureInfo, Integer> images = new Probe().images;
        LauncherView home = (LauncherView) HomeHarness.topScene();
        assertTrue(broadcasts().contains("com.selnolia.weather.broadcast"));

        // The bundle keys drive the row: code 12 picks weather_icon_12, city fills infoTitle and
        // temp fills infoSubtitle; text is sent but not asserted.
        Bundle weather = new Bundle();
        weather.putString("code", "12");
        weather.putString("temp", "21°C");
        weather.putString("text", "rain");
        weather.putString("city", "Oslo");
        app.sendBroadcast(new Intent("launcher.weather.broadreceive").putExtra("weather_info", weather));
        h.idle(300);
        assertEquals(List.of("Oslo"), HomeHarness.texts((Actor) HomeHarness.field(home, "infoTitle")));
        assertEquals(List.of("21°C"), HomeHarness.texts((Actor) HomeHarness.field(home, "infoSubtitle")));
        assertEquals("weather_icon_12", image(images, home, "infoIcon"));

        // Clearing the recorded broadcasts means the check after the connectivity change proves
        // that change sent a fresh weather request.
        shadowOf(app).clearBroadcastIntents();
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_ETHERNET, false);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        h.idle(300);
        assertEquals("statu_wifi_select", image(images, home, "wifiIcon"));
        assertEquals("statu_net_nomal", image(images, home, "netIcon"));
        assertTrue(broadcasts().contains("com.selnolia.weather.broadcast"));
        // a box without Wi-Fi or Ethernet hardware has no network info for them: both show off
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both types models hardware without them; both icons must fall back
        // to the off drawable.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        h.idle(300);
        assertEquals("statu_wifi_nomal", image(images, home, "wifiIcon"));
        assertEquals("statu_net_nomal", image(images, home, "netIcon"));

        // An ACL connect for any device makes the Bluetooth icon visible with the selected
        // drawable, and the matching disconnect hides it again.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        h.idle(300);
        Actor bluetooth = (Actor) HomeHarness.field(home, "bluetoothIcon");
        assertTrue(bluetooth.isVisible());
        assertEquals("statu_blooth_select", image(images, home, "bluetoothIcon"));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        h.idle(300);
        assertFalse(bluetooth.isVisible());

        // the launcher's end stops the 30-minute weather refresh
        Timer weatherTimer = (Timer) HomeHarness.field(HomeHarness.field(h.activity, "weatherManager"), "timer");
        h.controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> weatherTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    /** Job 4: after screen_saver_time[screenSaverIndex] minutes the carousel spins under the clock; a key brings it back and is swallowed. */
    @Test
    public void idleScreenSaverShowsClockAndKeyBringsCarouselBack() {
        // Pref index 1 picks the saver delay; start has already idled past the intro, so 59 s more
        // leaves the clock hidden and 62 s shows it together with state 3.
        PrefsUtil.putInt(app, "screensavershare", 1);
        HomeHarness h = HomeHarness.start();
        LauncherView home = (LauncherView) HomeHarness.topScene();
        Container clock = (Container) HomeHarness.field(home, "timeBar");
        h.idle(59000);
        assertFalse(clock.isVisible());
        h.idle(3000);
        assertEquals(3, MainAnimationController.state);
        assertTrue(clock.isVisible());
        h.idle(1500);
        // The clock may still show a minute that ended up to 3 s ago, so either now or now minus 3
        // s is accepted across a minute boundary.
        assertTrue(clockShows(home, clock, 0) || clockShows(home, clock, -3));

        // After the key the state is back to 0 with the clock hidden, and focus stays on card 0,
        // so the RIGHT only woke the carousel and did not move it.
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.idle(1000);
        assertEquals(0, MainAnimationController.state);
        assertFalse(clock.isVisible());
        assertEquals(0, focusedIndex());
    }

    /** Job 4: the idle timer that fires while home is away re-arms, so the saver does not start on coming home. */
    @Test
    public void screenSaverWaitsOneDelayAfterComingHome() {
        PrefsUtil.putInt(app, "screensavershare", 1);
        HomeHarness h = HomeHarness.start();
        // Home stays stopped for 150 s, longer than the saver delay; 2 s after resuming the state
        // is still 0, and only within a further 62 s may it reach 3.
        h.controller.pause().stop();
        h.idle(150000);
        h.controller.restart().start().resume();
        h.idle(2000);
        assertEquals(0, MainAnimationController.state);
        h.idleUntil(() -> MainAnimationController.state == 3, 62000);
        // a key brings the carousel back, which stops the clock's timer before the next test
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    /** Job 4, screen saver set to never (index 0): no saver, and a key leaves no idle timer running frames. */
    @Test
    public void screenSaverNeverStartsWhenOff() {
        PrefsUtil.putInt(app, "screensavershare", 0);
        HomeHarness h = HomeHarness.start();
        // The Probe counts clearFrame calls; frames is reset after the key has settled, so the 61
        // s window counts only idle rendering and must stay at 0.
        Probe probe = new Probe();
        h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.idle(2000);
        probe.frames = 0;
        h.idle(61000);
        assertEquals(0, probe.frames);
        assertEquals(0, MainAnimationController.state);
    }

    /** Job 4: a home scene built anew ends the idle-cycle thread of the one before. */
    @Test
    public void aNewHomeSceneEndsTheOldIdleThread() {
        // The first harness's scene is replaced by the second start; the wait passes only when
        // exactly one thread named MainScene_Thread remains alive.
        HomeHarness.start();
        HomeHarness h = HomeHarness.start();
        // the new scene's intro ends too (state 0), so its clock stops before the next test
        h.idleUntil(() -> MainAnimationController.state == 0 && Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("MainScene_Thread")).count() == 1, 5000);
    }

    /** Job 5: the background is themeN by pref thrmesshare; a key sounds once, on key-down, while the key sound is on. */
    @Test
    public void themeFromPrefAndKeySoundOnKeyDown() throws Exception {
        // Pref value 2 selects themeSprites[2], and the backdrop body's texture must be that same
        // object.
        PrefsUtil.putInt(app, "thrmesshare", 2);
        HomeHarness h = HomeHarness.start();
        LauncherView home = (LauncherView) HomeHarness.topScene();
        Object backdrop = HomeHarness.field(home, "backdrop");
        TextureInfo theme2 = ((TextureInfo[]) HomeHarness.field(home, "themeSprites"))[2];
        assertNotNull(theme2);
        assertSame(theme2, HomeHarness.field(HomeHarness.field(backdrop, "body"), "texture"));

        // SoundPlayer keeps its SoundPool in a static field; clearPlayed drops sounds from start
        // so the counts below come only from these presses.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(null);
        shadowOf(sounds).clearPlayed();
        slowPress(h, KeyEvent.KEYCODE_DPAD_RIGHT);
        // One playback for a whole down-and-up press shows the sound plays on one edge only; after
        // setSoundShare(false) the second press leaves the count at 1.
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.soud_theme0).size());
        AppManager.setSoundShare(false, app);
        slowPress(h, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.soud_theme0).size());
    }

    /** Job 6: BACK on home shows the startup notice (network up, once) and starts the pref startAPP app once per process. */
    @Test
    public void backOnHomeShowsNoticeAndStartsStartupAppOnce() {
        // firstRun true makes this process count as fresh; draining startedActivities after start
        // keeps launches from startup out of the first check.
        HomeHarness.installApp("com.example.notes", "Notes");
        PrefsUtil.putString(app, "startAPP", "com.example.notes");
        network(ConnectivityManager.TYPE_WIFI, true);
        HomeActivity.firstRun = true;
        HomeHarness h = HomeHarness.start();
        h.startedActivities();
        h.press(KeyEvent.KEYCODE_BACK);
        h.idle(3000);
        assertTrue(HomeStartTest.packages(h.startedActivities()).contains("com.example.notes"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The second BACK starts nothing and shows no new dialog, so both the startup app and the
        // notice happen once.
        h.press(KeyEvent.KEYCODE_BACK);
        h.idle(3000);
        assertTrue(h.startedActivities().isEmpty());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Job 7: MENU, 4, 5, 6 within 3 s launches com.selnolia.test. */
    @Test
    public void menu456LaunchesTestApp() throws Exception {
        HomeHarness.installApp("com.selnolia.test", "Test");
        HomeHarness h = HomeHarness.start();
        h.startedActivities();
        for (int key : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6}) {
            // All eight events are dispatched with no idle in between, so the four keys fall well
            // inside the 3 s window; the 3.5 s real sleep then passes that window and the idle
            // runs what the looper has due.
            h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        Thread.sleep(3500);
        h.idle(100);
        assertTrue(HomeStartTest.packages(h.startedActivities()).contains("com.selnolia.test"));
    }

    // ---------------------------------------------------------------- helpers

    /** The adapter index of the focused card. */
    private static int focusedIndex() {
        // The focused actor's secondary data carries the card's adapterIndex; a null focus would
        // end the test with a NullPointerException.
        return (Integer) HomeHarness.field(HomeHarness.focused().getSecondaryData(), "adapterIndex");
    }

    /**
     * Linear search on MainTitleInfo targets, returning the first match.
     */
    private static int indexOf(String target) {
        for (int i = 0; i < AppConfig.visibleItems.size(); i++) {
            if (((MainTitleInfo) AppConfig.visibleItems.get(i)).getTarget().equals(target)) {
                return i;
            }
        }
        return -1;
    }

    /** Presses RIGHT until the card with this target is focused. */
    private static void goTo(HomeHarness h, String target) {
        int index = indexOf(target);
        // At most visibleItems.size() presses, so an absent target (index -1) ends the loop after
        // one full turn and the assert below then fails.
        for (int i = 0; i < AppConfig.visibleItems.size() && focusedIndex() != index; i++) {
            h.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(index, focusedIndex());
    }

    /**
     * After BACK, home must be on top again with the carousel, the Wi-Fi icon, the weather title
     * and the main layer all visible and focus on the card that was opened.
     */
    private static void assertHomeBack(LauncherView home, String target) {
        assertSame(home, HomeHarness.topScene());
        assertTrue(home.carousel.isVisible());
        assertEquals(indexOf(target), focusedIndex());
        assertTrue(((Actor) HomeHarness.field(home, "wifiIcon")).isVisible());
        assertTrue(((Actor) HomeHarness.field(home, "infoTitle")).isVisible());
        assertTrue(home.mainLayer.isVisible());
    }

    private static void touch(HomeHarness h, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Each touch is a single pointer at y 500 with the given x, followed by 20 ms of looper
        // time.
        h.activity.tarotView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 500, 0));
        h.idle(20);
    }

    /** A press whose key-up comes 200 ms after its key-down, on the looper clock and the wall clock alike. */
    private static void slowPress(HomeHarness h, int keyCode) throws InterruptedException {
        h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        h.idle(200);
        // idle advances only the looper's SystemClock, so the sleep lets the same 200 ms pass on
        // the wall clock too.
        Thread.sleep(200);
        h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        h.idle(600);
        Thread.sleep(200);
    }

    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The info is marked available, with subtype 0; only the connected flag changes its
        // detailed and coarse state.
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private List<String> broadcasts() {
        // The actions of every broadcast sent since start or the last clearBroadcastIntents,
        // oldest first.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).toList();
    }

    /** The engine's renderer from now on, noting the frames drawn and which drawable each new texture was made from. */
    private static class Probe extends GlRenderer {
        /**
         * Keyed by object identity, because the assertions look textures up by the exact
         * TextureInfo a sprite holds.
         */
        final Map<TextureInfo, Integer> images = new IdentityHashMap<>();
        int frames;

        Probe() {
            // Replaces the engine's static renderer, so every upload and frame from here on goes
            // through this Probe.
            Engine.GlRenderer = this;
        }

        @Override
        public TextureInfo uploadTexture(Bitmap bitmap) {
            // The resource id the shadow bitmap was decoded from, saved against the texture the
            // parent renderer returns.
            int resId = shadowOf(bitmap).getCreatedFromResId();
            TextureInfo texture = super.uploadTexture(bitmap);
            images.put(texture, resId);
            return texture;
        }

        @Override
        public void clearFrame(GL10 gl) {
            // Counts one frame for each clear, then draws as before.
            frames++;
            super.clearFrame(gl);
        }
    }

    /** The drawable a status-row sprite of the home screen shows. */
    private String image(Map<TextureInfo, Integer> images, LauncherView home, String sprite) {
        // The sprite's board holds the texture; a texture uploaded before the Probe existed has no
        // entry, so the result is null.
        Object board = HomeHarness.field(HomeHarness.field(home, sprite), "board");
        Integer resId = images.get(HomeHarness.field(board, "texture"));
        return resId == null ? null : app.getResources().getResourceEntryName(resId);
    }

    /** Whether the clock's hour and minute digits show the wall-clock time, moved by the given seconds. */
    private static boolean clockShows(LauncherView home, Container clock, int seconds) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, seconds);
        // For 09:47 the digits are {0, 9, 4, 7}; clock child i must hold home's field sprite0 to
        // sprite9 for its digit, compared by identity.
        int[] digits = {cal.get(Calendar.HOUR_OF_DAY) / 10, cal.get(Calendar.HOUR_OF_DAY) % 10,
                cal.get(Calendar.MINUTE) / 10, cal.get(Calendar.MINUTE) % 10};
        for (int i = 0; i < digits.length; i++) {
            Object shown = HomeHarness.field(HomeHarness.field(clock.getChild(i), "body"), "texture");
            if (shown != HomeHarness.field(home, "sprite" + digits[i])) {
                return false;
            }
        }
        return true;
    }
}
