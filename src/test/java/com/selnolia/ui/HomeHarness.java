package com.selnolia.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.FocusGroup;
import com.evnozo.carousel.ExpandBase;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MainTitleInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.VendorServer;

/** Test host: starts HomeActivity as Android does, runs frames and handlers, presses keys, reads what shows. */
public final class HomeHarness {
    public ActivityController<HomeActivity> controller;
    public HomeActivity activity;

    private HomeHarness() {
    }

    /** Installs a launchable package (one MAIN/LAUNCHER activity) in Robolectric's package manager. */
    public static void installApp(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.name = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = packageName;
        activityInfo.name = component.getClassName();
        activityInfo.nonLocalizedLabel = label;
        activityInfo.applicationInfo = info.applicationInfo;
        pm.addOrUpdateActivity(activityInfo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Creates, starts and resumes HomeActivity, then runs until the intro has put the carousel in a row. */
    public static HomeHarness start() {
        HomeHarness h = new HomeHarness();
        h.controller = Robolectric.buildActivity(HomeActivity.class).create().start().resume().visible();
        h.activity = h.controller.get();
        h.idleUntil(() -> AppConfig.introDone, 20000);
        h.idle(500);
        return h;
    }

    /** Runs the main looper (frames, handlers, timers) for about ms milliseconds of clock time. */
    public void idle(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            step();
        }
    }

    /** One 16 ms frame of the main looper, then a short real sleep. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // background threads (app list, data loader, screen saver) get real time to post back
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs frames until the condition holds; fails the test when it does not within timeoutMs of clock time. */
    public void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = SystemClock.uptimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            step();
        }
    }

    /** A key press (down and up) through HomeActivity.dispatchKeyEvent, then time for its animation. */
    public void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        idle(50);
        activity.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        idle(600);
    }

    public static Engine engine() {
        return Engine.getInstance();
    }

    /** The scene that takes keys: the top popup, else the top scene. */
    public static FocusGroup topScene() {
        Stack popups = engine().getPopupStack();
        if (!popups.isEmpty()) {
            return (FocusGroup) popups.peek();
        }
        Stack scenes = engine().getSceneStack();
        return scenes.isEmpty() ? null : (FocusGroup) scenes.peek();
    }

    public static Actor focused() {
        FocusGroup top = topScene();
        return top == null || top.getFocusView() == null ? null : top.getFocusView().getTarget();
    }

    /** What an actor shows: its card or app name, or its text. */
    public static String describe(Actor actor) {
        if (actor == null) {
            return null;
        }
        for (Object data : new Object[] {actor.getUserData(), actor.getTertiaryData(), actor.getSecondaryData()}) {
            if (data instanceof MainTitleInfo) {
                return ((MainTitleInfo) data).getName();
            }
            if (data instanceof AppInfo) {
                return ((AppInfo) data).getDescription();
            }
            if (data != null && data.getClass().getSimpleName().equals("ItemInfo")) {
                int index = (Integer) field(data, "adapterIndex");
                return ((MainTitleInfo) AppConfig.visibleItems.get(index)).getName();
            }
        }
        List<String> texts = texts(actor);
        return texts.isEmpty() ? actor.getClass().getSimpleName() : String.join(" ", texts);
    }

    /** The texts of every text widget in an actor's tree, in child order. */
    public static List<String> texts(Actor actor) {
        List<String> out = new ArrayList<>();
        if (actor instanceof ExpandBase) {
            String text = (String) field(actor, "text");
            if (text != null && !text.isEmpty()) {
                out.add(text);
            }
        }
        if (actor instanceof Container) {
            Container c = (Container) actor;
            for (int i = 0; i < c.getChildCount(); i++) {
                out.addAll(texts(c.getChild(i)));
            }
        }
        return out;
    }

    /** Reads a field of an object by name, searching its superclasses. */
    public static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Every activity the launcher started, oldest first. */
    public List<Intent> startedActivities() {
        List<Intent> out = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.add(next);
        }
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            out.add(next);
        }
        return out;
    }

    // The vendor and app-store hosts (README): a closed loopback port unless the run names them, so no
    // test reaches outside; a test that serves data starts stubs.VendorServer and names it instead, and
    // its certificate is the one that HTTPS trusts.
    static {
        System.getProperties().putIfAbsent("selnolia.vendor.host", "127.0.0.1:1");
        System.getProperties().putIfAbsent("selnolia.appstore.host", "127.0.0.1:1");
        System.getProperties().putIfAbsent("javax.net.ssl.trustStore", VendorServer.KEYSTORE);
        System.getProperties().putIfAbsent("javax.net.ssl.trustStorePassword", VendorServer.PASSWORD);
    }
}
