/*
 * Any click, whichever view it comes from, asks the adapter's controller to open the overflow
 * menu.
 */
package com.meldelix.chess;

import android.view.View;

class OverflowClickListener implements View.OnClickListener {
    final GameListAdapter adapter;

    OverflowClickListener(GameListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.controller.openOverflowMenu();
    }
}
