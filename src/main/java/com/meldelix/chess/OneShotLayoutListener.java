/*
 * Runs a Runnable once, on the first global layout of a view tree, then unregisters itself from
 * that ViewTreeObserver.
 */
package com.meldelix.chess;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Runnable callback;
    final ViewTreeObserver observer;
    private Runnable pending;

    OneShotLayoutListener(Runnable action, ViewTreeObserver observer) {
        callback = action;
        this.observer = observer;
        pending = callback;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        if (pending != null) {
            pending.run();
            // Cleared after running so the action never repeats, even when the observer is no
            // longer alive and removal is skipped.
            pending = null;
        }

        if (observer.isAlive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeGlobalOnLayoutListener(this);
            } else {
                observer.removeOnGlobalLayoutListener(this);
            }
        }
    }
}
