package stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * GPU stand-in (not a GPU): a Robolectric shadow of {@link GLSurfaceView}, registered in
 * robolectric.properties. This machine has no GPU and Robolectric runs no GL thread, so this shadow
 * does the GL thread's part on the main looper: it keeps the renderer, calls onSurfaceCreated and
 * onSurfaceChanged (1920x1080) once, turns requestRender into one onDrawFrame about 16 ms later
 * (repeated requests before it runs make one frame), and runs queued events in order. GLES calls stay
 * Robolectric's no-ops, so nothing is drawn. The main code does not know this class exists.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;
    private static final long FRAME_MS = 16;

    private final Handler main = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean framePending;
    private boolean paused;

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            framePending = false;
            if (paused || renderer == null) {
                return;
            }
            renderer.onDrawFrame(null);
            if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                requestRender();
            }
        }
    };

    @Implementation
    protected void setRenderer(final GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        main.post(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
                requestRender();
            }
        });
    }

    @Implementation
    protected void requestRender() {
        if (!framePending) {
            framePending = true;
            main.postDelayed(drawFrame, FRAME_MS);
        }
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        main.post(r);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            requestRender();
        }
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
        requestRender();
    }
}
