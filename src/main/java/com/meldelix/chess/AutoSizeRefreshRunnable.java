/*
 * Runnable that asks the helper's TextView to lay out and redraw again;
 * AutoSizeTextHelper.initialize posts it to the UI thread.
 */
package com.meldelix.chess;

class AutoSizeRefreshRunnable implements Runnable {
    final AutoSizeTextHelper helper;

    AutoSizeRefreshRunnable(AutoSizeTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.textView.requestLayout();
        helper.textView.invalidate();
    }
}
