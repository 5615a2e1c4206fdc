/*
 * Forwards edit box text to the renderer. Before and after each edit it copies the current text
 * and queues a task through the view's queueEvent, so the renderer's input listener receives both
 * the old and the new text. onTextChanged only logs, and nothing is forwarded from it.
 */
package com.lordelia.gl;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class EditTextWatcher implements TextWatcher {
    final MyTarotView view;

    EditTextWatcher(MyTarotView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("ttt", "beforeTextChanged = " + s);
        final StringBuilder currentInput = new StringBuilder(s);
        view.queueEvent(new BeforeTextTask(this, currentInput));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("ttt", "onTextChanged = " + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("ttt", "afterTextChanged = " + s);
        // Copied now, like the text before the edit, since s may change before the queued task runs.
        view.queueEvent(new AfterTextTask(this, Editable.Factory.getInstance().newEditable(s)));
    }
}
