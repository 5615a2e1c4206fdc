/*
 * Hands the renderer the edit box text as it stood before an edit, read from a copy so later
 * typing cannot change it.
 */
package com.lordelia.gl;

class BeforeTextTask implements Runnable {
    final EditTextWatcher watcher;
    private final StringBuilder currentInput;

    BeforeTextTask(EditTextWatcher watcher, StringBuilder currentInput) {
        this.watcher = watcher;
        this.currentInput = currentInput;
    }

    @Override
    public void run() {
        watcher.view.renderer.setInputText(currentInput.toString());
    }
}
