package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

class HostedSidePanel extends PlayerHeader {
    final GameNavBoardHost host;

    HostedSidePanel(GameNavBoardHost host, View container, boolean isLocal) {
        super(container, isLocal);
        this.host = host;
    }

    @Override
    public GameSession getSession() {
        // The header's constructor asks for the session before host is set; until then the
        // header's own session, the game manager's current game, is the host's history.
        return host != null ? host.getSession() : session;
    }

    @Override
    public ChessProfilesActivity.ProfileSource getProfileTarget() {
        // Profile navigation from this header always uses id 0 and the GAME_NAV_BOARD source.
        return new ChessProfilesActivity.ProfileSource(0L, ChessProfilesActivity.ProfileSource.IncomingSource.GAME_NAV_BOARD);
    }
}
