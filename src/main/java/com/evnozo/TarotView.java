package com.evnozo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.task.TaskExecutor;

/**
 * Surface the Engine draws on. Input events are handed to the Engine (inputHandler) on the GL
 * thread through queueEvent. The Engine built for this view sets inputHandler and the EGL config
 * chooser and context factory before setRenderer.
 */
public class TarotView extends GLSurfaceView {

    /**
     * Receives message 2 of the view handler.
     */
    public interface CloseListener {
        void onClose();
    }

    public Engine inputHandler;
    public int contextClientVersion = 2;
    public TaskExecutor taskExecutor;
    public boolean transparent = false;
    public Handler handler;
    public CloseListener closeListener;
    public Context context;

    public TarotView(Context context) {
        super(context);
        setup(context);
    }

    public TarotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        this.handler = new ViewHandler(this);
        setPreserveEGLContextOnPause(true);
        post(new SurfaceFormatUpdater(this));
    }

    /**
     * Entry for key events from the activity.
     */
    public boolean onKeyEvent(KeyEvent event) {
        queueEvent(new KeyEventTask(this, event));
        return true;
    }

    /**
     * The framework recycles the event after this returns, so the task gets a copy.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        queueEvent(new TouchEventTask(this, MotionEvent.obtain(event)));
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        queueEvent(new AxisEventTask(this, MotionEvent.obtain(event)));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        inputHandler.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        inputHandler.onResume();
    }
}
