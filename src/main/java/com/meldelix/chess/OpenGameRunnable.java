package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter;

class OpenGameRunnable implements Runnable {

    final GameListAdapter adapter;
    public OpenGameRunnable(GameListAdapter adapter, WFGame game) {
        super();
        this.adapter = adapter;
        this.game = game;
    }
    private final WFGame game;

    @Override
    public void run() {
        // Hands the whole game to the listener first, then only its id to the adapter.
        adapter.listener.onGameOpened(game);
        adapter.markGameSent(game.getGameId());
    }
}
