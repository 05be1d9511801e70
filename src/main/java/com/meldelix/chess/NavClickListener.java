/*
 * Declines the game when clicked, looking up the navigation fragment's board controller at click
 * time.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.gamenav.ChessGameNavFragment;

public class NavClickListener implements View.OnClickListener {
    final ChessGameNavFragment navFragment;

    public NavClickListener(ChessGameNavFragment fragment) {
        this.navFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChessGameNavFragment.getBoardController(this.navFragment).declineGame();
    }
}
