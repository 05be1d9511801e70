/*
 * Deferred task that, when run, asks the guild manager to search guilds with the stored name and
 * data map. The answer goes through a ClubCreateCallback, which reports to the stored listener.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;

import java.util.Map;

class ClubCreateRunnable implements Runnable {

    final ClubManager clubManager;
    final String name;
    final Map data;
    final ClubManager.ClubListCallback listener;

    ClubCreateRunnable(ClubManager clubManager, String name, Map data,
            ClubManager.ClubListCallback listener) {
        this.clubManager = clubManager;
        this.name = name;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The callback keeps this runnable so it can read its name and listener later.
        ManagerLocator.getGuildManager().searchGuilds(ChessApplication.getChessApplication(), name, data,
                new ClubCreateCallback(this),
                ThreadMode.BackgroundThreadCallbackToUI);
    }
}
