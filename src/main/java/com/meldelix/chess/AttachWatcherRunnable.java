/*
 * Runnable that registers the EditText's own hintWatcher as its text-change listener, then
 * requests a new layout and redraw so the field shows the change.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.widget.EditText;

public class AttachWatcherRunnable implements Runnable {

    final EditText editText;

    public AttachWatcherRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        // Attach the text change watcher.
        editText.addTextChangedListener(editText.hintWatcher);

        // Force layout/redraw.
        editText.requestLayout();
        editText.invalidate();
    }
}
