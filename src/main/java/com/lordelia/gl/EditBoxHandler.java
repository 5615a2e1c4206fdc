package com.lordelia.gl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selnolia.ui.tool.AppLauncher;

/**
 * Message codes: 4 shows the edit box, 5 toasts a string resource, 6 toasts text, 7 opens the soft
 * keyboard, 8 clears and hides the edit box.
 */
class EditBoxHandler extends Handler {
    final MyTarotView view;

    EditBoxHandler(MyTarotView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 4:
                Log.d("box", "  HANDLE_REQUEST_EDITBOX  4");
                view.editBox.setVisibility(View.VISIBLE);
                if (!view.editBox.isFocused()) {
                    if (view.editBox.getVisibility() == View.VISIBLE) {
                        view.editBox.requestFocus();
                        int len = view.editBox.getText().toString().length();
                        // For text "abc", len is 3 and the caret lands after c.
                        view.editBox.setSelection(len);
                        // The keyboard is shown 100 ms after this focus request.
                        sendEmptyMessageDelayed(7, 100);
                    }
                }
                break;
            case 5:
                int rid = (Integer) msg.obj;
                String toast = view.context.getResources().getString(rid);
                AppLauncher.showToast(view.context, toast, 0, 0, true);
                break;
            case 6:
                String text = (String) msg.obj;
                AppLauncher.showToast(view.context, text, 0, 0, true);
                break;
            case 7:
                // bring up the soft keyboard for the focused edit box
                InputMethodManager inputMethodManager = (InputMethodManager) view.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view.editBox, 0);
                break;
            case 8:
                view.editBox.setText("");
                view.editBox.setVisibility(View.INVISIBLE);
                break;

        }

    }
}
