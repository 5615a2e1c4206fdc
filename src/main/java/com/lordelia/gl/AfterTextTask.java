package com.lordelia.gl;

import android.text.Editable;

class AfterTextTask implements Runnable {
    final EditTextWatcher watcher;
    private final Editable s;

    AfterTextTask(EditTextWatcher watcher, Editable s) {
        this.watcher = watcher;
        this.s = s;
    }

    @Override
    public void run() {
        // Reads the copy taken when the task was queued.
        watcher.view.renderer.setInputText(s.toString());
    }
}
