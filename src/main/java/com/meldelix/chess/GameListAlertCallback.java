/*
 * Alert result callback for the game list activity. Its four handlers have empty bodies, so every
 * button press and cancel is ignored.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListActivity;

public class GameListAlertCallback implements AlertResultCallback {
    public GameListAlertCallback(ChessGameListActivity activity) {
        this.activity = activity;
    }

    final ChessGameListActivity activity;

    @Override public void onFirstButton(int resultCode, String data) {
    }

    @Override public void onSecondButton(int resultCode, String data) {

    }

    @Override public void onThirdButton(int resultCode, String data) {

    }

    @Override public void onCancelled(int resultCode) {

    }
}
