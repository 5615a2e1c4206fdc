/*
 * A GL view that owns the renderer and bridges Android widgets with engine work. Calls that change
 * renderer state are wrapped as tasks and queued, on this view's renderer or on the engine
 * singleton. Edit box, toast and keyboard work goes to an EditBoxHandler as message codes.
 * setEditBox must be called before showEditBox or hideEditBox, since the handler touches the box.
 */
package com.lordelia.gl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evnozo.Engine;
import com.evnozo.TarotView;
import com.selnolia.ui.tool.SoundPlayer;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyTarotView extends TarotView {

    /**
     * Created in init and read directly by the task classes in this package when they run.
     */
    TarotRenderer renderer;
    /**
     * Null until setEditBox is called.
     */
    EditText editBox;
    Context context;
    /**
     * Built during construction, so it posts to the looper of the thread that constructs the view.
     */
    private Handler handler = new EditBoxHandler(this);

    public MyTarotView(Context context) {
        super(context);
        init(context);
    }

    public MyTarotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sounds load before the renderer exists. Render mode is on demand, so frames are drawn only
     * when a redraw is requested, and the focus settings let the view receive key events.
     */
    private void init(Context context) {
        SoundPlayer.loadSounds(context);
        this.context = context;
        renderer = new TarotRenderer(context, this);
        renderer.setEnabled(true);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Posted rather than run directly, so the widget is touched on the handler's thread whatever
     * thread calls this.
     */
    public void showEditBox() {
        handler.sendEmptyMessage(4);
    }

    /**
     * Code 8 clears the text before hiding, which fires the watcher with the now empty text.
     */
    public void hideEditBox() {
        handler.sendEmptyMessage(8);
    }

    /**
     * Each call adds another watcher, so setting the same box twice delivers each edit twice.
     */
    public void setEditBox(EditText editBox) {
        this.editBox = editBox;
        this.editBox.addTextChangedListener(new EditTextWatcher(this));
    }

    public void markFolderChanged(String target) {
        renderer.queueTask(new FolderChangedTask(this, target));
    }

    public void setMainCardData(ArrayList data) {
        if (renderer != null) {
            renderer.queueTask(new MainCardTask(this, data));
        }
    }

    /**
     * Queued on the engine singleton rather than on renderer, unlike the setters in this class.
     */
    public void installApp(String packageName) {
        Log.d("application", this + "onApplicationInstall = ");
        Engine.getInstance().queueTask(new InstallTask(this, packageName));
    }

    public void uninstallApp(String packageName) {
        Log.d("application", this + "onApplicationUninstall = ");
        Engine.getInstance().queueTask(new UninstallTask(this, packageName));
    }

    public void setWeather(String weatherStr, String cityName, int resId) {
        renderer.queueTask(new WeatherTask(this, weatherStr, cityName, resId));
    }

    public void setStatus(boolean openBtn, int pos) {
        renderer.queueTask(new StatusTask(this, openBtn, pos));
    }

    /**
     * The resource id is boxed into msg.obj, and code 5 resolves it to a string on the handler's
     * thread.
     */
    public void showToast(int resId)
    {
        Message msg = handler.obtainMessage();
        msg.what = 5;
        msg.obj = resId;
        msg.sendToTarget();
    }

    /**
     * These dispatch overrides only log and then delegate to the superclass.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.d("dispatch", " dispatchKeyEventPreIme " + event.getAction());
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {

        Log.d("ming", "dispatchKeyEvent = " + event.getKeyCode());

        return super.onKeyEvent(event);
    }

    @Override
    public boolean dispatchDragEvent(DragEvent event) {
        Log.d("dispatch", " dispatchDragEvent " + event.getAction());
        return super.dispatchDragEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        Log.d("dispatch", " dispatchGenericMotionEvent " + event.getAction());
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    protected boolean dispatchGenericPointerEvent(MotionEvent event) {
        Log.d("dispatch", " dispatchGenericPointerEvent " + event.getAction());
        return super.dispatchGenericPointerEvent(event);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        Log.d("dispatch", " dispatchHoverEvent " + event.getAction());
        return super.dispatchHoverEvent(event);
    }
}
