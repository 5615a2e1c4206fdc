/*
 * Drives a real Engine inside a Robolectric TarotView and checks one engine rule per test.
 * startEngine joins the view and engine and lets the main looper run; the @Before method then adds
 * a base FocusGroup that records each key-down it sees and consumes every key, so any key a higher
 * scene leaves unhandled shows up in baseKeys. Input goes through press and tap, which both end
 * with frames, and frames advances the simulated main-looper clock so work posted within that span
 * runs.
 */
package com.evnozo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.kernel.animation.AnimationListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine as a TarotView joins it: frames, scenes, keys, touch and focus, one rule per test. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private TarotView view;
    private Engine engine;
    /**
     * Key codes of the base scene's ACTION_DOWN events in arrival order, one entry per press since
     * press sends each code down once.
     */
    private final List<Integer> baseKeys = new ArrayList<>();
    private FocusGroup base;

    /** A TarotView with its Engine, as MyTarotView joins them, run until the surface exists. */
    public static TarotView startEngine() {
        TarotView view = new TarotView(RuntimeEnvironment.getApplication());
        view.setRenderer(new Engine(view.getContext(), view));
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only when one is requested, which is why the
        // animation test calls requestRender itself.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        frames(100);
        return view;
    }

    @Before
    public void start() {
        view = startEngine();
        engine = Engine.getInstance();
        // Returning true for every key means nothing falls through below the base; only the down
        // half of each press is recorded.
        base = new FocusGroup() {
            @Override
            public boolean handleKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    baseKeys.add(event.getKeyCode());
                }
                return true;
            }
        };
        engine.addScene(base);
    }

    public static void frames(long ms) {
        // Robolectric runs only the looper messages due within the given span, so a wait shorter
        // than an animation leaves it mid-flight, as the 100 ms check in the animation test relies
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void press(TarotView view, int code) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the press has no duration; the trailing 100 ms wait
        // lets the engine handle both before the caller asserts.
        view.onKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        view.onKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
        frames(100);
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, a short stationary touch well under
        // the platform long-press timeout.
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(100);
    }

    private static Actor actor(float x, float y) {
        Actor a = new Actor();
        // A 100 by 100 scale gives a square that, as the tap test shows, answers taps up to 50 px
        // from its position each way.
        a.setScaleX(100);
        a.setScaleY(100);
        a.setPosition(x, y, 0);
        return a;
    }

    private static Page page(Actor... actors) {
        Page page = new Page() {
        };
        Container content = new Container();
        for (Actor a : actors) {
            content.addChild(a);
        }
        page.addChild(content);
        return page;
    }

    @Test
    public void keysGoToTheTopDialogBeforeTheSceneBelow() {
        List<Integer> dialogKeys = new ArrayList<>();
        DialogScene dialog = new DialogScene() {
            @Override
            public boolean handleKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogKeys.add(event.getKeyCode());
                }
                return super.handleKeyEvent(event);
            }
        };
        engine.addScene(dialog);
        // Both keys reach the dialog first, as the scene added last.
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(view, KeyEvent.KEYCODE_MENU);
        assertEquals(List.of(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU), dialogKeys);
        // the dialog takes the D-pad; what it leaves goes to the scene below
        assertEquals(List.of(KeyEvent.KEYCODE_MENU), baseKeys);
        // Once the dialog is gone, the same D-pad key reaches the base and is appended after the
        // earlier MENU.
        engine.removeScene(dialog);
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(List.of(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_RIGHT), baseKeys);
    }

    @Test
    public void dpadMovesFocusToTheNearestActorInThatDirection() {
        // From a, the candidates to the right are upRight at about 320 px, downRight at about 361
        // px and far at 600 px; label at 100 px is nearer but not interactable, so focus must skip
        // it and pick upRight.
        Actor a = actor(0, 0);
        Actor far = actor(600, 0);
        Actor upRight = actor(250, 200);
        Actor downRight = actor(200, -300);
        Actor label = actor(100, 0);
        label.setInteractable(false);
        Page page = page(a, far, upRight, downRight, label);
        engine.addScene(page);
        // After ENTER the focus target is a, the first actor added, so the moves below start from
        // there.
        press(view, KeyEvent.KEYCODE_ENTER);
        assertSame(a, page.getFocusView().getTarget());
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(upRight, page.getFocusView().getTarget());
        // Down from upRight (250, 200): a lies about 320 px away, far about 403 px and downRight
        // about 502 px, so a wins.
        press(view, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(a, page.getFocusView().getTarget());
        // Nothing lies left of a, so the key leaves focus in place, and only the focused actor
        // keeps its selected flag.
        press(view, KeyEvent.KEYCODE_DPAD_LEFT);
        assertSame(a, page.getFocusView().getTarget());
        assertTrue(a.isSelected() && !upRight.isSelected());
    }

    /** Counts the listener's calls. */
    static class Counter implements AnimationListener {
        int starts;
        int ends;

        @Override
        public void onAnimationStart(Actor actor) {
            starts++;
        }

        @Override
        public void onAnimationEnd(Actor actor) {
            ends++;
        }

        @Override
        public void onAnimationRepeat(Actor actor) {
        }
    }

    /**
     * Two animations run on the actor under one listener, yet it must see exactly one start and
     * one end.
     */
    @Test
    public void animationReachesItsTargetAndEndsOnce() {
        Actor moving = actor(0, 0);
        base.addChild(moving);
        Counter counter = new Counter();
        moving.setLifecycleListener(counter);
        moving.startPositionAnimation(300, -120, 0, 1, 0.3f, true, false);
        moving.startAlphaAnimation(0.5f, 1, 0.3f, true, false);
        frames(100);
        assertEquals(0, counter.ends);
        frames(2000);
        // Frames are drawn only on request, so these five renders make sure frames past the
        // animations' end get drawn, letting the final values and the end callback land.
        for (int i = 0; i < 5; i++) {
            engine.requestRender();
            frames(20);
        }
        // Pixel targets come back in scene units of 1080 px each: 300 px is about 0.2778 and -120
        // px about -0.1111.
        assertEquals(300f / 1080, moving.position.x, 1e-5);
        assertEquals(-120f / 1080, moving.position.y, 1e-5);
        assertEquals(0.5f, moving.alpha, 1e-5);
        assertEquals(1, counter.starts);
        assertEquals(1, counter.ends);
    }

    @Test
    public void inputIsLockedDuringAPageExitAndComesBackAfterIt() {
        final Page page = page(actor(0, 0));
        engine.addScene(page);
        press(view, KeyEvent.KEYCODE_ENTER);
        // as the app's exit listeners do: lock when the fade starts, remove the page when it ends
        page.setLifecycleListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Actor actor) {
                Engine.getInstance().lockInput();
            }

            @Override
            public void onAnimationEnd(Actor actor) {
                Engine.getInstance().removeScene(page);
                page.setLifecycleListener(null);
            }

            @Override
            public void onAnimationRepeat(Actor actor) {
            }
        });
        // A 0.1 fade to alpha 0 with the listener above; the 50 ms wait lets it start, and so take
        // the input lock, before MENU is pressed.
        page.startAlphaAnimation(0f, 1, 0.1f, false, false);
        frames(50);
        press(view, KeyEvent.KEYCODE_MENU);
        assertTrue(engine.containsScene(page));
        assertTrue(baseKeys.isEmpty());
        frames(3000);
        assertFalse(engine.containsScene(page));
        // The listener never unlocks input, yet this press reaches the base, so input is back by
        // the time the page has been removed.
        press(view, KeyEvent.KEYCODE_MENU);
        assertEquals(List.of(KeyEvent.KEYCODE_MENU), baseKeys);
    }

    @Test
    public void aTapLandsOnTheActorDrawnUnderIt() {
        // The camera at z=1 and the frustum of top 0.25 at near 0.5 make 1080 px one unit at z=0,
        // centred on the 1920x1080 screen, y up.
        Actor right = actor(480, 270);
        Actor left = actor(-600, -300);
        Page page = page(right, left);
        engine.addScene(page);
        frames(100);
        // Screen (1480, 230) is scene (+520, +310) with y up: 40 px right of and above right's
        // centre, inside its 50 px reach.
        tap(960 + 480 + 40, 540 - 270 - 40);
        assertSame(right, page.getFocusView().getTarget());
        tap(960 - 600, 540 + 300);
        assertSame(left, page.getFocusView().getTarget());
        // This tap is 60 px right of right's centre, beyond its 50 px reach, so it hits nothing
        // and focus stays on left.
        tap(960 + 480 + 60, 540 - 270);
        assertSame(left, page.getFocusView().getTarget());
        // a press the system cancels is no tap, not even once the long-press delay has passed
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 960 + 480, 540 - 270, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 960 + 480, 540 - 270, 0));
        frames(700);
        assertSame(left, page.getFocusView().getTarget());
    }

    @Test
    public void blurredDimWorksOnASurfaceUnderFortyPixels() {
        // the blur works on a copy shrunk to a twentieth, one pixel a side here; it must not throw
        engine.onSurfaceChanged(null, 30, 30);
        // Dimming in and then clearing makes the engine blur the tiny surface; the 300 ms wait
        // lets those frames run, and the test passes only if none throws.
        engine.setDimAlpha(0.7f);
        engine.clearDim();
        frames(300);
    }

    @Test
    public void eglChoosersAcceptOnlyConfigsMeetingTheirMinimums() {
        // sizes: depth, stencil, sample buffers, samples, red, green, blue, alpha
        BaseConfigChooser msaa = new MultisampleConfigChooser(new EglHolder());
        BaseConfigChooser depth = new DepthStencilConfigChooser(new EglHolder());
        BaseConfigChooser plain = new DefaultEglConfigChooser(new EglHolder());
        // The multisample chooser takes 24-bit depth, 8 stencil and 4 samples, but rejects the
        // same config with no sample buffer.
        assertTrue(msaa.acceptsConfig(0, 24, 8, 1, 4, 8, 8, 8, 8));
        assertFalse(msaa.acceptsConfig(0, 24, 8, 0, 0, 8, 8, 8, 8));
        // The depth-stencil chooser turns away 16-bit depth even with stencil and samples present,
        // while the plain chooser accepts 16-bit depth with no stencil or alpha.
        assertFalse(depth.acceptsConfig(0, 16, 8, 1, 4, 8, 8, 8, 8));
        assertTrue(plain.acceptsConfig(0, 16, 0, 0, 0, 8, 8, 8, 0));
        // 5-6-5 colour falls below the plain chooser's minimum, while 8-8-8 meets it.
        assertFalse(plain.acceptsConfig(0, 16, 0, 0, 0, 5, 6, 5, 0));
        // the on-screen view needs configs that can back a window surface
        assertArrayEquals(new int[] {EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT},
                Arrays.copyOf(((MultisampleConfigChooser) msaa).configAttribs, 2));
        // GL ES 2 asks EGL for ES2-renderable configs
        int[] attribs = plain.buildAttribs(2, new int[] {EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE});
        // buildAttribs for version 2 inserts EGL_RENDERABLE_TYPE with 4, the EGL_OPENGL_ES2_BIT
        // value that EGL10 has no constant for, just before the closing EGL_NONE.
        assertArrayEquals(new int[] {EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE},
                attribs);
    }
}
