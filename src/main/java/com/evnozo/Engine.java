package com.evnozo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.kernel.Camera;
import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.TextureManager;

import java.util.LinkedList;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a TarotView and owner of its scenes. There is one Engine at a time: the constructor
 * makes it the instance and sets the texture factory and renderer every Actor uses, so it must run
 * before any Actor is built.
 *
 * Base scenes (plain FocusGroups) go on the scene stack, every KeyScene on the popup stack, which
 * draws on top and takes input first. Work from other threads is queued with queueTask and runs on
 * the GL thread at the start of the next frame. Input is dropped while lockInput is in force; each
 * unlockInput or removal of a scene releases one lock.
 */
public class Engine implements GLSurfaceView.Renderer {

    private static Engine instance;

    public static TextureManager textureFactory;

    public static com.evnozo.render.GlRenderer GlRenderer;

    private final Context context;
    private final TarotView view;
    private final SceneManager sceneManager = new SceneManager();
    private final Camera camera = new Camera();
    final EglHolder eglHolder = new EglHolder();

    private final LinkedList tasks = new LinkedList();
    private int inputLocks = 0;
    private boolean running = false;
    private boolean scenesCreated = false;
    private long lastFrameTime = 0;

    public Engine(Context context, TarotView view) {
        instance = this;
        this.context = context;
        this.view = view;
        GlRenderer = new com.evnozo.render.GlRenderer();
        textureFactory = new TextureManager(context, view);
        textureFactory.setListener(eglHolder);
        eglHolder.renderer = this;

        // The view hands its input to this engine; EGL is set up before setRenderer, as
        // GLSurfaceView requires.
        view.inputHandler = this;
        view.setEGLConfigChooser(new FallbackEglConfigChooser(view, eglHolder, view.contextClientVersion));
        view.setEGLContextFactory(new ContextFactory(view, eglHolder));
    }

    public static Engine getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Lets ContextFactory record the GL context for the shared worker contexts.
     */
    public void setEnabled(boolean enabled) {
        eglHolder.eglReady = enabled;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The scenes are built on the first surface only; a later surface keeps them.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GlRenderer.onSurfaceCreated(gl);
        if (!scenesCreated) {
            scenesCreated = true;
            sceneManager.initialize();
            onCreateScene();
        }
        running = true;
        eglHolder.setPaused(false);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        DisplayConfig.surfaceWidth = width;
        DisplayConfig.surfaceHeight = height;
        camera.setViewport(0, 0, width, height);
        camera.applyLookAt();
        requestRender();
    }

    /**
     * Runs the queued tasks, then ticks and draws the scenes.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        runTasks();

        long now = SystemClock.uptimeMillis();
        float timeSinceLastFrame = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f;
        lastFrameTime = now;

        GlRenderer.clearFrame(gl);
        sceneManager.dispatchTick(timeSinceLastFrame);
        sceneManager.getTransitionScene().onTick(timeSinceLastFrame);
        sceneManager.updateScenes();
    }

    /**
     * Hook for building the first scenes, on the GL thread once the surface exists.
     */
    protected void onCreateScene() {
    }

    public void onPause() {
        running = false;
        eglHolder.setPaused(true);
    }

    public void onResume() {
        running = true;
        eglHolder.setPaused(false);
    }

    /**
     * Runs the task on the GL thread at the start of the next frame, and asks for that frame.
     */
    public void queueTask(TaskRunnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        requestRender();
    }

    /**
     * Tasks queued while these run wait for the next frame.
     */
    private void runTasks() {
        Object[] pending;
        synchronized (tasks) {
            pending = tasks.toArray();
            tasks.clear();
        }
        for (int i = 0; i < pending.length; i++) {
            ((Runnable) pending[i]).run();
        }
    }

    public void requestRender() {
        view.requestRender();
    }

    /**
     * Asks for one more frame after the given delay.
     */
    public void waitFrame(long delayMillis) {
        view.handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    /**
     * Posts a message to the view's handler on the UI thread (7 and 9 are the tap codes).
     */
    public void sendMessage(int what, Object obj) {
        view.handler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Focuses an actor that has no focus group yet, at the next frame. This does not ask for a
     * frame of its own, so an actor that never gets an owner does not keep frames coming.
     */
    public void requestFocus(Actor actor) {
        synchronized (tasks) {
            tasks.add(new CallbackRunner(this, actor));
        }
    }

    /**
     * Pushes a scene: a KeyScene goes on the popup stack, any other FocusGroup on the scene stack.
     * Throws if the scene is already on the Engine.
     */
    public void addScene(FocusGroup scene) {
        if (scene instanceof KeyScene) {
            sceneManager.addDialog(scene);
        } else {
            sceneManager.addScene(scene);
        }
        requestRender();
    }

    /**
     * Removes the scene from the dialog stack, so it can be added again, and releases one input
     * lock.
     */
    public void removeScene(FocusGroup scene) {
        sceneManager.removeScene(scene);
        unlockInput();
    }

    public boolean containsScene(FocusGroup scene) {
        return sceneManager.getScenes().contains(scene) || sceneManager.getDialogs().contains(scene);
    }

    public FocusGroup getRootScene() {
        return sceneManager.getMainScene();
    }

    public Stack getSceneStack() {
        return sceneManager.getScenes();
    }

    public Stack getPopupStack() {
        return sceneManager.getDialogs();
    }

    /**
     * Blurs the current screen and fades the blur in up to the given alpha, under the popups.
     */
    public void setDimAlpha(float alpha) {
        sceneManager.startTransitionFadeIn(alpha);
    }

    /**
     * Fades the blur of setDimAlpha out again.
     */
    public void clearDim() {
        sceneManager.startTransitionFadeOut(0);
    }

    public void lockInput() {
        inputLocks++;
    }

    public void unlockInput() {
        if (inputLocks > 0) {
            inputLocks--;
        }
    }

    /**
     * Keys go to the top popup, then to the top scene if the popup did not take them.
     */
    public void onKeyEvent(KeyEvent event) {
        if (inputLocks == 0) {
            sceneManager.dispatchKeyEvent(event);
        }
        requestRender();
    }

    public void handleTouch(MotionEvent event) {
        if (inputLocks == 0) {
            sceneManager.dispatchMotionEvent(event);
        }
        requestRender();
    }

    /**
     * A scroll-wheel step goes as a fling to the top popup, then to the top scene.
     */
    public void handleScroll(float velocity) {
        if (inputLocks == 0) {
            Stack dialogs = sceneManager.getDialogs();
            Stack scenes = sceneManager.getScenes();
            boolean consumed = !dialogs.isEmpty() && ((FocusGroup) dialogs.peek()).onFling(velocity);
            if (!consumed && !scenes.isEmpty()) {
                ((FocusGroup) scenes.peek()).onFling(velocity);
            }
        }
        requestRender();
    }
}
