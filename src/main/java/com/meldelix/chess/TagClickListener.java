/*
 * Reads a PromotedGame from the clicked view's tag and opens it through the controller, so the tag
 * must hold a PromotedGame before any click arrives.
 */
package com.meldelix.chess;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final GameListAdapter adapter;

    TagClickListener(GameListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PromotedGame game = (PromotedGame) v.getTag();
        this.adapter.controller.openPromotedGame(game);
    }
}
