package com.selnolia.ui;

import android.content.Intent;
import android.view.KeyEvent;

import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.MainTitleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric plays Android's part and creates HomeActivity, lets its frames and handlers
 * run, presses the keys named in -Dkeys (e.g. "RIGHT RIGHT ENTER BACK") and prints what the launcher
 * shows. Not part of the ordinary test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRun {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState("mounted"); // storage for APK downloads
        if (System.getProperty("model") != null) {
            ShadowBuild.setModel(System.getProperty("model")); // Build.MODEL, e.g. a group-A model for the HDMI-in card
        }
        HomeHarness.installApp("com.example.notes", "Notes");
        HomeHarness.installApp("com.example.player", "Player");
        HomeHarness h = HomeHarness.start();
        show(h, "started");
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.isEmpty()) {
                continue;
            }
            String name = key.matches("\\d") ? key : (key.equals("UP") || key.equals("DOWN")
                    || key.equals("LEFT") || key.equals("RIGHT") || key.equals("CENTER") ? "DPAD_" + key : key);
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
            h.press(code);
            show(h, key);
        }
    }

    private static void show(HomeHarness h, String step) {
        StringBuilder cards = new StringBuilder();
        for (Object item : AppConfig.visibleItems) {
            cards.append(cards.length() == 0 ? "" : ", ").append(((MainTitleInfo) item).getName());
        }
        System.out.println("== " + step);
        System.out.println("   top scene: " + HomeHarness.topScene().getClass().getSimpleName());
        System.out.println("   focused:   " + HomeHarness.describe(HomeHarness.focused()));
        System.out.println("   cards:     " + cards);
        for (Intent intent : h.startedActivities()) {
            System.out.println("   started:   " + intent);
        }
    }
}
