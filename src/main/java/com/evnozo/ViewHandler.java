/*
 * Handler that turns message codes into view actions: a render request, a close notification,
 * finishing the activity, and a delayed single tap that a double tap can cancel.
 */
package com.evnozo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class ViewHandler extends Handler {
    final TarotView view;

    ViewHandler(TarotView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.requestRender();
                break;
            case 2:
                // With no close listener, code 2 does nothing.
                if (view.closeListener != null) {
                    view.closeListener.onClose();
                }
                break;
            // Code 3 requires view.context to be an Activity, or the cast throws.
            case 3:
                ((Activity) view.context).finish();
                break;
            // The tap detector in obj is carried over unchanged, so message 8 receives it.
            case 7:
                // 延迟 500ms, 单次点击回调
                Message mes = view.handler.obtainMessage();
                mes.obj = msg.obj;
                mes.what = 8;
                view.handler.sendMessageDelayed(mes, 500);
                break;
            case 8:
                // 在 GL 线程执行单击回调
                TapDetector ev = (TapDetector) msg.obj;
                view.queueEvent(new QueuedEventTask(this, ev));
                break;
            // Example: a first tap sends 7 at time t, which posts 8 for t+500ms. A second tap
            // before then sends 9, removing the pending 8, so no single-tap callback runs.
            case 9:
                // 双击发生, 取消待执行的单击回调
                view.handler.removeMessages(8);
                break;
        }
    }
}
