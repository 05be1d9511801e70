/*
 * Posted to the UI thread so the one-shot layout listener is registered there for the given view.
 */
package com.meldelix.chess;

import android.view.View;

final class ViewLayoutRunnable implements Runnable {

    final View targetView;
    final Runnable action;

    ViewLayoutRunnable(View view, Runnable action) {
        this.targetView = view;
        this.action = action;
    }

    @Override
    public void run() {
        ViewUtils.runOnGlobalLayout(targetView, action);
    }
}
