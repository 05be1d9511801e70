/*
 * Forwards any click to the adapter controller's onInviteClick; the clicked view plays no part.
 */
package com.meldelix.chess;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final GameListAdapter adapter;

    InviteClickListener(GameListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.controller.onInviteClick();
    }
}
