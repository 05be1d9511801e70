/*
 * Shows the WindowHelper's popup at the top of its anchor view's window, filling the width, with
 * no offset; as a Runnable it can be posted to run later.
 */
package com.meldelix.chess;

import android.view.Gravity;

class PopupShowTask implements Runnable {
    final WindowHelper owner;

    PopupShowTask(WindowHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.popupWindow.showAtLocation(this.owner.anchorView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    }

}
