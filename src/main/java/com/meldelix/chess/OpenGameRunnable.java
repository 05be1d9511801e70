package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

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
        // Hands the whole game to the opener first, then only its id to the adapter.
        adapter.gameOpener.open(game);
        adapter.openGame(game.getGameId());
    }
}
